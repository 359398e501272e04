/*
 * Holds a list of city records as plain mutable data: the outer object stores the list reference,
 * and each record is a flat set of fields whose getters and setters store and return values
 * unchanged, with no validation.
 */
package com.ixnotra.bean;

import java.util.List;

public class CityBean {
    /**
     * Null until setTbdatacity runs; it is stored and returned as the same reference, with no
     * copy.
     */
    private List<TbdatacityBean> tbdatacity;

    public List<TbdatacityBean> getTbdatacity() {
        return tbdatacity;
    }

    public void setTbdatacity(List<TbdatacityBean> tbdatacity) {
        this.tbdatacity = tbdatacity;
    }

    /**
     * Fields carry a leading underscore and the accessors keep it, so names read get_tid and
     * is_thide rather than getTid.
     */
    public static class TbdatacityBean {
        private int _tid;
        /**
         * _tparentid is an int kept alongside _tid; no lookup or check between the two is made
         * here.
         */
        private int _tparentid;
        private long _tdate;
        private long _tupdate;
        private int _ttype;
        /**
         * Both flags default to false when never set.
         */
        private boolean _thide;
        private boolean _tdelete;
        private String _tname;
        private String _tsortchar;
        private String _tsortname;
        /**
         * _tpoint and _tmapurl are raw Strings; nothing here parses the point text or checks the
         * URL.
         */
        private String _tpoint;
        private String _tmapurl;

        public int get_tid() {
            return _tid;
        }

        public void set_tid(int _tid) {
            this._tid = _tid;
        }

        public int get_tparentid() {
            return _tparentid;
        }

        public void set_tparentid(int _tparentid) {
            this._tparentid = _tparentid;
        }

        public long get_tdate() {
            return _tdate;
        }

        public void set_tdate(long _tdate) {
            this._tdate = _tdate;
        }

        public long get_tupdate() {
            return _tupdate;
        }

        public void set_tupdate(long _tupdate) {
            this._tupdate = _tupdate;
        }

        public int get_ttype() {
            return _ttype;
        }

        public void set_ttype(int _ttype) {
            this._ttype = _ttype;
        }

        public boolean is_thide() {
            return _thide;
        }

        public void set_thide(boolean _thide) {
            this._thide = _thide;
        }

        public boolean is_tdelete() {
            return _tdelete;
        }

        public void set_tdelete(boolean _tdelete) {
            this._tdelete = _tdelete;
        }

        public String get_tname() {
            return _tname;
        }

        public void set_tname(String _tname) {
            this._tname = _tname;
        }

        public String get_tsortchar() {
            return _tsortchar;
        }

        public void set_tsortchar(String _tsortchar) {
            this._tsortchar = _tsortchar;
        }

        public String get_tsortname() {
            return _tsortname;
        }

        public void set_tsortname(String _tsortname) {
            this._tsortname = _tsortname;
        }

        public String get_tpoint() {
            return _tpoint;
        }

        public void set_tpoint(String _tpoint) {
            this._tpoint = _tpoint;
        }

        public String get_tmapurl() {
            return _tmapurl;
        }

        public void set_tmapurl(String _tmapurl) {
            this._tmapurl = _tmapurl;
        }
    }
}
