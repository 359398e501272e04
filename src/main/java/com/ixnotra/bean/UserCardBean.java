/*
 * Holds a list of records, each pairing one TcardrecordBean with one TcardgoodsBean, as plain
 * mutable data with no logic beyond getters and setters. Data comes in through setters and goes
 * out through getters, and nothing is validated, converted or derived. Every relation between
 * fields, such as matching ids, counts within limits or a start before an end, has to be kept by
 * the code that fills the objects. Unset references and the list stay null, numbers stay 0 or 0.0
 * and flags stay false. Objects are stored by reference, so one record may appear in the list more
 * than once or be shared, and changing it changes every place it appears.
 */
package com.ixnotra.bean;

import java.util.List;

public class UserCardBean {

    /**
     * The list starts null, not empty, so a reader must check for null before iterating.
     * Duplicates and null elements are allowed because nothing filters them.
     */
    private List<TrecordsBean> trecords ;

    public List<TrecordsBean> getTrecords() {
        return trecords;
    }

    /**
     * Stores the caller's list as is, so adding to that list afterwards changes what getTrecords()
     * returns.
     */
    public void setTrecords(List<TrecordsBean> trecords) {
        this.trecords = trecords;
    }

    /**
     * Each TrecordsBean keeps its two parts independently. Either part may be null, and nothing
     * checks that the record's tcardgoodsid equals the goods object's tid.
     */
    public static class TrecordsBean {

        /**
         * Both parts start null. Reading getTcardgoods().getTname() on a record whose goods was
         * never set throws NullPointerException.
         */
        private TcardrecordBean tcardrecord;
        private TcardgoodsBean tcardgoods;

        public TcardrecordBean getTcardrecord() {
            return tcardrecord;
        }

        public void setTcardrecord(TcardrecordBean tcardrecord) {
            this.tcardrecord = tcardrecord;
        }

        public TcardgoodsBean getTcardgoods() {
            return tcardgoods;
        }

        public void setTcardgoods(TcardgoodsBean tcardgoods) {
            this.tcardgoods = tcardgoods;
        }

        /**
         * The int, double and boolean fields default to 0, 0.0 and false, so an omitted value
         * cannot be told apart from a real zero or false.
         */
        public static class TcardrecordBean {

            private int tid;
            private int taccountid;
            private int tbusinessid;
            private int tcardgoodsid;
            /**
             * tdate and tupdate are Strings, so nothing keeps tupdate at or after tdate. Sorting
             * them as text matches time order only if every value uses one fixed-width format.
             */
            private String tdate;
            private String tupdate;
            /**
             * tpaysign and torderno are opaque Strings passed through untouched. No format, length
             * or uniqueness is enforced here.
             */
            private String tpaysign;
            private String topenid;
            private int topentype;
            /**
             * thide, tdelete and tstoped are separate flags, so any mix of them can be set at
             * once; nothing here makes one imply another.
             */
            private boolean thide;
            private boolean tdelete;
            private boolean tstoped;
            private boolean tissingle;
            /**
             * tcount, ttotalcount and tmonthcount are independent ints. No rule here keeps tcount
             * at or below ttotalcount, and adding 1 to 2147483647 wraps to -2147483648.
             */
            private int tcount;
            /**
             * tvalidstart and tvalidend are Strings and tvalidalways is a separate flag. Nothing
             * here orders start before end or clears the dates when tvalidalways is true, so the
             * reader decides which to honour.
             */
            private String tvalidstart;
            private String tvalidend;
            private boolean tvalidalways;
            /**
             * Money amounts are double and carry binary rounding: 0.1 + 0.2 evaluates to
             * 0.30000000000000004. An equality test on sums, such as tmoney against tpaymoney, can
             * fail by a tiny amount, so round before comparing or showing.
             */
            private double tmoney;
            private double tpaymoney;
            /**
             * tvirtualrate, tvirtualneed and tvirtualsend are stored values, not computed ones.
             * For example, tvirtualsend is not derived here from tmoney times tvirtualrate, so
             * changing the rate leaves it untouched.
             */
            private double tvirtualrate;
            private double tvirtualneed;
            private double tvirtualsend;
            private boolean tusevirtual;
            /**
             * tuse is an int, unlike the flags around it, so it can hold more than two states; the
             * class assigns no meaning to its values.
             */
            private int tuse;
            private String torderno;
            /**
             * tpaystate is a bare int with no named constants in this class, so any int is
             * accepted and the meaning of each value is not defined here.
             */
            private int tpaystate;
            /**
             * tbalance and tkill are plain booleans with no link to tpaystate or tuse; each one is
             * set on its own.
             */
            private boolean tbalance;
            private boolean tkill;
            /**
             * tisbind and the tbind fields are kept separately. Setting tisbind to false does not
             * clear tbinddate, tbindphone, tbindcarno, tbindname or tbindencryptcode.
             */
            private boolean tisbind;
            private String tbinddate;
            private String tbindphone;
            private String tbindcarno;
            private String tbindname;
            /**
             * tbindencryptcode is stored and returned as given; this class neither encodes nor
             * decodes it.
             */
            private String tbindencryptcode;
            private int ttotalcount;
            private int tmonthcount;
            private String tusecontent;
            /**
             * tlastusedate is a String here, while _clastusedate in UserCardShopBean is an int, so
             * moving a value between them needs an explicit parse or format.
             */
            private String tlastusedate;
            private String tremark;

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

