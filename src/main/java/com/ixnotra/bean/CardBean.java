/*
 * Holds a card list as plain mutable data: the outer object owns a list of entries, and each entry
 * pairs one goods record with one package record. No method computes, validates or converts
 * anything, so every getter returns the stored field and every setter overwrites it. Whatever code
 * fills these objects gets back exactly what it set. Unset fields keep Java defaults: the list and
 * every String start as null, numbers as zero and flags as false. Callers must set the list before
 * walking it and must null-check each entry's two records.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * Top-level container whose only state is the list reference, so a freshly built object has a null
 * list.
 */
public class CardBean {
    /**
     * Stays null until setList is called; nothing here replaces a null with an empty list.
     */
    private List<ListBean> list;

    /**
     * Returns the same list object that was stored, so adding or removing through the result
     * changes this bean's contents.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's reference without copying; later changes the caller makes to that list
     * show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list, holding two independent references; either may be null.
     */
    public static class ListBean {
        private TcardgoodsBean tcardgoods;
        /**
         * The package's own tcardgoodsid is not compared with the goods record's tid anywhere in
         * this class, so a mismatched pair is accepted as set.
         */
        private TcardgoodspackageBean tcardgoodspackage;

        /**
         * Returns the stored reference or null; no default object is created on read.
         */
        public TcardgoodsBean getTcardgoods() {
            return tcardgoods;
        }

        public void setTcardgoods(TcardgoodsBean tcardgoods) {
            this.tcardgoods = tcardgoods;
        }

        public TcardgoodspackageBean getTcardgoodspackage() {
            return tcardgoodspackage;
        }

        public void setTcardgoodspackage(TcardgoodspackageBean tcardgoodspackage) {
            this.tcardgoodspackage = tcardgoodspackage;
        }

        /**
         * Flat record of 29 fields with no logic; every value is stored exactly as set, including
         * negative counts or amounts.
         */
        public static class TcardgoodsBean {
            private int tid;
            /**
             * tdate and tupdate are raw longs, and no ordering between them is enforced.
             */
            private long tdate;
            private long tupdate;
            /**
             * Flags default to false when never set, so an unset record reports false from isThide
             * and isTdelete.
             */
            private boolean thide;
            private boolean tdelete;
            private int ttag;
            private int tflag;
            /**
             * These amounts are binary doubles, so arithmetic on them can drift, for example 0.1 +
             * 0.2 gives 0.30000000000000004 rather than 0.3; compare with a tolerance or round
             * before display.
             */
            private double tvirtualrate;
            private double tvirtualneed;
            private double tvirtualsendrate;
            private boolean tvirtualalwayssend;
            private boolean tissingle;
            private int tsinglecount;
            /**
             * tsinglestart and tsingleend are independent longs; a start later than the end is
             * stored as given.
             */
            private long tsinglestart;
            private long tsingleend;
            private boolean tvalidalways;
            /**
             * Plain ints with no range check; zero is both the default and a storable value, so a
             * zero here cannot tell unset from set.
             */
            private int tcarddays;
            private int tmonthcountlimit;
            /**
             * All String fields are null until set; callers that show or parse them need a null
             * check.
             */
            private String tname;
            private String tminiimage;
            private String timage;
            private String tcontent;
            private String tdetail;
            private String tremark;
            private double ttotalmoney;
            private double ttotalvirtual;
            private int tsalecount;
            /**
             * tmoney, tmembermoney and tmarketmoney are three separate doubles, and no relation
             * between them, such as one being lower, is checked.
             */
            private double tmoney;
            private double tmembermoney;
            private double tmarketmoney;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public long getTdate() {
                return tdate;
            }

            public void setTdate(long tdate) {
                this.tdate = tdate;
            }

            public long getTupdate() {
                return tupdate;
            }

            public void setTupdate(long tupdate) {
                this.tupdate = tupdate;
            }

