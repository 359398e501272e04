/*
 * Lists nearby service points for the device's last known network location, and opens a detail
 * screen when a row is tapped. Loading starts from onResume if coarse location is already granted,
 * or from the permission callback that the parent MainActivity fires after it asks for the
 * permission. onResume first reads and resets a one-shot "map" flag. That flag switches both the
 * title and the query between car wash points only and all services. The fetched list is kept in a
 * field so that click positions map back to the same beans the adapter shows.
 */
package com.ixnotra.main.nearby;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnotra.MainActivity;
import com.ixnotra.R;
import com.ixnotra.adapter.NearbyServiceAdapter;
import com.ixnotra.bean.BaiduLBSBean;
import com.ixnotra.main.base.BaseActivity;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.OnButtonClickListener;
import com.ixnotra.util.OnPermissionGrantedListener;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.ResponseBody;
import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 附近服务，首页“洗车”进入时只显示洗车点
 */
public class NearbyAct extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private NearbyServiceAdapter adapter;
    /**
     * Each successful response replaces this list, and the row click handler indexes into it, so
     * it must stay in step with the data given to the adapter.
     */
    private List<BaiduLBSBean.ContentsBean> lists = new ArrayList<>();
    /**
     * Set from the "map" preference in onResume and read by getNearby when it builds the query.
     */
    private boolean washOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nearby);
        ButterKnife.bind(this);
        adapter = new NearbyServiceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onClick(int resId, int position) {
                Intent intent = new Intent(NearbyAct.this, NearbyShopDetail.class);
                // position indexes the list last passed to the adapter, which is this same field.
                intent.putExtra("data", lists.get(position));
                startActivity(intent);
            }
        });
        // 标签页收不到权限结果，由 MainActivity 申请，已有权限时在 onResume 中加载
        MainActivity activity = (MainActivity) getParent();
        // When requestLocationPerm returns false, a listener is registered so that the first load
        // runs once MainActivity reports the grant; otherwise the permission check in onResume
        // covers loading.
        if (!activity.requestLocationPerm()) {
            activity.setOnPermissionGrantedListener(new OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    getNearby();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首页点击洗车时写入 map=1
        washOnly = SharePreferenceUtil.get(this, 0, "map", "setting") == 1;
        // Writing 0 right after the read makes wash-only mode one-shot: a later return to this
        // screen shows all services unless the home screen writes 1 again.
        SharePreferenceUtil.save(this, 0, "map", "setting");
        tvTitle.setText(washOnly ? "附近洗车点" : "附近服务");
        // Only coarse location is checked; without it nothing loads here, and the listener from
        // onCreate is the remaining path.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getNearby();
        }
    }

    private void getNearby() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the cached network fix is used; with no fix yet the method shows a toast and stops
        // without sending a request.
        Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            Toast.makeText(this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService service = RetrofitBase.retrofit(this).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tlng", String.valueOf(location.getLongitude()));
        params.put("tlat", String.valueOf(location.getLatitude()));
        params.put("tradius", "10000");
        // The flags change together: wash-only sends tcore=1 and tall=0, otherwise tcore=0 and
        // tall=1; tservice is always 0.
        params.put("tcore", washOnly ? "1" : "0");
        params.put("tservice", "0");
        params.put("tall", washOnly ? "0" : "1");
        service.getLBSStore(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is parsed as raw JSON; rcode 1 means success with the rows under
                    // data.list, and any other code shows the server's rmsg.
                    JSONObject data = new JSONObject(response.body().string());
                    if (data.optInt("rcode") == 1) {
                        // Gson turns data.list into beans, and the new list replaces the field
                        // before it is handed to the adapter, so clicks and rows match.
                        lists = new Gson().fromJson(data.getJSONObject("data").getJSONArray("list").toString(),
                                new TypeToken<List<BaiduLBSBean.ContentsBean>>() {
                                }.getType());
                        adapter.setData(lists);
                    } else {
                        Toast.makeText(NearbyAct.this, data.optString("rmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException | JSONException e) {
                    // Read or parse errors are only printed, so the previous list stays on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(NearbyAct.this, "获取附近服务失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
