/*
 * Holds a mutable tree of order data with no logic of its own: a top-level list of entries, each
 * bundling four nested objects for goods, package, record and type details. Every class is a plain
 * holder whose setters assign and whose getters return the stored value, with no validation,
 * copying or derived values anywhere. Accessors follow JavaBeans naming (get and set pairs, with
 * an is prefix for booleans), so bean-based tools see properties named after the fields. Objects
 * start at Java defaults, so references are null and numbers and flags are zero or false until
 * set.
 */
package com.ixnotra.bean;

import java.util.List;

public class UserOrderBean {

    /**
     * Starts as null, not as an empty list, so a holder that was never filled returns null from
     * getTrecords, and callers that iterate it must check first.
     */
    private List<TrecordsBean> trecords;

    /**
     * Returns the stored reference itself, so adding to or removing from the returned list changes
     * the list this object holds.
     */
    public List<TrecordsBean> getTrecords() {
        return trecords;
    }

    /**
     * Stores the given list as it is, including null, with no copy, so later changes the caller
     * makes to that list show up here too.
     */
    public void setTrecords(List<TrecordsBean> trecords) {
        this.trecords = trecords;
    }

    /**
     * Declared static, so entries can be created with new UserOrderBean.TrecordsBean() without an
     * enclosing UserOrderBean instance. Its four parts are set independently and any of them may
     * stay null, so code reading an entry should check each part before use.
     */
    public static class TrecordsBean {

        /**
         * The four part references are not linked by this class; for example, nothing here checks
         * that tgoods.getTid() equals tgoodsrecord.getTgoodsid() or tgoodspackage.getTgoodsid(),
         * so keeping them consistent is up to whoever fills the entry.
         */
        private TgoodsBean tgoods;
        private TgoodspackageBean tgoodspackage;
        private TgoodsrecordBean tgoodsrecord;
        private TgoodstypeBean tgoodstype;

        /**
         * Accessors appear in a different order from the fields; the order has no effect, because
         * each pair reads or writes only its own field.
         */
        public TgoodsrecordBean getTgoodsrecord() {
            return tgoodsrecord;
        }

        public void setTgoodsrecord(TgoodsrecordBean tgoodsrecord) {
            this.tgoodsrecord = tgoodsrecord;
        }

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
         * Holds the flags, counters, sort key, image strings and two long values of a type entry;
         * like the other nested classes, it only stores what its setters receive.
         */
        public static class TgoodstypeBean {

            private String tcontent;
            private int tcount;
            private long tdate;
            /**
             * Boolean fields default to false, so a flag that was never set reads as false and
             * cannot be told apart from one set to false explicitly.
             */
            private boolean tdelete;
            private int tdeletecount;
            private boolean thide;
            /**
             * The int tid defaults to 0 when unset, so a zero id here may mean the value was never
             * filled in.
             */
            private int tid;
            private String timage;
            private String tminiimage;
            private String tname;
            private boolean toil;
            private boolean tsafe;
            private boolean tselfservice;
            private boolean tshop;
            private int tsort;
            private boolean tticket;
            /**
             * ttotalcount is stored apart from tcount and tdeletecount; no sum or difference
             * between them is computed or enforced here, so callers of the setters must keep them
             * consistent.
             */
            private int ttotalcount;
            private long tupdate;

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
             * Under JavaBeans rules, the is prefix instead of get makes the property name thide;
             * renaming this method changes the property name that name-based tools see.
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

            /**
             * tsort is a plain int with no range check; negative values and duplicates across
             * entries are accepted as given, and this class does no sorting itself.
             */
            public int getTsort() {
                return tsort;
            }

            public void setTsort(int tsort) {
                this.tsort = tsort;
            }


            /**
             * String fields such as tminiimage, timage, tname and tcontent default to null and are
             * returned unchanged, so readers should expect null as well as empty strings.
             */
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
         * Holds ids, one tpackages string and a group of trob-prefixed int and long fields, with
         * plain accessors and no checks between them.
         */
        public static class TgoodspackageBean {

            private long tdate;
            /**
             * tgoodsid is a plain int, not a reference to a TgoodsBean; nothing here resolves it
             * or confirms that it matches the tgoods part of the same entry.
             */
            private int tgoodsid;
            private int tid;
            /**
             * tpackages is kept as one String; if it carries several values, this class does not
             * split or parse them, so the reader must handle any structure inside it.
             */
            private String tpackages;
            /**
             * The trob fields mix int and long types, and nothing here checks how they relate; for
             * example, trobstartdate may be after trobenddate, and trobdays need not agree with
             * their difference.
             */
            private int trob;
            private long trobautodate;
            private int trobdays;
            private long trobenddate;
            private int trobresetcount;
            private long trobstartdate;
            private int trobuseronly;
            private long trobuseronlydate;
            private long tupdate;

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

