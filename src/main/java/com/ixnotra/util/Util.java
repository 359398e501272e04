/*
 * Shared helpers that fetch the server's configuration into the "setting" preferences file,
 * validate phone numbers, build a saturation color filter, and format millisecond timestamps.
 * getSettingInfo is the writer for settings that other screens read, such as the goods detail base
 * address under tdetail.
 */
package com.ixnotra.util;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;

import com.ixnotra.bean.SettingBean;
import com.ixnotra.main.base.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Util {

    /**
     * 获取服务器配置，保存到 setting
     */
    public static void getSettingInfo(final Context context) {
        // Runs asynchronously, so readers see new values only after the response arrives; until
        // then the earlier saved values stay in place.
        ApiService service = RetrofitBase.retrofit(context).create(ApiService.class);
        service.getSettingInfo(new HashMap<String, String>()).enqueue(new Callback<BaseResponse<SettingBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<SettingBean>> call, Response<BaseResponse<SettingBean>> response) {
                BaseResponse<SettingBean> bean = response.body();
                // A failed call, a code other than 1, or a missing model leaves the stored
                // settings untouched; onFailure does nothing either.
                if (bean == null || bean.getCode() != 1 || bean.getData().getTmodel() == null) {
                    return;
                }
                SettingBean.TmodelBean model = bean.getData().getTmodel();
                // Each value is saved by its runtime type through SharePreferenceUtil.save, so
                // readers must pass a default of the same type.
                SharePreferenceUtil.save(context, model.getTimagehost(), "timagehost", "setting");
                SharePreferenceUtil.save(context, model.getTabout(), "tabout", "setting");
                SharePreferenceUtil.save(context, model.getToillog(), "toillog", "setting");
                SharePreferenceUtil.save(context, model.getTdetail(), "tdetail", "setting");
                SharePreferenceUtil.save(context, model.getTdiscover(), "tdiscover", "setting");
                SharePreferenceUtil.save(context, model.getTcallbackapp(), "tcallbackapp", "setting");
                SharePreferenceUtil.save(context, model.getTcallbackopen(), "tcallbackopen", "setting");
                SharePreferenceUtil.save(context, model.getTimgwidth(), "timgwidth", "setting");
                SharePreferenceUtil.save(context, model.getTimgheight(), "timgheight", "setting");
                SharePreferenceUtil.save(context, model.getTimgminiwidth(), "timgminiwidth", "setting");
                SharePreferenceUtil.save(context, model.getTimgminiheight(), "timgminiheight", "setting");
                // The daily limit is stored under the key "gaslimit", not under its field name.
                SharePreferenceUtil.save(context, model.getToildaylimitmoney(), "gaslimit", "setting");
            }

            @Override
            public void onFailure(Call<BaseResponse<SettingBean>> call, Throwable t) {
            }
        });
    }

    /**
     * 检查手机号
     *
     * @return 正确时返回 ""，否则返回提示
     */
    public static String isTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "请输入手机号";
        }
        // The number must be eleven digits, with 1 first and 3 to 9 second; e.g. "13812345678"
        // passes and "12812345678" fails on the second digit.
        if (!tel.matches("^1[3-9]\\d{9}$")) {
            return "请输入正确的手机号";
        }
        return "";
    }

    /**
     * 图片饱和度，0 为灰色
     */
    public static ColorFilter setBitmapSaturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A value of 1 keeps the original colors and 0 gives grayscale, as ColorMatrix defines.
        matrix.setSaturation(saturation);
        return new ColorMatrixColorFilter(matrix);
    }

    public static String getFormatDate(long millis, String pattern) {
        // Uses Locale.CHINA; a new formatter on each call avoids sharing a SimpleDateFormat, which
        // is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getFormatDate(String millis, String pattern) {
        // A null or empty string gives ""; non-numeric text makes parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        return getFormatDate(Long.parseLong(millis), pattern);
    }
}
