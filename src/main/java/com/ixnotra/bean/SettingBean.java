/*
 * Holds one nested record of Strings and ints that is read and written only through plain getters
 * and setters, with no validation or copying. SettingBean wraps a single TmodelBean that starts
 * null, so a caller sets or null-checks it before reading any of its fields.
 */
package com.ixnotra.bean;

public class SettingBean {

    private TmodelBean tmodel;

    public TmodelBean getTmodel() {
        return tmodel;
    }

    public void setTmodel(TmodelBean tmodel) {
        this.tmodel = tmodel;
    }

    /**
     * Static nested class, so it can be created on its own as new SettingBean.TmodelBean() and
     * attached afterwards with setTmodel.
     */
    public static class TmodelBean {

        /**
         * These String fields start null and are stored exactly as set, with no format check.
         */
        private String tcallbackapp;
        private String tcallbackopen;
        private String tabout;
        private String tdiscover;
        private String tdetail;
        private String timagehost;
        private String toillog;
        /**
         * The four size ints are independent: setting timgwidth does not change timgminiwidth or
         * keep any ratio between them, and each reads 0 until set.
         */
        private int timgwidth;
        private int timgheight;
        private int timgminiwidth;
        private int timgminiheight;
        /**
         * This amount is an int, unlike the double amounts in ScanUseLimitBean, so it holds whole
         * numbers only.
         */
        private int toildaylimitmoney;

        public int getToildaylimitmoney() {
            return toildaylimitmoney;
        }

        /**
         * Accepts any int, including zero or a negative number, since no check is made before
         * storing it.
         */
        public void setToildaylimitmoney(int toildaylimitmoney) {
            this.toildaylimitmoney = toildaylimitmoney;
        }

        public String getToillog() {
            return toillog;
        }

        public void setToillog(String toillog) {
            this.toillog = toillog;
        }

        public String getTimagehost() {
            return timagehost;
        }

        public void setTimagehost(String timagehost) {
            this.timagehost = timagehost;
        }

        public String getTabout() {
            return tabout;
        }

        public void setTabout(String tabout) {
            this.tabout = tabout;
        }

        public String getTdiscover() {
            return tdiscover;
        }

        public void setTdiscover(String tdiscover) {
            this.tdiscover = tdiscover;
        }

        public String getTdetail() {
            return tdetail;
        }

        public void setTdetail(String tdetail) {
            this.tdetail = tdetail;
        }

        public String getTcallbackapp() {
            return tcallbackapp;
        }

        public void setTcallbackapp(String tcallbackapp) {
            this.tcallbackapp = tcallbackapp;
        }

        public String getTcallbackopen() {
            return tcallbackopen;
        }

        public void setTcallbackopen(String tcallbackopen) {
            this.tcallbackopen = tcallbackopen;
        }

        public int getTimgwidth() {
            return timgwidth;
        }

        public void setTimgwidth(int timgwidth) {
            this.timgwidth = timgwidth;
        }

        public int getTimgheight() {
            return timgheight;
        }

        public void setTimgheight(int timgheight) {
            this.timgheight = timgheight;
        }

        public int getTimgminiwidth() {
            return timgminiwidth;
        }

        public void setTimgminiwidth(int timgminiwidth) {
            this.timgminiwidth = timgminiwidth;
        }

        public int getTimgminiheight() {
            return timgminiheight;
        }

        public void setTimgminiheight(int timgminiheight) {
            this.timgminiheight = timgminiheight;
        }
    }
}