            /**
             * getTrob returns an int rather than a boolean, so any value is accepted; code that
             * treats it as a flag must decide for itself what a non-zero value means.
             */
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

            /**
             * trobuseronly is also an int, with trobuseronlydate beside it; nothing here ties a
             * non-zero trobuseronly to a non-zero date or the reverse.
             */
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
         * Goods item with prices, limits and validity window.
         */
        public static class TgoodsBean {

            /**
             * Fields cover names, texts, images, several double amounts, int counts, boolean flags
             * and long values for a validity window; as elsewhere, setters store their input
             * exactly as given.
             */
            private String tcontent;
            private long tdate;
            private boolean tdelete;
            private String tdetail;
            private int tgoodstypeid;
            private boolean thide;
            private int tid;
            private String timage;
            /**
             * The amount fields are double, which is binary floating point, so a value such as 0.1
             * is held approximately, and comparing these values with == or summing many of them
             * can show small rounding differences.
             */
            private double tmarketmoney;
            private double tmembermoney;
            private String tminiimage;
            private double tmoney;
            private String tname;
            private boolean tneedbind;
            /**
             * tsalenum and ttotalnum are separate ints; nothing here stops tsalenum from exceeding
             * ttotalnum or computes what remains. With ttotalnum 100 and tsalenum 30, the 70 left
             * exists only if a caller subtracts.
             */
            private int tsalenum;
            private boolean tselfservice;
            private int tsort;
            private int ttotalnum;
            private double ttotalsalepaymoney;
            private double ttotalvirtual;
            private long tupdate;
            private double tuselimit;
            /**
             * tvalidalways, tvalidstart and tvalidend are independent fields; this class neither
             * decides which one takes precedence nor checks that the start precedes the end, so
             * that logic belongs wherever validity is evaluated.
             */
            private boolean tvalidalways;
            private long tvalidend;
            private long tvalidstart;
            /**
             * tvirtualalwayssend is a boolean stored next to the double fields tvirtualneed,
             * tvirtualrate and tvirtualsendrate; no value is derived from another among them.
             */
            private boolean tvirtualalwayssend;
            private double tvirtualneed;
            private double tvirtualrate;
            private double tvirtualsendrate;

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

            /**
             * Returns the stored double unchanged; no rounding or currency handling happens here,
             * so any formatting is left to the caller.
             */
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

            /**
             * tuselimit is a double here and also in TgoodsrecordBean; these are two separate
             * fields, so changing one does not update the other.
             */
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
         * Holds a per-entry record with its own copies of the amount fields, ids, pay and use
         * state, bind details and strings; these values are independent of the TgoodsBean in the
         * same entry, so editing one does not change the other.
         */
        public static class TgoodsrecordBean {

            private boolean tbalance;
            private String tcontent;
            private long tdate;
            private int tgoodsid;
            private int tid;
            private boolean tisbind;
            private boolean tkill;
            private double tmarketmoney;
            private double tmembermoney;
            private double tmoney;
            private boolean tneedbind;
            /**
             * taccountid, tbusinessid and tgoodsid are plain ints that default to 0; nothing here
             * looks them up or checks that they exist.
             */
            private int taccountid;
            private int tbusinessid;
            private String topenid;
            private int topentype;
            /**
             * torderno is held as a String, so leading zeros or letters in it are kept exactly,
             * unlike in the int ids.
             */
            private String torderno;
            private double tpaymoney;
            private String tpaysign;
            /**
             * tpaystate accepts any int; this class defines no constants or allowed range, so the
             * meaning of each value is set outside it.
             */
            private int tpaystate;
            private long tupdate;
            /**
             * tuse is an int while tusevirtual is a boolean; the two are stored separately, and
             * nothing here derives one from the other.
             */
            private int tuse;
            private long tusedate;
            private double tuselimit;
            private boolean tusevirtual;
            private double tvirtualneed;
            private double tvirtualrate;
            private double tvirtualsend;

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

            public long getTusedate() {
                return tusedate;
            }

            public void setTusedate(long tusedate) {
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

            /**
             * Reads a field declared near the end of the class; Java allows members in any order,
             * so this works like every other getter.
             */
            public long getTbinddate() {
                return tbinddate;
            }

            public void setTbinddate(long tbinddate) {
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

            public void setTcontent(String tcontent) {
                this.tcontent = tcontent;
            }

            /**
             * These fields sit after the accessors but behave like the ones at the top: each
             * starts at its default (0 for tbinddate, null for the strings) until a setter runs.
             */
            private long tbinddate;
            private String tbindphone;
            private String tbindcarno;
            private String tbindname;
            /**
             * tencryptcode is stored and returned verbatim; this class does no encoding or
             * decoding on it.
             */
            private String tencryptcode;

        }
    }
}
