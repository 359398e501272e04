/*
 * Wraps one record object, reached through getTrecord, as plain mutable data with getter/setter
 * pairs and no logic. Dates, including tsessiondate, are held as Strings and never parsed here.
 * Money and virtual amounts are doubles, and fields that are never set stay at Java defaults.
 */
package com.ixnotra.bean;

public class UploadUserHeadBean {

    /**
     * Null until setTrecord is called, so calling getTrecord().getTid() on an object that was
     * never filled throws NullPointerException.
     */
    private TrecordBean trecord;

    public TrecordBean getTrecord() {
        return trecord;
    }

    public void setTrecord(TrecordBean trecord) {
        this.trecord = trecord;
    }

    /**
     * A static nested type, so it can be built without an UploadUserHeadBean instance.
     */
    public static class TrecordBean {

        private int tid;
        /**
         * tdate, tupdate and tsessiondate are Strings. This class does not parse or compare them,
         * and an empty or malformed value is stored as readily as a valid one.
         */
        private String tdate;
        private String tupdate;
        /**
         * tip and tport are stored separately with no format or range check. tport accepts any
         * int, including zero and negative numbers.
         */
        private String tip;
        private int tport;
        private boolean tactive;
        /**
         * tlevel, ttype and tsessiontype are bare ints. Their allowed values are neither listed
         * nor checked in this class.
         */
        private int tlevel;
        private int ttype;
        /**
         * tisweixinold, tisweixin and tisphone are independent booleans, so several of them can be
         * true at once.
         */
        private boolean tisweixinold;
        private boolean tisweixin;
        private boolean tisphone;
        /**
         * No relation between the total and current amounts is enforced.
         */
        private double ttotalmoney;
        /**
         * Like the other amounts here, a double, so a value such as 0.1 is stored as a binary
         * approximation. No rounding happens on set or get.
         */
        private double ttotalvirtual;
        private double tmoney;
        private double tvirtual;
        private String tphone;
        private String tname;
        private String tlogo;
        /**
         * Stored exactly as given. Nothing in this class creates, verifies or clears it.
         */
        private String tsignstring;
        private int tsessiontype;
        /**
         * tsession and tsessiondate are separate fields, so updating one leaves the other as it
         * was.
         */
        private String tsession;
        private String tsessiondate;
        /**
         * Free text kept as given. It may be null when the record was filled without it.
         */
        private String tremark;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getTupdate() {
            return tupdate;
        }

        public void setTupdate(String tupdate) {
            this.tupdate = tupdate;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getTport() {
            return tport;
        }

        public void setTport(int tport) {
            this.tport = tport;
        }

        public boolean isTactive() {
            return tactive;
        }

        public void setTactive(boolean tactive) {
            this.tactive = tactive;
        }

        public int getTlevel() {
            return tlevel;
        }

        public void setTlevel(int tlevel) {
            this.tlevel = tlevel;
        }

        public int getTtype() {
            return ttype;
        }

        public void setTtype(int ttype) {
            this.ttype = ttype;
        }

        public boolean isTisweixinold() {
            return tisweixinold;
        }

        public void setTisweixinold(boolean tisweixinold) {
            this.tisweixinold = tisweixinold;
        }

        public boolean isTisweixin() {
            return tisweixin;
        }

        public void setTisweixin(boolean tisweixin) {
            this.tisweixin = tisweixin;
        }

        public boolean isTisphone() {
            return tisphone;
        }

        public void setTisphone(boolean tisphone) {
            this.tisphone = tisphone;
        }

        public double getTtotalmoney() {
            return ttotalmoney;
        }

        public void setTtotalmoney(double ttotalmoney) {
            this.ttotalmoney = ttotalmoney;
        }

        public double getTtotalvirtual() {
            return ttotalvirtual;
        }

        public void setTtotalvirtual(double ttotalvirtual) {
            this.ttotalvirtual = ttotalvirtual;
        }

        public double getTmoney() {
            return tmoney;
        }

        public void setTmoney(double tmoney) {
            this.tmoney = tmoney;
        }

        public double getTvirtual() {
            return tvirtual;
        }

        public void setTvirtual(double tvirtual) {
            this.tvirtual = tvirtual;
        }

        public String getTphone() {
            return tphone;
        }

        public void setTphone(String tphone) {
            this.tphone = tphone;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTlogo() {
            return tlogo;
        }

        public void setTlogo(String tlogo) {
            this.tlogo = tlogo;
        }

        public String getTsignstring() {
            return tsignstring;
        }

        public void setTsignstring(String tsignstring) {
            this.tsignstring = tsignstring;
        }

        public int getTsessiontype() {
            return tsessiontype;
        }

        public void setTsessiontype(int tsessiontype) {
            this.tsessiontype = tsessiontype;
        }

        public String getTsession() {
            return tsession;
        }

        public void setTsession(String tsession) {
            this.tsession = tsession;
        }

        public String getTsessiondate() {
            return tsessiondate;
        }

        public void setTsessiondate(String tsessiondate) {
            this.tsessiondate = tsessiondate;
        }

        public String getTremark() {
            return tremark;
        }

        public void setTremark(String tremark) {
            this.tremark = tremark;
        }
    }
}
