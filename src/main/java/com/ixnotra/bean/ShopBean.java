package com.ixnotra.bean;

/**
 * 门店信息
 */
public class ShopBean {
}
