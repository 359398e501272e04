/*
 * Holds a list of order objects as mutable data with no logic: each setter overwrites a field and
 * each getter returns it. Fields carry a leading underscore, so the accessors are get_cid, set_cid
 * and so on, and under JavaBeans naming the property names keep the underscore too. Unset fields
 * stay null, 0, 0.0 or false.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * Root that holds a list of orders. The list is null until set.
 */
public class UserCardShopBean {


    private List<CcarwashorderBean> ccarwashorder;

    public List<CcarwashorderBean> getCcarwashorder() {
        return ccarwashorder;
    }

    /**
     * Stores the caller's list without copying, so later changes to that list show through
     * getCcarwashorder().
     */
    public void setCcarwashorder(List<CcarwashorderBean> ccarwashorder) {
        this.ccarwashorder = ccarwashorder;
    }

    public static class CcarwashorderBean {

        /**
         * _cid, _ctaccountid, _ccarwashid, _ctbbusinessid and _cxfbusinessid are plain int ids
         * with no cross-checks between them.
         */
        private int _cid;
        private int _ctaccountid;
        private int _ccarwashid;
        private int _ctbbusinessid;
        private int _cxfbusinessid;
        /**
         * _cdate and _cupdate are long while _clastusedate is int. An int tops out at 2147483647,
         * so a value that fits the long fields may not fit there. A cast from long to int keeps
         * only the low 32 bits: (int) 4294967297L gives 1.
         */
        private long _cdate;
        private long _cupdate;
        /**
         * _chide, _cdelete and _ckill are independent flags; nothing here makes one imply another.
         */
        private boolean _chide;
        private boolean _cdelete;
        /**
         * _cmoney is int but _cpaymoney is double. Copying _cpaymoney into _cmoney needs a cast
         * that drops the fraction.
         */
        private int _cmoney;
        private double _cpaymoney;
        private String _corderno;
        /**
         * _cpaystate, _cuse and _cbalance are bare ints with no constants here. _cbalance is an
         * int, unlike the boolean tbalance in UserCardBean, so copying between them needs an
         * explicit mapping.
         */
        private int _cpaystate;
        private int _cuse;
        private int _cbalance;
        private boolean _ckill;
        private int _clastusedate;
        /**
         * _cremarks and _corderno are the only Strings in this class; both are stored as given and
         * stay null until set.
         */
        private String _cremarks;

        public int get_cid() {
            return _cid;
        }

        public void set_cid(int _cid) {
            this._cid = _cid;
        }

        public int get_ctaccountid() {
            return _ctaccountid;
        }

        public void set_ctaccountid(int _ctaccountid) {
            this._ctaccountid = _ctaccountid;
        }

        public int get_ccarwashid() {
            return _ccarwashid;
        }

        public void set_ccarwashid(int _ccarwashid) {
            this._ccarwashid = _ccarwashid;
        }

        public int get_ctbbusinessid() {
            return _ctbbusinessid;
        }

        public void set_ctbbusinessid(int _ctbbusinessid) {
            this._ctbbusinessid = _ctbbusinessid;
        }

        public int get_cxfbusinessid() {
            return _cxfbusinessid;
        }

        public void set_cxfbusinessid(int _cxfbusinessid) {
            this._cxfbusinessid = _cxfbusinessid;
        }

        public long get_cdate() {
            return _cdate;
        }

        public void set_cdate(long _cdate) {
            this._cdate = _cdate;
        }

        public long get_cupdate() {
            return _cupdate;
        }

        public void set_cupdate(long _cupdate) {
            this._cupdate = _cupdate;
        }

        public boolean is_chide() {
            return _chide;
        }

        public void set_chide(boolean _chide) {
            this._chide = _chide;
        }

        public boolean is_cdelete() {
            return _cdelete;
        }

        public void set_cdelete(boolean _cdelete) {
            this._cdelete = _cdelete;
        }

        public int get_cmoney() {
            return _cmoney;
        }

        public void set_cmoney(int _cmoney) {
            this._cmoney = _cmoney;
        }

        public double get_cpaymoney() {
            return _cpaymoney;
        }

        public void set_cpaymoney(double _cpaymoney) {
            this._cpaymoney = _cpaymoney;
        }

        public String get_corderno() {
            return _corderno;
        }

        public void set_corderno(String _corderno) {
            this._corderno = _corderno;
        }

        public int get_cpaystate() {
            return _cpaystate;
        }

        public void set_cpaystate(int _cpaystate) {
            this._cpaystate = _cpaystate;
        }

        public int get_cuse() {
            return _cuse;
        }

        public void set_cuse(int _cuse) {
            this._cuse = _cuse;
        }

        public int get_cbalance() {
            return _cbalance;
        }

        public void set_cbalance(int _cbalance) {
            this._cbalance = _cbalance;
        }

        public boolean is_ckill() {
            return _ckill;
        }

        public void set_ckill(boolean _ckill) {
            this._ckill = _ckill;
        }

        public int get_clastusedate() {
            return _clastusedate;
        }

        public void set_clastusedate(int _clastusedate) {
            this._clastusedate = _clastusedate;
        }

        public String get_cremarks() {
            return _cremarks;
        }

        public void set_cremarks(String _cremarks) {
            this._cremarks = _cremarks;
        }
    }
}
