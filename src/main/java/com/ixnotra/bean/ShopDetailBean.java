/*
 * A plain holder for one titled, typed group of goods in a store's detail, with getters and
 * setters for the type code, title and GoodsBean list and no logic of its own.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * 门店详情中的一组卡券
 */
public class ShopDetailBean {

    private int type;
    private String title;
    private List<GoodsBean> goodsList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList = goodsList;
    }
}
