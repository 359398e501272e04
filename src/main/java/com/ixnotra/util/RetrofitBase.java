/*
 * Builds Retrofit instances against one shared base address, with Gson conversion.
 * retrofit(context) adds an OkHttp interceptor that rewrites every form-encoded request body. It
 * copies the caller's fields and then appends the device, app and session fields the caller did
 * not already send; other bodies pass through unchanged. retrofitRC builds a plain client without
 * that interceptor. Both methods build new instances on each call.
 */
package com.ixnotra.util;

import android.content.Context;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口
 */
public class RetrofitBase {

    /**
     * 服务器地址，运行或测试时可指向本机
     */
    public static String baseUrl = "https://a.carwash-service.example/";

    /**
     * 表单请求自动带上设备与用户的公共参数（请求中已有的不覆盖）
     */
    public static Retrofit retrofit(Context context) {
        // The application context is captured so the interceptor does not hold on to the calling
        // activity.
        final Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Only FormBody is rewritten; JSON, multipart and bodiless requests such
                        // as GET go out unchanged.
                        if (!(request.body() instanceof FormBody)) {
                            return chain.proceed(request);
                        }
                        FormBody body = (FormBody) request.body();
                        FormBody.Builder builder = new FormBody.Builder();
                        // The name list is wrapped in commas, e.g. ",userid,phone,", so a check
                        // for ",id," matches only a whole name and not the tail of userid.
                        StringBuilder names = new StringBuilder(",");
                        for (int i = 0; i < body.size(); i++) {
                            // Encoded forms are copied as they are, so the caller's values are not
                            // encoded twice.
                            builder.addEncoded(body.encodedName(i), body.encodedValue(i));
                            names.append(body.name(i)).append(",");
                        }
                        // Read on every request, so login and logout take effect without
                        // rebuilding the client; the value is 0 when no user is saved.
                        int userId = SharePreferenceUtil.get(appContext, 0, "userid", "user");
                        String[][] common = {
                                {"ostype", "2"},
                                {"isbusiness", "1"},
                                {"apptype", "1"},
                                {"osagent", SystemUtil.getDeviceInfo() + " " + SystemUtil.getScreen(appContext).heightPixels
                                        + "*" + SystemUtil.getScreen(appContext).widthPixels},
                                {"osflag", "0"},
                                {"deviceid", SystemUtil.getInstallationID(appContext)},
                                {"openid", SharePreferenceUtil.getOpenId(appContext)},
                                {"sessionid", SharePreferenceUtil.getRefreshToken(appContext)},
                                {"userid", String.valueOf(userId)}};
                        // Caller fields win: a common field is added only if the caller did not
                        // send it, and a null value is sent as an empty string.
                        for (String[] field : common) {
                            if (!names.toString().contains("," + field[0] + ",")) {
                                builder.add(field[0], field[1] == null ? "" : field[1]);
                            }
                        }
                        // Rebuilds the request with the same method and the merged body.
                        return chain.proceed(request.newBuilder().method(request.method(), builder.build()).build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * No interceptor here, so requests carry only the fields the caller supplies.
     */
    public static Retrofit retrofitRC() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
