/*
 * Gson target for a WeChat OAuth token reply: the @SerializedName keys map the snake_case JSON
 * fields onto camelCase fields, and with only getters, values come solely from deserialization.
 */
package com.ixnotra.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信授权 access_token
 */
public class WeChatAccessToken {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("openid")
    private String openId;
    @SerializedName("unionid")
    private String unionId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
