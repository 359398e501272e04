package com.ixnotra.bean;

/**
 * 微信用户信息
 */
public class WeChatUserBean {
}
