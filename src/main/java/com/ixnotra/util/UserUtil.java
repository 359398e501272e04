/*
 * Keeps the current user in one static field shared across the app. Login status is read from that
 * bean, and logout swaps in a fresh bean and clears the "user" preferences file.
 */
package com.ixnotra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.MyApplication;
import com.ixnotra.main.user.UserLogin;

/**
 * 当前登录用户
 */
public class UserUtil {

    private static UserBean user = new UserBean();

    public static boolean isLogin() {
        return user.isLoginSuccess();
    }

    public static void login(Context context) {
        Intent intent = new Intent(context, UserLogin.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 退出登录，清除缓存的用户与保存的登录信息，避免下次启动时自动登录
     */
    public static void logout() {
        user = new UserBean();
        // Clearing "user" also removes the userid, openid and refreshToken that RetrofitBase
        // reads, so later requests send their defaults.
        MyApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void setUserInfo(UserBean userBean) {
        user = userBean;
    }

    public static UserBean getUserInfo() {
        return user;
    }

    /**
     * @return 用户id，未登录时返回 -1
     */
    public static int getUserId(Context context) {
        // Not logged in gives -1, while RetrofitBase sends 0 when no user id is saved.
        if (!isLogin()) {
            return -1;
        }
        return user.getTaccount().getTid();
    }
}
