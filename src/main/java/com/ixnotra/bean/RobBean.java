/*
 * Holds two lists of plain mutable records, one of goods entries and one of card entries, and
 * reads back every value exactly as it was set. Each list element pairs an item record with a
 * companion package record: GoodsBean joins TgoodsBean with TgoodspackageBean, and CardsBean joins
 * TcardgoodsBean with TcardgoodspackageBean. No method computes, validates or links anything. The
 * classes share no state beyond the references a caller hands them, and need no particular call
 * order. Every type relies on the no-argument constructor the language supplies, and every nested
 * type is static, so it can be built without an outer instance.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * A fresh instance holds null for both lists, so callers who read getGoods or getCards before any
 * setter runs get null rather than an empty list.
 */
public class RobBean {

    /**
     * The element type is the static nested GoodsBean. Nothing here checks the list, so it may be
     * null, empty or hold null elements.
     */
    private List<GoodsBean> goods;
    /**
     * Card entries are kept apart from goods entries, and the two lists are independent, so they
     * can differ in length, for example three goods and zero cards.
     */
    private List<CardsBean> cards;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned reference changes what this RobBean holds.
     */
    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Keeps the caller's reference as it is, so later changes the caller makes to that list show
     * through getGoods, and passing null clears the field.
     */
    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Returns the stored reference directly, with the same sharing as getGoods.
     */
    public List<CardsBean> getCards() {
        return cards;
    }

    /**
     * Follows the same rule as setGoods: the reference is kept, not copied, and null is accepted.
     */
    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    /**
     * One goods entry, made of two records that are set independently. Being static, it can be
     * created with new RobBean.GoodsBean() without any RobBean instance, and both halves start
     * null.
     */
    public static class GoodsBean {

        /**
         * The item half of the pair, which may be null whether or not tgoodspackage is set.
         */
        private TgoodsBean tgoods;
        /**
         * The package half. Nothing here makes its tgoodsid match tgoods.tid, so a caller that
         * relies on the two agreeing must compare them itself.
         */
        private TgoodspackageBean tgoodspackage;

        public TgoodsBean getTgoods() {
            return tgoods;
        }

        /**
         * Replaces the item record as a whole; the previous TgoodsBean is dropped from this pair
         * but not otherwise altered.
         */
        public void setTgoods(TgoodsBean tgoods) {
            this.tgoods = tgoods;
        }

        public TgoodspackageBean getTgoodspackage() {
            return tgoodspackage;
        }

        public void setTgoodspackage(TgoodspackageBean tgoodspackage) {
            this.tgoodspackage = tgoodspackage;
        }

        /**
         * A flat record of one goods item with 29 fields of int, long, boolean, double and String
         * type. Primitive fields start at 0, 0L, 0.0 or false and String fields at null, so an
         * unset field cannot be told apart from one set explicitly to zero or false.
         */
        public static class TgoodsBean {

            /**
             * An identifier within this record only; TgoodspackageBean.tgoodsid is a separate int
             * that a caller may compare with it.
             */
            private int tid;
            private int tgoodstypeid;
            /**
             * tdate and tupdate are held as long, so values beyond the int range, such as
             * 5000000000, fit without overflow. No ordering between them is enforced.
             */
            private long tdate;
            private long tupdate;
            /**
             * Flag fields use the is-prefixed getter of the JavaBeans convention, so the property
             * name stays thide rather than isThide.
             */
            private boolean thide;
            private boolean tdelete;
            private boolean tneedbind;
            private int tsort;
            private boolean tselfservice;
            private String tname;
            private String tminiimage;
            private String timage;
            private String tcontent;
            private String tdetail;
            /**
             * The money amounts here are doubles with no rounding or scale applied; a value set as
             * 19.9 comes back as that same double.
             */
            private double tmoney;
            private double tmembermoney;
            private double tmarketmoney;
            private double ttotalsalepaymoney;
            private double ttotalvirtual;
            private double tvirtualrate;
            private double tvirtualneed;
            private double tvirtualsendrate;
            private boolean tvirtualalwayssend;
            /**
             * A double like the money fields, stored as given with no lower or upper bound.
             */
            private double tuselimit;
            private boolean tvalidalways;
            /**
             * tvalidstart and tvalidend are independent longs. An end below the start is accepted,
             * and neither value is tied to tvalidalways.
             */
            private long tvalidstart;
            private long tvalidend;
            /**
             * ttotalnum and tsalenum are not checked against each other: setting them to 10 and
             * then 12 stores both values as given.
             */
            private int ttotalnum;
            private int tsalenum;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTgoodstypeid() {
                return tgoodstypeid;
            }

