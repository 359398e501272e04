/*
 * Carries a list of store entries as plain mutable data. Each entry is a bean whose getters return
 * exactly what its setters last stored. No field is computed or validated, and unset fields stay
 * at Java defaults, so getList returns null until setList is called.
 */
package com.ixnotra.bean;

import java.util.List;

public class StoreSecondLevelBean {


    /**
     * getList returns the same List object that setList received, so changes the caller makes to
     * that list later appear here too.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static, so it can be created without an outer StoreSecondLevelBean instance.
     */
    public static class ListBean {

        private int tid;
        /**
         * tdate and tupdate are Strings here, unlike the long values with the same names in
         * StoreGoodsBean's type bean. This class never parses them, so any date comparison must
         * convert them first.
         */
        private String tdate;
        private String tupdate;
        private boolean thide;
        private boolean tdelete;
        /**
         * tcount, ttotalcount and tdeletecount are stored independently. No total is derived from
         * the other two, and none of them is bounded.
         */
        private int tcount;
        private int ttotalcount;
        private int tdeletecount;
        /**
         * tticket, tshop, toil and tsafe can all be true together, since no setter clears another
         * flag.
         */
        private boolean tticket;
        private boolean tshop;
        private boolean toil;
        private boolean tsafe;
        private int tsort;
        private String tminiimage;
        private String timage;
        private String tname;
        private String tcontent;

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

        /**
         * With the is prefix, JavaBeans introspection names this property thide. The same applies
         * to the other boolean getters in this class.
         */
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

        public int getTcount() {
            return tcount;
        }

        public void setTcount(int tcount) {
            this.tcount = tcount;
        }

        public int getTtotalcount() {
            return ttotalcount;
        }

        public void setTtotalcount(int ttotalcount) {
            this.ttotalcount = ttotalcount;
        }

        public int getTdeletecount() {
            return tdeletecount;
        }

        public void setTdeletecount(int tdeletecount) {
            this.tdeletecount = tdeletecount;
        }

        public boolean isTticket() {
            return tticket;
        }

        public void setTticket(boolean tticket) {
            this.tticket = tticket;
        }

        public boolean isTshop() {
            return tshop;
        }

        public void setTshop(boolean tshop) {
            this.tshop = tshop;
        }

        public boolean isToil() {
            return toil;
        }

        public void setToil(boolean toil) {
            this.toil = toil;
        }

        public boolean isTsafe() {
            return tsafe;
        }

        public void setTsafe(boolean tsafe) {
            this.tsafe = tsafe;
        }

        public int getTsort() {
            return tsort;
        }

        public void setTsort(int tsort) {
            this.tsort = tsort;
        }

        public String getTminiimage() {
            return tminiimage;
        }

        public void setTminiimage(String tminiimage) {
            this.tminiimage = tminiimage;
        }

        public String getTimage() {
            return timage;
        }

        public void setTimage(String timage) {
            this.timage = timage;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTcontent() {
            return tcontent;
        }

        public void setTcontent(String tcontent) {
            this.tcontent = tcontent;
        }
    }
}
