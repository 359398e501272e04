/*
 * Device helpers: display metrics, a string of manufacturer, model and release, an SDK check for
 * Android M, and a random per-install id kept in its own preferences file.
 */
package com.ixnotra.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 设备信息
 */
public class SystemUtil {

    public static DisplayMetrics getScreen(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 安装id，首次调用时生成，卸载前不变
     */
    public static String getInstallationID(Context context) {
        String id = SharePreferenceUtil.get(context, "", "id", "installation");
        // The first call generates and saves a UUID, and later calls return the saved one; it
        // lives in the "installation" file, so clearing "user" on logout does not reset it.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SharePreferenceUtil.save(context, id, "id", "installation");
        }
        return id;
    }

    public static boolean isAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
