/*
 * Carries a list of records. The outer class holds one List reference, and each nested TrecordBean
 * keeps a record's values behind get, is and set accessors, with no computation or validation. Its
 * field set overlaps OrderBean's record but differs from it: tgoodsid, tusedate, tmembermoney,
 * tmarketmoney, tuselimit, tneedbind, tencryptcode and tcontent appear only here. Turning one
 * record type into the other therefore means copying fields by hand or by property name.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * Holds many records. The element type is this file's own nested TrecordBean, not
 * OrderBean.TrecordBean.
 */
public class OrderListBean {

    /**
     * Null until setTrecord runs, so getTrecord can return null. An empty list and no list are
     * distinct states here.
     */
    private List<TrecordBean> trecord;

    /**
     * Returns the stored list object itself, so adding or removing elements through it changes
     * what this bean holds.
     */
    public List<TrecordBean> getTrecord() {
        return trecord;
    }

    /**
     * Keeps the caller's List reference without copying, so later changes the caller makes to that
     * list show through getTrecord. Null is accepted.
     */
    public void setTrecord(List<TrecordBean> trecord) {
        this.trecord = trecord;
    }

    /**
     * Declared static, so records can be built on their own and then placed into a list.
     */
    public static class TrecordBean {

        private int tid;
        private int taccountid;
        private int tbusinessid;
        /**
         * Named tgoodsid, where OrderBean's record uses tcardgoodsid. Anything that maps by
         * property name fills only the one whose name matches.
         */
        private int tgoodsid;
        private String tdate;
        private String tupdate;
        /**
         * Stored as a raw String, like tdate and tupdate, with no parsing or format check; it is
         * null until set.
         */
        private String tusedate;
        private String tpaysign;
        private String topenid;
        private int topentype;
        /**
         * The four money fields are independent doubles, and no relation between them is enforced.
         */
        private double tmoney;
        private double tmembermoney;
        private double tmarketmoney;
        private double tpaymoney;
        private double tvirtualrate;
        private double tvirtualneed;
        private double tvirtualsend;
        /**
         * Setting this flag leaves tvirtualrate, tvirtualneed and tvirtualsend untouched; those
         * three are stored exactly as given.
         */
        private boolean tusevirtual;
        private int tuse;
        /**
         * A double, unlike the int tuse. No check here ties one to the other.
         */
        private double tuselimit;
        private String torderno;
        /**
         * Any int is accepted; no allowed range is checked.
         */
        private int tpaystate;
        private boolean tbalance;
        private boolean tkill;
        /**
         * tneedbind and tisbind are independent booleans, both false by default, so all four
         * combinations can be stored. Nothing here links them to each other or to the tbind
         * strings.
         */
        private boolean tneedbind;
        private boolean tisbind;
        private String tbinddate;
        private String tbindphone;
        private String tbindcarno;
        private String tbindname;
        /**
         * Named tencryptcode here but tbindencryptcode in OrderBean's record, so the two types do
         * not share this property name.
         */
        private String tencryptcode;
        /**
         * Likewise, the property is tcontent here and tusecontent in OrderBean's record.
         */
        private String tcontent;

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

        public int getTgoodsid() {
            return tgoodsid;
        }

        public void setTgoodsid(int tgoodsid) {
            this.tgoodsid = tgoodsid;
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

        public String getTusedate() {
            return tusedate;
        }

        public void setTusedate(String tusedate) {
            this.tusedate = tusedate;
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

        public double getTmoney() {
            return tmoney;
        }

        public void setTmoney(double tmoney) {
            this.tmoney = tmoney;
        }

        public double getTmembermoney() {
            return tmembermoney;
        }

        public void setTmembermoney(double tmembermoney) {
            this.tmembermoney = tmembermoney;
        }

        public double getTmarketmoney() {
            return tmarketmoney;
        }

        public void setTmarketmoney(double tmarketmoney) {
            this.tmarketmoney = tmarketmoney;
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

        public double getTuselimit() {
            return tuselimit;
        }

        /**
         * Stores any double, negative values and NaN included, without checks.
         */
        public void setTuselimit(double tuselimit) {
            this.tuselimit = tuselimit;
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

        /**
         * Under JavaBean naming, this is-prefixed getter exposes the property tneedbind.
         */
        public boolean isTneedbind() {
            return tneedbind;
        }

        public void setTneedbind(boolean tneedbind) {
            this.tneedbind = tneedbind;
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

        public String getTencryptcode() {
            return tencryptcode;
        }

        public void setTencryptcode(String tencryptcode) {
            this.tencryptcode = tencryptcode;
        }

        public String getTcontent() {
            return tcontent;
        }

        /**
         * Stores the text as given; nothing is trimmed, escaped or length-checked.
         */
        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }
    }
}
