/*
 * Fetches the user's invitation code once, when the screen is created, and shows it in a text
 * view. The request sends an empty parameter map, so it carries no fields of its own beyond what
 * the shared Retrofit client adds. A successful reply fills the code view. A server error shows
 * the server's message, and a network failure shows a fixed toast.
 */
package com.ixnotra.main.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnotra.R;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的邀请码，好友注册时填写
 */
public class UserInvitationCode extends BaseActivity {
    @BindView(R.id.tv_code)
    TextView tvCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_invitation_code);
        ButterKnife.bind(this);
        getInvitationCode();
    }

    //获取邀请码
    private void getInvitationCode() {
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        Call<ResponseBody> call = service.getInvitationCode(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The whole body is read as bytes and decoded with the platform default
                    // charset before JSON parsing.
                    byte[] bytes = response.body().bytes();
                    JSONObject object = new JSONObject(new String(bytes));
                    // rcode 1 means success, and the code is read from data.trecommend; any other
                    // code shows the server's rmsg.
                    if (object.optInt("rcode") == 1) {
                        tvCode.setText(object.optJSONObject("data").optString("trecommend"));
                    } else {
                        Toast.makeText(UserInvitationCode.this, object.optString("rmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // Read or parse failures are only printed, so the code view keeps whatever
                    // text the layout gave it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport failures reach here; server-side errors arrive through
                // onResponse.
                Toast.makeText(UserInvitationCode.this, "获取邀请码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
