/*
 * Holds a store listing as plain data: an outer list whose entries each group one goods record,
 * one package record and one type record. Every class here is a mutable bean with the implicit
 * no-argument constructor and getter/setter pairs, and no logic. Each setter stores its argument
 * and each getter returns the stored value. Links between the records, such as a goods record's
 * tgoodstypeid matching a type record's tid, are kept only by whoever fills the objects. Fields
 * that are never set keep Java defaults: 0, 0.0, false or null.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * The top-level object has no field besides the list, so a fresh instance returns null from
 * getList, not an empty list, until setList is called.
 */
public class StoreGoodsBean {


    /**
     * setList and getList pass the same List object along, so later additions or removals made
     * through the caller's reference also show up through getList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Declared static, as are the three types nested inside it, so code can create one with new
     * StoreGoodsBean.ListBean() alone, without an enclosing StoreGoodsBean instance.
     */
    public static class ListBean {

        /**
         * Each of the three parts can be null on its own, for example an entry that has goods but
         * no package. Code reading an entry has to check each part before calling methods on it.
         */
        private TgoodsBean tgoods;
        private TgoodspackageBean tgoodspackage;
        private TgoodstypeBean tgoodstype;

        public TgoodsBean getTgoods() {
            return tgoods;
        }

        public void setTgoods(TgoodsBean tgoods) {
            this.tgoods = tgoods;
        }

        public TgoodspackageBean getTgoodspackage() {
            return tgoodspackage;
        }

        public void setTgoodspackage(TgoodspackageBean tgoodspackage) {
            this.tgoodspackage = tgoodspackage;
        }

        public TgoodstypeBean getTgoodstype() {
            return tgoodstype;
        }

        public void setTgoodstype(TgoodstypeBean tgoodstype) {
            this.tgoodstype = tgoodstype;
        }

        /**
         * Has the same field names as StoreSecondLevelBean.ListBean plus tselfservice, but here
         * tdate and tupdate are long where that class uses String. Values therefore cannot be
         * copied from one class to the other without converting those two fields.
         */
        public static class TgoodstypeBean {

            private int tid;
            /**
             * Held as a raw long. This class applies no unit, epoch or time zone, so code that
             * formats or compares it must supply its own interpretation.
             */
            private long tdate;
            private long tupdate;
            private boolean thide;
            private boolean tdelete;
            /**
             * tcount, ttotalcount and tdeletecount are three separate ints. No sum among them is
             * derived or checked here, so tcount 5, ttotalcount 3 and tdeletecount 9 are stored
             * together without complaint.
             */
            private int tcount;
            private int ttotalcount;
            private int tdeletecount;
            /**
             * tselfservice, tticket, tshop, toil and tsafe are independent flags. Setting one
             * leaves the others unchanged, so one instance can report several of them as true at
             * once.
             */
            private boolean tselfservice;
            private boolean tticket;
            private boolean tshop;
            private boolean toil;
            private boolean tsafe;
            /**
             * Any int is stored as given, including negative numbers. This class never orders
             * anything by it, so any sorting happens in the code that reads the beans.
             */
            private int tsort;
            /**
             * The image, name and content strings are kept exactly as set. They may be null or
             * empty, and they are never trimmed, checked or resolved here.
             */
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
             * Because the boolean getters use the is prefix, JavaBeans introspection reports this
             * property as thide rather than isThide. The other boolean getters in these classes
             * follow the same rule.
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

            public boolean isTselfservice() {
                return tselfservice;
            }

            public void setTselfservice(boolean tselfservice) {
                this.tselfservice = tselfservice;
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

        /**
         * tgoodsid is a plain int, not a reference to a TgoodsBean. Matching it against a goods
         * tid, such as 12 against 12, is left to callers, and a value with no matching goods is
         * accepted.
         */
        public static class TgoodspackageBean {

            private int tid;
            private int tgoodsid;
            private long tdate;
            private long tupdate;
            /**
             * trob and trobuseronly are ints rather than booleans, so any number, not only 0 or 1,
             * is stored and returned unchanged.
             */
            private int trob;
            private long trobuseronlydate;
            private int trobuseronly;
            /**
             * trobdays is stored next to trobstartdate and trobenddate but is not derived from
             * them, and the three are not cross-checked. An end value lower than the start value
             * is also accepted.
             */
            private int trobdays;
            private long trobstartdate;
            private long trobenddate;
            /**
             * A long like the other date fields here. Nothing in this class acts on it or compares
             * it with the start or end values.
             */
            private long trobautodate;
            /**
             * Stored as given. No setter in this class increments or resets it.
             */
            private int trobresetcount;
            /**
             * Kept as a single String and never split or parsed here, so any structure inside it
             * is opaque to this class.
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

            public String getTpackages() {
                return tpackages;
            }

            public void setTpackages(String tpackages) {
                this.tpackages = tpackages;
            }
        }

        /**
         * tgoodstypeid is a bare int. Nothing ties it to the TgoodstypeBean held in the same
         * ListBean, so the two can disagree, for example 4 here against a type tid of 7.
         */
        public static class TgoodsBean {

            private int tid;
            private int tgoodstypeid;
            private long tdate;
            private long tupdate;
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
             * The amounts are doubles, so binary rounding applies: 0.1 added to 0.2 gives
             * 0.30000000000000004. This class applies no rounding or currency scale on set or get.
             */
            private double tmoney;
            private double tmembermoney;
            private double tmarketmoney;
            /**
             * Stored rather than computed from tsalenum and a price. It holds whatever value the
             * setter last received.
             */
            private double ttotalsalepaymoney;
            private double ttotalvirtual;
            /**
             * tvirtualrate, tvirtualneed and tvirtualsendrate are independent doubles with no
             * range check. Negative values, zero and NaN are all stored unchanged.
             */
            private double tvirtualrate;
            private double tvirtualneed;
            private double tvirtualsendrate;
            /**
             * Stored apart from tvirtualsendrate. Setting this flag to true does not change that
             * rate or any other field here.
             */
            private boolean tvirtualalwayssend;
            /**
             * A double stored as given. No amount in this class is compared against it.
             */
            private double tuselimit;
            /**
             * tvalidalways is not tied to tvalidstart and tvalidend. When it is true the two longs
             * keep their values, and when it is false nothing checks that the start is below the
             * end.
             */
            private boolean tvalidalways;
            private long tvalidstart;
            private long tvalidend;
            /**
             * tsalenum is not capped by ttotalnum here. For example, ttotalnum 10 with tsalenum 12
             * is accepted, so any stock check belongs to the caller.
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
    }
}
