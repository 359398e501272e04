/*
 * Carries a single record as plain data. The outer class holds one reference to a nested
 * TrecordBean, and the nested class keeps the record's values in private fields reached only
 * through get, is and set accessors. No method computes, checks or converts anything: each setter
 * overwrites one field and each getter returns it unchanged. No call order is required. A field
 * whose setter never ran keeps Java's default of 0, 0.0, false or null.
 */
package com.ixnotra.bean;

public class OrderBean {

    /**
     * Null until setTrecord is called. Beyond this one reference, the outer object holds no state.
     */
    private TrecordBean trecord;

    /**
     * Returns the stored reference itself, so changes made through the returned nested object are
     * also seen by this OrderBean.
     */
    public TrecordBean getTrecord() {
        return trecord;
    }

    /**
     * Stores the argument as given, including null, and makes no copy, so the caller and this
     * object then share one nested instance.
     */
    public void setTrecord(TrecordBean trecord) {
        this.trecord = trecord;
    }

    /**
     * Declared static, so it can be created without an OrderBean instance and attached later
     * through setTrecord.
     */
    public static class TrecordBean {

        /**
         * The int fields start at 0 when no setter has run, so reading 0 does not show whether a
         * value was ever set.
         */
        private int tid;
        private int taccountid;
        private int tbusinessid;
        private int tcardgoodsid;
        /**
         * The String fields, these date-named ones included, are stored exactly as given, with no
         * parsing or format check, and stay null until set.
         */
        private String tdate;
        private String tupdate;
        private String tpaysign;
        private String topenid;
        private int topentype;
        /**
         * The boolean fields default to false and are read through is-prefixed getters, so under
         * JavaBean naming their property names are thide, tdelete and so on.
         */
        private boolean thide;
        private boolean tdelete;
        private boolean tstoped;
        private boolean tissingle;
        /**
         * No code here ties tcount to ttotalcount or tmonthcount; each is set and read on its own.
         */
        private int tcount;
        /**
         * Nothing keeps tvalidstart before tvalidend. Setting tvalidalways to true neither clears
         * nor overrides either string.
         */
        private String tvalidstart;
        private String tvalidend;
        private boolean tvalidalways;
        /**
         * The amounts are doubles stored without rounding. A value such as 0.1 is held as the
         * nearest binary double, so sums a caller forms from these fields can differ slightly from
         * decimal arithmetic.
         */
        private double tmoney;
        private double tpaymoney;
        private double tvirtualrate;
        private double tvirtualneed;
        private double tvirtualsend;
        private boolean tusevirtual;
        private int tuse;
        private String torderno;
        /**
         * Any int is accepted; no set of allowed values is checked here.
         */
        private int tpaystate;
        private boolean tbalance;
        private boolean tkill;
        /**
         * setTisbind and the tbind setters are independent. The flag and the bind strings can
         * therefore disagree unless the code that fills them keeps them aligned.
         */
        private boolean tisbind;
        private String tbinddate;
        private String tbindphone;
        private String tbindcarno;
        private String tbindname;
        private String tbindencryptcode;
        private int ttotalcount;
        private int tmonthcount;
        private String tusecontent;
        private String tlastusedate;
        private String tremark;

        /**
         * Every accessor pair below follows the same pattern: a plain read or a plain write of one
         * field, with no side effects.
         */
        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTaccountid() {
            return taccountid;
        }

        public void setTaccountid(int taccountid) {
            this.taccountid = taccountid;
        }

        public int getTbusinessid() {
            return tbusinessid;
        }

        public void setTbusinessid(int tbusinessid) {
            this.tbusinessid = tbusinessid;
        }

        public int getTcardgoodsid() {
            return tcardgoodsid;
        }