            /**
             * Getter and setter pass the double through with no rounding, so a value such as
             * 12.345 stays 12.345 until outside code formats it.
             */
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

            public String getTremark() {
                return tremark;
            }

            public void setTremark(String tremark) {
                this.tremark = tremark;
            }
        }

        /**
         * Describes the goods side of a record and shares names such as tmoney, tvirtualrate,
         * tvirtualneed, tissingle and tvalidalways with TcardrecordBean. The two sets are separate
         * fields, so changing one object never changes the other.
         */
        public static class TcardgoodsBean {

            private int tid;
            private String tname;
            private int ttag;
            private String tdate;
            private String tupdate;
            /**
             * thide and tdelete here are the goods object's own flags and are independent of the
             * flags with the same names on TcardrecordBean.
             */
            private boolean thide;
            private boolean tdelete;
            private String tremark;
            /**
             * timage and tminiimage are plain Strings stored untouched. Nothing here checks that
             * they are non-empty or derives one from the other.
             */
            private String timage;
            private String tminiimage;
            private String tdetail;
            /**
             * tflag and ttag are bare ints with no constants in this class, so any int is
             * accepted.
             */
            private int tflag;
            private String tcontent;
            /**
             * tmonthcountlimit and tcarddays are ints with default 0. No method here compares a
             * record's tmonthcount against this limit, so enforcing it falls to the caller.
             */
            private int tmonthcountlimit;
            private int tcarddays;
            private boolean tvalidalways;
            private double tvirtualrate;
            private double tvirtualneed;
            /**
             * The goods bean has tvirtualsendrate where the record bean has tvirtualsend, so a
             * copy between them has to map these two names by hand.
             */
            private double tvirtualsendrate;
            private boolean tvirtualalwayssend;
            /**
             * tissingle is stored independently of tsinglecount, tsinglestart and tsingleend, so
             * setting tissingle to false leaves the other three as they were.
             */
            private boolean tissingle;
            private int tsinglecount;
            private String tsinglestart;
            private String tsingleend;
            /**
             * ttotalmoney and ttotalvirtual are stored totals. Nothing here adds tmoney into them
             * when tsalecount rises, so any running total is kept by the caller.
             */
            private double ttotalmoney;
            private double ttotalvirtual;
            private int tsalecount;
            /**
             * tmoney, tmembermoney and tmarketmoney are three separate doubles, and no ordering
             * among them is enforced.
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

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }

            public int getTtag() {
                return ttag;
            }

            public void setTtag(int ttag) {
                this.ttag = ttag;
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

            public String getTremark() {
                return tremark;
            }

            public void setTremark(String tremark) {
                this.tremark = tremark;
            }

            public String getTimage() {
                return timage;
            }

            public void setTimage(String timage) {
                this.timage = timage;
            }

            public String getTminiimage() {
                return tminiimage;
            }

            public void setTminiimage(String tminiimage) {
                this.tminiimage = tminiimage;
            }

            public String getTdetail() {
                return tdetail;
            }

            public void setTdetail(String tdetail) {
                this.tdetail = tdetail;
            }

            public int getTflag() {
                return tflag;
            }

            public void setTflag(int tflag) {
                this.tflag = tflag;
            }

            public String getTcontent() {
                return tcontent;
            }

            public void setTcontent(String tcontent) {
                this.tcontent = tcontent;
            }

            public int getTmonthcountlimit() {
                return tmonthcountlimit;
            }

            public void setTmonthcountlimit(int tmonthcountlimit) {
                this.tmonthcountlimit = tmonthcountlimit;
            }

            public int getTcarddays() {
                return tcarddays;
            }

            public void setTcarddays(int tcarddays) {
                this.tcarddays = tcarddays;
            }

            public boolean isTvalidalways() {
                return tvalidalways;
            }

            public void setTvalidalways(boolean tvalidalways) {
                this.tvalidalways = tvalidalways;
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

            public String getTsinglestart() {
                return tsinglestart;
            }

            public void setTsinglestart(String tsinglestart) {
                this.tsinglestart = tsinglestart;
            }

            public String getTsingleend() {
                return tsingleend;
            }

            public void setTsingleend(String tsingleend) {
                this.tsingleend = tsingleend;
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

            /**
             * Like every setter here, it overwrites without checks, so Double.NaN or a negative
             * amount is stored as given. NaN compares unequal even to itself, so a later
             * tmarketmoney == x test fails for it.
             */
            public void setTmarketmoney(double tmarketmoney) {
                this.tmarketmoney = tmarketmoney;
            }
        }
    }
}