            public void setTgoodstypeid(int tgoodstypeid) {
                this.tgoodstypeid = tgoodstypeid;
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
             * Returns the stored flag unchanged; it reads false until setThide(true) is called.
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

            public boolean isTneedbind() {
                return tneedbind;
            }

            public void setTneedbind(boolean tneedbind) {
                this.tneedbind = tneedbind;
            }

            public int getTsort() {
                return tsort;
            }

            public void setTsort(int tsort) {
                this.tsort = tsort;
            }

            public boolean isTselfservice() {
                return tselfservice;
            }

            public void setTselfservice(boolean tselfservice) {
                this.tselfservice = tselfservice;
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

            public double getTtotalsalepaymoney() {
                return ttotalsalepaymoney;
            }

            public void setTtotalsalepaymoney(double ttotalsalepaymoney) {
                this.ttotalsalepaymoney = ttotalsalepaymoney;
            }

            public double getTtotalvirtual() {
                return ttotalvirtual;
            }

            public void setTtotalvirtual(double ttotalvirtual) {
                this.ttotalvirtual = ttotalvirtual;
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

            public double getTuselimit() {
                return tuselimit;
            }

            public void setTuselimit(double tuselimit) {
                this.tuselimit = tuselimit;
            }

            public boolean isTvalidalways() {
                return tvalidalways;
            }

            public void setTvalidalways(boolean tvalidalways) {
                this.tvalidalways = tvalidalways;
            }

            public long getTvalidstart() {
                return tvalidstart;
            }

            public void setTvalidstart(long tvalidstart) {
                this.tvalidstart = tvalidstart;
            }

            public long getTvalidend() {
                return tvalidend;
            }

            public void setTvalidend(long tvalidend) {
                this.tvalidend = tvalidend;
            }

            public int getTtotalnum() {
                return ttotalnum;
            }

            public void setTtotalnum(int ttotalnum) {
                this.ttotalnum = ttotalnum;
            }

            public int getTsalenum() {
                return tsalenum;
            }

            public void setTsalenum(int tsalenum) {
                this.tsalenum = tsalenum;
            }
        }

        /**
         * The package record paired with a goods item. Like the item record, its 13 fields are
         * plain storage whose defaults are 0, 0L or null.
         */
        public static class TgoodspackageBean {

            private int tid;
            /**
             * A plain int copy of an item identifier; nothing here keeps it equal to
             * TgoodsBean.tid.
             */
            private int tgoodsid;
            private long tdate;
            private long tupdate;
            /**
             * trob and the trob-prefixed fields after it are stored independently; for example,
             * trobstartdate and trobenddate are checked neither against trobdays nor against each
             * other.
             */
            private int trob;
            private long trobuseronlydate;
            /**
             * This field is an int while trobuseronlydate beside it is a long, so passing a long
             * to setTrobuseronly does not compile without an explicit cast.
             */
            private int trobuseronly;
            private int trobdays;
            private long trobstartdate;
            private long trobenddate;
            private long trobautodate;
            private int trobresetcount;
            /**
             * Kept as one String with no parsing; any structure inside it is left to the caller,
             * and it stays null until set.
             */
            private String tpackages;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTgoodsid() {
                return tgoodsid;
            }

            public void setTgoodsid(int tgoodsid) {
                this.tgoodsid = tgoodsid;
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
             * Returns the same String reference; Strings are immutable, so the value cannot be
             * altered through it.
             */
            public String getTpackages() {
                return tpackages;
            }

            public void setTpackages(String tpackages) {
                this.tpackages = tpackages;
            }
        }
    }

    /**
     * One card entry, built the same way as GoodsBean: a static pair of an item record and a
     * package record, both null until set.
     */
    public static class CardsBean {

        private TcardgoodsBean tcardgoods;
        /**
         * The package half of a card entry is a TcardgoodspackageBean, not a TgoodspackageBean.
         * The two kinds of entry are therefore not interchangeable, even though most package field
         * names are shared.
         */
        private TcardgoodspackageBean tcardgoodspackage;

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
         * A flat record of one card item with 30 fields. It shares many names with TgoodsBean,
         * such as tname, tmoney and tvirtualrate, but it is an unrelated class, so code handling
         * both needs separate paths or a field-by-field copy.
         */
        public static class TcardgoodsBean {

            private int tid;
            private long tdate;
            private long tupdate;
            /**
             * Another double amount, stored as given; no relation to tmoney is enforced.
             */
            private double ttotalmoney;
            private boolean thide;
            private boolean tdelete;
            private double ttotalvirtual;
            private int ttag;
            private boolean tvalidalways;
            private int tcarddays;
            private int tmonthcountlimit;
            /**
             * tissingle and the tsingle fields after it are independent, so tsinglecount can be
             * nonzero while tissingle is false.
             */
            private boolean tissingle;
            private int tsinglecount;
            /**
             * tsinglestart and tsingleend are longs with no ordering check, like the validity
             * bounds in TgoodsBean.
             */
            private long tsinglestart;
            private long tsingleend;
            private String tname;
            private String tminiimage;
            private String timage;
            private String tcontent;
            private String tdetail;
            private String tremark;
            private double tmoney;
            private double tmembermoney;
            private double tmarketmoney;
            private double tvirtualrate;
            /**
             * Stored as a raw int with no range check, so any meaning of particular values lies
             * outside this class.
             */
            private int tflag;
            private double tvirtualneed;
            private double tvirtualsendrate;
            private boolean tvirtualalwayssend;
            /**
             * This field is named tsalecount, whereas TgoodsBean uses tsalenum, so code copying
             * between the two must map the names by hand.
             */
            private int tsalecount;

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

            public double getTtotalmoney() {
                return ttotalmoney;
            }

            public void setTtotalmoney(double ttotalmoney) {
                this.ttotalmoney = ttotalmoney;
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

            public double getTtotalvirtual() {
                return ttotalvirtual;
            }

            public void setTtotalvirtual(double ttotalvirtual) {
                this.ttotalvirtual = ttotalvirtual;
            }

            public int getTtag() {
                return ttag;
            }

            public void setTtag(int ttag) {
                this.ttag = ttag;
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

            public double getTvirtualrate() {
                return tvirtualrate;
            }

            public void setTvirtualrate(double tvirtualrate) {
                this.tvirtualrate = tvirtualrate;
            }

            public int getTflag() {
                return tflag;
            }

            public void setTflag(int tflag) {
                this.tflag = tflag;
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

            public int getTsalecount() {
                return tsalecount;
            }

            public void setTsalecount(int tsalecount) {
                this.tsalecount = tsalecount;
            }
        }

        /**
         * Card counterpart of TgoodspackageBean, tied to a card item through tcardgoodsid. It has
         * the same fields, declared in a different order.
         */
        public static class TcardgoodspackageBean {

            /**
             * Defaults to 0 like every int field, so a record never given an identifier reads back
             * 0.
             */
            private int tid;
            /**
             * Where TgoodspackageBean has tgoodsid this record has tcardgoodsid, so a copier that
             * matches fields by name will not carry this value across.
             */
            private int tcardgoodsid;
            private long tdate;
            private long tupdate;
            private int trob;
            private int trobdays;
            private long trobstartdate;
            private long trobenddate;
            private long trobautodate;
            private int trobresetcount;
            /**
             * trobuseronly is an int and trobuseronlydate a long, the same types the goods package
             * record uses for these names.
             */
            private int trobuseronly;
            private String tpackages;
            private long trobuseronlydate;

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

            public int getTrobuseronly() {
                return trobuseronly;
            }

            public void setTrobuseronly(int trobuseronly) {
                this.trobuseronly = trobuseronly;
            }

            public String getTpackages() {
                return tpackages;
            }

            public void setTpackages(String tpackages) {
                this.tpackages = tpackages;
            }

            public long getTrobuseronlydate() {
                return trobuseronlydate;
            }

            /**
             * Like every other setter, it assigns without checks, so a negative value such as -1
             * is stored and returned unchanged.
             */
            public void setTrobuseronlydate(long trobuseronlydate) {
                this.trobuseronlydate = trobuseronlydate;
            }
        }
    }
}