        public void setTcardgoodsid(int tcardgoodsid) {
            this.tcardgoodsid = tcardgoodsid;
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

        public String getTpaysign() {
            return tpaysign;
        }

        public void setTpaysign(String tpaysign) {
            this.tpaysign = tpaysign;
        }

        public String getTopenid() {
            return topenid;
        }

        public void setTopenid(String topenid) {
            this.topenid = topenid;
        }

        public int getTopentype() {
            return topentype;
        }

        public void setTopentype(int topentype) {
            this.topentype = topentype;
        }

        public boolean isThide() {
            return thide;
        }

        public void setThide(boolean thide) {
            this.thide = thide;
        }

        public boolean isTdelete() {
            return tdelete;
        }

        public void setTdelete(boolean tdelete) {
            this.tdelete = tdelete;
        }

        public boolean isTstoped() {
            return tstoped;
        }

        public void setTstoped(boolean tstoped) {
            this.tstoped = tstoped;
        }

        public boolean isTissingle() {
            return tissingle;
        }

        public void setTissingle(boolean tissingle) {
            this.tissingle = tissingle;
        }

        public int getTcount() {
            return tcount;
        }

        public void setTcount(int tcount) {
            this.tcount = tcount;
        }

        public String getTvalidstart() {
            return tvalidstart;
        }

        public void setTvalidstart(String tvalidstart) {
            this.tvalidstart = tvalidstart;
        }

        public String getTvalidend() {
            return tvalidend;
        }

        public void setTvalidend(String tvalidend) {
            this.tvalidend = tvalidend;
        }

        public boolean isTvalidalways() {
            return tvalidalways;
        }

        public void setTvalidalways(boolean tvalidalways) {
            this.tvalidalways = tvalidalways;
        }

        public double getTmoney() {
            return tmoney;
        }

        public void setTmoney(double tmoney) {
            this.tmoney = tmoney;
        }

        public double getTpaymoney() {
            return tpaymoney;
        }

        public void setTpaymoney(double tpaymoney) {
            this.tpaymoney = tpaymoney;
        }

        public double getTvirtualrate() {
            return tvirtualrate;
        }

        public void setTvirtualrate(double tvirtualrate) {
            this.tvirtualrate = tvirtualrate;
        }

        public double getTvirtualneed() {
            return tvirtualneed;
        }

        public void setTvirtualneed(double tvirtualneed) {
            this.tvirtualneed = tvirtualneed;
        }

        /**
         * Like tvirtualrate and tvirtualneed, this value is stored as given; none of the three is
         * derived from the others here.
         */
        public double getTvirtualsend() {
            return tvirtualsend;
        }

        public void setTvirtualsend(double tvirtualsend) {
            this.tvirtualsend = tvirtualsend;
        }

        public boolean isTusevirtual() {
            return tusevirtual;
        }

        public void setTusevirtual(boolean tusevirtual) {
            this.tusevirtual = tusevirtual;
        }

        public int getTuse() {
            return tuse;
        }

        public void setTuse(int tuse) {
            this.tuse = tuse;
        }

        public String getTorderno() {
            return torderno;
        }

        public void setTorderno(String torderno) {
            this.torderno = torderno;
        }

        public int getTpaystate() {
            return tpaystate;
        }

        public void setTpaystate(int tpaystate) {
            this.tpaystate = tpaystate;
        }

        public boolean isTbalance() {
            return tbalance;
        }

        public void setTbalance(boolean tbalance) {
            this.tbalance = tbalance;
        }

        public boolean isTkill() {
            return tkill;
        }

        public void setTkill(boolean tkill) {
            this.tkill = tkill;
        }

        public boolean isTisbind() {
            return tisbind;
        }

        public void setTisbind(boolean tisbind) {
            this.tisbind = tisbind;
        }

        public String getTbinddate() {
            return tbinddate;
        }

        public void setTbinddate(String tbinddate) {
            this.tbinddate = tbinddate;
        }

        public String getTbindphone() {
            return tbindphone;
        }

        public void setTbindphone(String tbindphone) {
            this.tbindphone = tbindphone;
        }

        public String getTbindcarno() {
            return tbindcarno;
        }

        public void setTbindcarno(String tbindcarno) {
            this.tbindcarno = tbindcarno;
        }

        public String getTbindname() {
            return tbindname;
        }

        public void setTbindname(String tbindname) {
            this.tbindname = tbindname;
        }

        /**
         * Returns the string exactly as stored; nothing in this class encodes or decodes it.
         */
        public String getTbindencryptcode() {
            return tbindencryptcode;
        }

        public void setTbindencryptcode(String tbindencryptcode) {
            this.tbindencryptcode = tbindencryptcode;
        }

        public int getTtotalcount() {
            return ttotalcount;
        }

        public void setTtotalcount(int ttotalcount) {
            this.ttotalcount = ttotalcount;
        }

        public int getTmonthcount() {
            return tmonthcount;
        }

        public void setTmonthcount(int tmonthcount) {
            this.tmonthcount = tmonthcount;
        }

        public String getTusecontent() {
            return tusecontent;
        }

        public void setTusecontent(String tusecontent) {
            this.tusecontent = tusecontent;
        }

        public String getTlastusedate() {
            return tlastusedate;
        }

        public void setTlastusedate(String tlastusedate) {
            this.tlastusedate = tlastusedate;
        }

        /**
         * Like every other String getter here, it returns the stored text unchanged, or null if
         * setTremark never ran.
         */
        public String getTremark() {
            return tremark;
        }

        public void setTremark(String tremark) {
            this.tremark = tremark;
        }
    }
}
