/*
 * Parses the first-level category list; each ListBean keeps an id, a name and a comma-separated
 * string of second-level ids that callers must split themselves.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * 商城一级分类
 */
public class StoreFirstLevelBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int tid;
        private String tname;
        /**
         * 二级分类id，逗号分隔
         */
        private String tgoodstypes;

        public String getTname() {
            return tname;
        }

        public String getTgoodstypes() {
            return tgoodstypes;
        }
    }
}
