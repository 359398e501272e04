/*
 * Groups the small event classes posted on EventBus; each is a plain holder whose public fields
 * are set by its constructor. Subscribers choose events by class, as UserCard does with
 * BindResult.
 */
package com.ixnotra.util;

/**
 * EventBus 传递的消息
 */
public class EventMessage {

    /**
     * 登录状态改变，code 0：用户信息已缓存 1：只保存了手机号与用户id
     */
    public static class LoginSuccess {
        public boolean loginSuccess;
        public int code;

        public LoginSuccess(boolean loginSuccess, int code) {
            this.loginSuccess = loginSuccess;
            this.code = code;
        }
    }

    /**
     * 绑定结果
     */
    public static class BindResult {
        public boolean bindSuccess;

        public BindResult(boolean bindSuccess) {
            this.bindSuccess = bindSuccess;
        }
    }

    /**
     * 二维码弹窗关闭
     */
    public static class QrCodeDismiss {
        public boolean isDismiss;

        public QrCodeDismiss(boolean isDismiss) {
            this.isDismiss = isDismiss;
        }
    }

    /**
     * 微信授权返回的 code
     */
    public static class WeChatToken {
        public String token;

        public WeChatToken(String token) {
            this.token = token;
        }
    }
}
