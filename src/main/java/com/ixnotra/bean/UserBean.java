/*
 * Holds one user record as plain mutable state: a login flag, an openId string, a numeric user id,
 * three nested objects and an untyped list. No method computes anything. Each getter returns its
 * field and each setter overwrites it, so calls can come in any order and unset fields stay at
 * Java defaults (false, 0, null). The outer object keeps the references it is given rather than
 * copies, so a nested object changed after being set is seen through the outer getter. Nothing is
 * synchronized, so an instance shared between threads needs outside locking.
 */
package com.ixnotra.bean;

import java.util.List;

public class UserBean {

    /**
     * The field is named isLoginSuccess but its accessors are isLoginSuccess() and
     * setLoginSuccess(), so under JavaBeans naming the property is loginSuccess. A tool that maps
     * by field name and one that maps by accessor see different names, and renaming either side
     * changes which one matches.
     */
    private boolean isLoginSuccess;
    private String openId;
    private int tuserid;
    private TaccountBean taccount;
    private TaccountphoneBean taccountphone;
    private ExtendBean extend;
    /**
     * With the wildcard type List<?>, any list can be stored here. Code reading it gets elements
     * only as Object and cannot add anything but null through this reference. The element type is
     * fixed by whoever builds the list, not here.
     */
    private List<?> taccountopen;

    public boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        isLoginSuccess = loginSuccess;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getTuserid() {
        return tuserid;
    }

    public void setTuserid(int tuserid) {
        this.tuserid = tuserid;
    }

    public TaccountBean getTaccount() {
        return taccount;
    }

    /**
     * Stores the reference as given, with no copy, so later changes to the passed TaccountBean
     * show through getTaccount(). Passing null clears it.
     */
    public void setTaccount(TaccountBean taccount) {
        this.taccount = taccount;
    }

    public TaccountphoneBean getTaccountphone() {
        return taccountphone;
    }

    public void setTaccountphone(TaccountphoneBean taccountphone) {
        this.taccountphone = taccountphone;
    }

    public ExtendBean getExtend() {
        return extend;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the state held here. It
     * is null until setTaccountopen is called.
     */
    public List<?> getTaccountopen() {
        return taccountopen;
    }

    public void setTaccountopen(List<?> taccountopen) {
        this.taccountopen = taccountopen;
    }

    /**
     * As a static nested class it holds no link to a UserBean and can be built on its own; it is
     * attached only by setTaccount.
     */
    public static class TaccountBean {

        private int tid;
        private String tip;
        private int tport;
        private int ttype;
        /**
         * Boolean flags here default to false, so a flag never set reads the same as one set to
         * false.
         */
        private boolean tactive;
        private int tlevel;
        private boolean tisweixin;
        private boolean tisweixinold;
        private boolean tisphone;
        /**
         * Money totals and balances in this class are int, so only whole numbers fit. The card
         * beans use double for similar names, so moving a value from there to here needs a cast
         * that drops the fraction.
         */
        private int ttotalmoney;
        private int ttotalvirtual;
        private int tmoney;
        private int tvirtual;
        private String tphone;
        private String tname;
        private String tsignstring;
        private int tsessiontype;
        private String tsession;
        /**
         * Date-like values in this class are plain Strings stored without parsing, so their format
         * is whatever the setter was given. Ordering them with compareTo goes by characters, which
         * matches time order only when every value shares one fixed-width format.
         */
        private String tsessiondate;
        private String tlogo;
        private String tdate;
        private String tupdate;
        private String tremark;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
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

        public int getTtype() {
            return ttype;
        }

        public void setTtype(int ttype) {
            this.ttype = ttype;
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

        public boolean isTisweixin() {
            return tisweixin;
        }

        public void setTisweixin(boolean tisweixin) {
            this.tisweixin = tisweixin;
        }

        public boolean isTisweixinold() {
            return tisweixinold;
        }

        public void setTisweixinold(boolean tisweixinold) {
            this.tisweixinold = tisweixinold;
        }

        public boolean isTisphone() {
            return tisphone;
        }

        public void setTisphone(boolean tisphone) {
            this.tisphone = tisphone;
        }

        public int getTtotalmoney() {
            return ttotalmoney;
        }

        public void setTtotalmoney(int ttotalmoney) {
            this.ttotalmoney = ttotalmoney;
        }

        public int getTtotalvirtual() {
            return ttotalvirtual;
        }

        public void setTtotalvirtual(int ttotalvirtual) {
            this.ttotalvirtual = ttotalvirtual;
        }

        public int getTmoney() {
            return tmoney;
        }

        public void setTmoney(int tmoney) {
            this.tmoney = tmoney;
        }

        public int getTvirtual() {
            return tvirtual;
        }

        public void setTvirtual(int tvirtual) {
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

        public String getTlogo() {
            return tlogo;
        }

        public void setTlogo(String tlogo) {
            this.tlogo = tlogo;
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

        public String getTremark() {
            return tremark;
        }

        public void setTremark(String tremark) {
            this.tremark = tremark;
        }
    }

    /**
     * Shares the names tid, tip, tport, ttype and tphone with TaccountBean but is a separate class
     * with its own fields, so setting one never updates the other.
     */
    public static class TaccountphoneBean {

        private int tid;
        /**
         * taccountid is a bare int with default 0. Nothing here checks that it matches the tid of
         * a TaccountBean held in the same UserBean.
         */
        private int taccountid;
        private String tdate;
        private String tupdate;
        private String tip;
        private int tport;
        private int ttype;
        private String tphone;
        private String tpass;
        private String ttoken;
        /**
         * ttokendate is a String, so nothing here can tell whether ttoken has passed that date;
         * any such check has to parse the text first.
         */
        private String ttokendate;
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

        public int getTtype() {
            return ttype;
        }

        public void setTtype(int ttype) {
            this.ttype = ttype;
        }

        public String getTphone() {
            return tphone;
        }

        public void setTphone(String tphone) {
            this.tphone = tphone;
        }

        public String getTpass() {
            return tpass;
        }

        public void setTpass(String tpass) {
            this.tpass = tpass;
        }

        public String getTtoken() {
            return ttoken;
        }

        public void setTtoken(String ttoken) {
            this.ttoken = ttoken;
        }

        public String getTtokendate() {
            return ttokendate;
        }

        public void setTtokendate(String ttokendate) {
            this.ttokendate = ttokendate;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }
    }

    /**
     * Holds only objtype. If no ExtendBean was ever set, getExtend() returns null, while one
     * created but not filled reports objtype 0, so callers must tell those two cases apart.
     */
    public static class ExtendBean {

        private int objtype;

        public int getObjtype() {
            return objtype;
        }

        public void setObjtype(int objtype) {
            this.objtype = objtype;
        }
    }
}