            /**
             * Boolean accessors use the is prefix, so bean-style tools see this property as thide.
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

            public int getTtag() {
                return ttag;
            }

            public void setTtag(int ttag) {
                this.ttag = ttag;
            }

            public int getTflag() {
                return tflag;
            }

            public void setTflag(int tflag) {
                this.tflag = tflag;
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

            public double getTvirtualsendrate() {
                return tvirtualsendrate;
            }

            public void setTvirtualsendrate(double tvirtualsendrate) {
                this.tvirtualsendrate = tvirtualsendrate;
            }

            public boolean isTvirtualalwayssend() {
                return tvirtualalwayssend;
            }

            public void setTvirtualalwayssend(boolean tvirtualalwayssend) {
                this.tvirtualalwayssend = tvirtualalwayssend;
            }

            public boolean isTissingle() {
                return tissingle;
            }

            public void setTissingle(boolean tissingle) {
                this.tissingle = tissingle;
            }

            public int getTsinglecount() {
                return tsinglecount;
            }

            public void setTsinglecount(int tsinglecount) {
                this.tsinglecount = tsinglecount;
            }

            public long getTsinglestart() {
                return tsinglestart;
            }

            public void setTsinglestart(long tsinglestart) {
                this.tsinglestart = tsinglestart;
            }

            public long getTsingleend() {
                return tsingleend;
            }

            public void setTsingleend(long tsingleend) {
                this.tsingleend = tsingleend;
            }

            public boolean isTvalidalways() {
                return tvalidalways;
            }

            public void setTvalidalways(boolean tvalidalways) {
                this.tvalidalways = tvalidalways;
            }

            public int getTcarddays() {
                return tcarddays;
            }

            public void setTcarddays(int tcarddays) {
                this.tcarddays = tcarddays;
            }

            public int getTmonthcountlimit() {
                return tmonthcountlimit;
            }

            public void setTmonthcountlimit(int tmonthcountlimit) {
                this.tmonthcountlimit = tmonthcountlimit;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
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

            public String getTcontent() {
                return tcontent;
            }

            public void setTcontent(String tcontent) {
                this.tcontent = tcontent;
            }

            public String getTdetail() {
                return tdetail;
            }

            public void setTdetail(String tdetail) {
                this.tdetail = tdetail;
            }

            public String getTremark() {
                return tremark;
            }

            public void setTremark(String tremark) {
                this.tremark = tremark;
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

            public int getTsalecount() {
                return tsalecount;
            }

            public void setTsalecount(int tsalecount) {
                this.tsalecount = tsalecount;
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
        }

        /**
         * Second record of each entry, 13 fields of plain storage with no link back to the goods
         * object beyond the tcardgoodsid number.
         */
        public static class TcardgoodspackageBean {
            private int tid;
            private int tcardgoodsid;
            private long tdate;
            private long tupdate;
            /**
             * trob and trobuseronly are ints rather than booleans, so any integer is kept, not
             * just 0 or 1.
             */
            private int trob;
            private long trobuseronlydate;
            private int trobuseronly;
            /**
             * trobdays is an int and the three dates below are longs; none of them is derived from
             * another here.
             */
            private int trobdays;
            private long trobstartdate;
            private long trobenddate;
            private long trobautodate;
            /**
             * Nothing in this class increments trobresetcount; it changes only through its setter.
             */
            private int trobresetcount;
            /**
             * Held as one raw String; this class neither splits nor parses it, so any structure
             * inside is left to the reader.
             */
            private String tpackages;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTcardgoodsid() {
                return tcardgoodsid;
            }

            public void setTcardgoodsid(int tcardgoodsid) {
                this.tcardgoodsid = tcardgoodsid;
            }

            public long getTdate() {
                return tdate;
            }

            public void setTdate(long tdate) {
                this.tdate = tdate;
            }

            public long getTupdate() {
                return tupdate;
            }

            public void setTupdate(long tupdate) {
                this.tupdate = tupdate;
            }

            public int getTrob() {
                return trob;
            }

            public void setTrob(int trob) {
                this.trob = trob;
            }

            public long getTrobuseronlydate() {
                return trobuseronlydate;
            }

            public void setTrobuseronlydate(long trobuseronlydate) {
                this.trobuseronlydate = trobuseronlydate;
            }

            public int getTrobuseronly() {
                return trobuseronly;
            }

            public void setTrobuseronly(int trobuseronly) {
                this.trobuseronly = trobuseronly;
            }

            public int getTrobdays() {
                return trobdays;
            }

            public void setTrobdays(int trobdays) {
                this.trobdays = trobdays;
            }

            public long getTrobstartdate() {
                return trobstartdate;
            }

            public void setTrobstartdate(long trobstartdate) {
                this.trobstartdate = trobstartdate;
            }

            public long getTrobenddate() {
                return trobenddate;
            }

            public void setTrobenddate(long trobenddate) {
                this.trobenddate = trobenddate;
            }

            public long getTrobautodate() {
                return trobautodate;
            }

            public void setTrobautodate(long trobautodate) {
                this.trobautodate = trobautodate;
            }

            public int getTrobresetcount() {
                return trobresetcount;
            }

            public void setTrobresetcount(int trobresetcount) {
                this.trobresetcount = trobresetcount;
            }

            /**
             * Returns the text unchanged, which is null if it was never set.
             */
            public String getTpackages() {
                return tpackages;
            }

            public void setTpackages(String tpackages) {
                this.tpackages = tpackages;
            }
        }
    }
}
