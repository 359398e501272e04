/*
 * Holds one limit amount and a tree of nested records as plain mutable objects, with no logic
 * beyond reading and writing fields. A caller builds or reads the tree top-down: ScanUseLimitBean
 * owns a TbusinessexBean, which owns a TbusinessBean, a TbusinesstypeBean and a TbusinesscityBean
 * plus one flag. Every getter returns the stored field and every setter overwrites it, with no
 * validation, copying or synchronization, so nested instances are shared with whoever passed them
 * in. Fields never set keep Java defaults: 0 or 0.0 for numbers, false for booleans and null for
 * Strings and nested objects.
 */
package com.ixnotra.bean;

/**
 * A new instance has ttotalmoneylimit 0.0 and tbusinessex null, so a chain such as
 * getTbusinessex().getTbusiness() on it throws NullPointerException unless setTbusinessex was
 * called first.
 */
public class ScanUseLimitBean {

    /**
     * Stored as a double, so a value is kept as its nearest binary fraction; for example 0.1 + 0.2
     * evaluates to 0.30000000000000004, not 0.3, which shows up if this limit is compared with a
     * sum of other double amounts.
     */
    private double ttotalmoneylimit;
    /**
     * Stays null until setTbusinessex is called; the class never creates this object itself.
     */
    private TbusinessexBean tbusinessex;


    public double getTtotalmoneylimit() {
        return ttotalmoneylimit;
    }

    public void setTtotalmoneylimit(double ttotalmoneylimit) {
        this.ttotalmoneylimit = ttotalmoneylimit;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this object's nested
     * state directly.
     */
    public TbusinessexBean getTbusinessex() {
        return tbusinessex;
    }

    /**
     * Keeps the caller's object, not a copy, so later changes through either reference are seen by
     * both; passing null clears the link.
     */
    public void setTbusinessex(TbusinessexBean tbusinessex) {
        this.tbusinessex = tbusinessex;
    }

    /**
     * Static nested class, so it can be created without an enclosing instance, as new
     * ScanUseLimitBean.TbusinessexBean(), and holds no hidden reference to one. Its three record
     * references start null and its flag starts false.
     */
    public static class TbusinessexBean {

        private TbusinessBean tbusiness;
        /**
         * No code ties this object to TbusinessBean.tbusinesstypeid; setting one leaves the other
         * unchanged, so a caller filling both sets each separately.
         */
        private TbusinesstypeBean tbusinesstype;
        /**
         * Like tbusinesstype, this is independent of every int field in TbusinessBean; nothing
         * copies or checks ids between them.
         */
        private TbusinesscityBean tbusinesscity;
        /**
         * Booleans get an is-prefixed getter (isTismain) instead of get..., following the
         * JavaBeans convention, so bean introspection sees a property named tismain.
         */
        private boolean tismain;

        public TbusinessBean getTbusiness() {
            return tbusiness;
        }

        public void setTbusiness(TbusinessBean tbusiness) {
            this.tbusiness = tbusiness;
        }

        public TbusinesstypeBean getTbusinesstype() {
            return tbusinesstype;
        }

        public void setTbusinesstype(TbusinesstypeBean tbusinesstype) {
            this.tbusinesstype = tbusinesstype;
        }

        public TbusinesscityBean getTbusinesscity() {
            return tbusinesscity;
        }

        public void setTbusinesscity(TbusinesscityBean tbusinesscity) {
            this.tbusinesscity = tbusinesscity;
        }

        public boolean isTismain() {
            return tismain;
        }

        public void setTismain(boolean tismain) {
            this.tismain = tismain;
        }

        /**
         * The widest record in the tree, mixing ints, longs, doubles, booleans and Strings. No
         * setter checks one field against another: calling setThighitemmoney(10.0) and then
         * setTlowitemmoney(50.0) stores both values as given.
         */
        public static class TbusinessBean {
            /**
             * The int id fields range from -2,147,483,648 to 2,147,483,647 and read 0 when never
             * set, which a reader cannot tell apart from an explicit 0.
             */
            private int tid;
            private int tdatacityid;
            private int tbusinesstypeid;
            private int taccountopenid;
            /**
             * tdate and tupdate are long, unlike the int tfirenddate and tsessiondate, so they can
             * hold values above 2,147,483,647 that an int field cannot.
             */
            private long tdate;
            private long tupdate;
            private int ttype;
            private int tusertype;
            private int tsort;
            /**
             * Each boolean here starts false, so a new instance reports false from every is-getter
             * until the matching setter runs.
             */
            private boolean tactive;
            private boolean tconnect;
            private boolean tfirendpack;
            private boolean tfirendmoney;
            /**
             * Kept as a double like the other amounts; no code compares it with tfirendcount,
             * tfirenddate or any money field.
             */
            private double tfirendmoneylimit;
            /**
             * An int, not a long; storing a long here needs an explicit cast that keeps only the
             * low 32 bits, e.g. (int) 3_000_000_000L gives -1_294_967_296.
             */
            private int tfirenddate;
            private int tfirendcount;
            private boolean tisstar;
            private boolean tservicecoreneedcheck;
            private boolean tservicecore;
            private boolean tserviceshop;
            private boolean tserviceoil;
            private boolean tservicesafe;
            private int tlevel;
            private double tvirtualrate;
            /**
             * These String fields start null, not empty, so a caller comparing them should handle
             * null before calling methods such as equals or length on the value.
             */
            private String tusername;
            private String tpassword;
            private String tcompanyname;
            private String tname;
            private String tphone;
            private String tpoint;
            private boolean tlbssync;
            private String taddress;
            private String tcontent;
            private String timages;
            private String tminiimages;
            /**
             * These amounts are separate double fields with no code linking them: setting tmoney
             * does not update ttotalmoney, and setting treward does not update ttotalreward, so a
             * caller changing one sets any related total itself.
             */
            private double ttotalmoney;
            private double ttotalvirtual;
            /**
             * A long, matching tdate and tupdate rather than the int date-named fields.
             */
            private long titemlastdate;
            private double titemmoney;
            private double tlowitemmoney;
            private double thighitemmoney;
            private double tmoney;
            private double tvirtual;
            private double ttotalreward;
            private double treward;
            /**
             * tsession and tsessiondate are set independently; clearing one with its setter leaves
             * the other as it was.
             */
            private String tsession;
            private int tsessiondate;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTdatacityid() {
                return tdatacityid;
            }

            public void setTdatacityid(int tdatacityid) {
                this.tdatacityid = tdatacityid;
            }

            public int getTbusinesstypeid() {
                return tbusinesstypeid;
            }

            public void setTbusinesstypeid(int tbusinesstypeid) {
                this.tbusinesstypeid = tbusinesstypeid;
            }

            public int getTaccountopenid() {
                return taccountopenid;
            }

            public void setTaccountopenid(int taccountopenid) {
                this.taccountopenid = taccountopenid;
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

            public int getTtype() {
                return ttype;
            }

            public void setTtype(int ttype) {
                this.ttype = ttype;
            }

            public int getTusertype() {
                return tusertype;
            }

            public void setTusertype(int tusertype) {
                this.tusertype = tusertype;
            }

            public int getTsort() {
                return tsort;
            }

            public void setTsort(int tsort) {
                this.tsort = tsort;
            }

            public boolean isTactive() {
                return tactive;
            }

            public void setTactive(boolean tactive) {
                this.tactive = tactive;
            }

            public boolean isTconnect() {
                return tconnect;
            }

            public void setTconnect(boolean tconnect) {
                this.tconnect = tconnect;
            }

            public boolean isTfirendpack() {
                return tfirendpack;
            }

            public void setTfirendpack(boolean tfirendpack) {
                this.tfirendpack = tfirendpack;
            }

            public boolean isTfirendmoney() {
                return tfirendmoney;
            }

            public void setTfirendmoney(boolean tfirendmoney) {
                this.tfirendmoney = tfirendmoney;
            }

            public double getTfirendmoneylimit() {
                return tfirendmoneylimit;
            }

            public void setTfirendmoneylimit(double tfirendmoneylimit) {
                this.tfirendmoneylimit = tfirendmoneylimit;
            }

            public int getTfirenddate() {
                return tfirenddate;
            }

            public void setTfirenddate(int tfirenddate) {
                this.tfirenddate = tfirenddate;
            }

            public int getTfirendcount() {
                return tfirendcount;
            }

            public void setTfirendcount(int tfirendcount) {
                this.tfirendcount = tfirendcount;
            }

            public boolean isTisstar() {
                return tisstar;
            }

            public void setTisstar(boolean tisstar) {
                this.tisstar = tisstar;
            }

            public boolean isTservicecoreneedcheck() {
                return tservicecoreneedcheck;
            }

            public void setTservicecoreneedcheck(boolean tservicecoreneedcheck) {
                this.tservicecoreneedcheck = tservicecoreneedcheck;
            }

            public boolean isTservicecore() {
                return tservicecore;
            }

            public void setTservicecore(boolean tservicecore) {
                this.tservicecore = tservicecore;
            }

            public boolean isTserviceshop() {
                return tserviceshop;
            }

            public void setTserviceshop(boolean tserviceshop) {
                this.tserviceshop = tserviceshop;
            }

            public boolean isTserviceoil() {
                return tserviceoil;
            }

            public void setTserviceoil(boolean tserviceoil) {
                this.tserviceoil = tserviceoil;
            }

            public boolean isTservicesafe() {
                return tservicesafe;
            }

            public void setTservicesafe(boolean tservicesafe) {
                this.tservicesafe = tservicesafe;
            }

            public int getTlevel() {
                return tlevel;
            }

            public void setTlevel(int tlevel) {
                this.tlevel = tlevel;
            }

            public double getTvirtualrate() {
                return tvirtualrate;
            }

            public void setTvirtualrate(double tvirtualrate) {
                this.tvirtualrate = tvirtualrate;
            }

            public String getTusername() {
                return tusername;
            }

            public void setTusername(String tusername) {
                this.tusername = tusername;
            }

            /**
             * Returns the stored String exactly as set, with no transformation.
             */
            public String getTpassword() {
                return tpassword;
            }

            public void setTpassword(String tpassword) {
                this.tpassword = tpassword;
            }

            public String getTcompanyname() {
                return tcompanyname;
            }

            public void setTcompanyname(String tcompanyname) {
                this.tcompanyname = tcompanyname;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }

            public String getTphone() {
                return tphone;
            }

            public void setTphone(String tphone) {
                this.tphone = tphone;
            }

            public String getTpoint() {
                return tpoint;
            }

            public void setTpoint(String tpoint) {
                this.tpoint = tpoint;
            }

            public boolean isTlbssync() {
                return tlbssync;
            }

            public void setTlbssync(boolean tlbssync) {
                this.tlbssync = tlbssync;
            }

            public String getTaddress() {
                return taddress;
            }

            public void setTaddress(String taddress) {
                this.taddress = taddress;
            }

            public String getTcontent() {
                return tcontent;
            }

            public void setTcontent(String tcontent) {
                this.tcontent = tcontent;
            }

            /**
             * Holds a single String; any splitting into several values is up to the caller, since
             * no code here parses it.
             */
            public String getTimages() {
                return timages;
            }

            public void setTimages(String timages) {
                this.timages = timages;
            }

            public String getTminiimages() {
                return tminiimages;
            }

            public void setTminiimages(String tminiimages) {
                this.tminiimages = tminiimages;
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

            public long getTitemlastdate() {
                return titemlastdate;
            }

            public void setTitemlastdate(long titemlastdate) {
                this.titemlastdate = titemlastdate;
            }

            public double getTitemmoney() {
                return titemmoney;
            }

            public void setTitemmoney(double titemmoney) {
                this.titemmoney = titemmoney;
            }

            public double getTlowitemmoney() {
                return tlowitemmoney;
            }

            public void setTlowitemmoney(double tlowitemmoney) {
                this.tlowitemmoney = tlowitemmoney;
            }

            public double getThighitemmoney() {
                return thighitemmoney;
            }

            public void setThighitemmoney(double thighitemmoney) {
                this.thighitemmoney = thighitemmoney;
            }

            public double getTmoney() {
                return tmoney;
            }

            public void setTmoney(double tmoney) {
                this.tmoney = tmoney;
            }

            public double getTvirtual() {
                return tvirtual;
            }

            public void setTvirtual(double tvirtual) {
                this.tvirtual = tvirtual;
            }

            public double getTtotalreward() {
                return ttotalreward;
            }

            public void setTtotalreward(double ttotalreward) {
                this.ttotalreward = ttotalreward;
            }

            public double getTreward() {
                return treward;
            }

            public void setTreward(double treward) {
                this.treward = treward;
            }

            public String getTsession() {
                return tsession;
            }

            public void setTsession(String tsession) {
                this.tsession = tsession;
            }

            /**
             * Returns an int, so any value stored here already fits the int range noted for
             * tfirenddate.
             */
            public int getTsessiondate() {
                return tsessiondate;
            }

            public void setTsessiondate(int tsessiondate) {
                this.tsessiondate = tsessiondate;
            }
        }

        /**
         * A separate record whose tid, tdate, tname, tsort, tactive and amount fields share names
         * with TbusinessBean but are independent storage, so setting tmoney here leaves
         * TbusinessBean's tmoney unchanged.
         */
        public static class TbusinesstypeBean {

            private int tid;
            private long tdate;
            private String tname;
            private int ttag;
            private int tflag;
            private int tsort;
            private boolean tactive;
            /**
             * As in TbusinessBean, these four doubles are not linked by code; changing tmoney or
             * tvirtual does not adjust ttotalmoney or ttotalvirtual.
             */
            private double ttotalmoney;
            private double ttotalvirtual;
            private double tmoney;
            private double tvirtual;
            /**
             * An int counter starting at 0; no code here increments it, so it changes only through
             * setTcount.
             */
            private int tcount;
            private String tremark;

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

            public int getTflag() {
                return tflag;
            }

            public void setTflag(int tflag) {
                this.tflag = tflag;
            }

            public int getTsort() {
                return tsort;
            }

            public void setTsort(int tsort) {
                this.tsort = tsort;
            }

            public boolean isTactive() {
                return tactive;
            }

            public void setTactive(boolean tactive) {
                this.tactive = tactive;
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

            public double getTmoney() {
                return tmoney;
            }

            public void setTmoney(double tmoney) {
                this.tmoney = tmoney;
            }

            public double getTvirtual() {
                return tvirtual;
            }

            public void setTvirtual(double tvirtual) {
                this.tvirtual = tvirtual;
            }

            public int getTcount() {
                return tcount;
            }

            public void setTcount(int tcount) {
                this.tcount = tcount;
            }

            public String getTremark() {
                return tremark;
            }

            public void setTremark(String tremark) {
                this.tremark = tremark;
            }
        }

        /**
         * Has a tparentid int next to tid but holds no reference to another TbusinesscityBean;
         * tparentid is a plain number and nothing here resolves it to an object.
         */
        public static class TbusinesscityBean {

            private int tid;
            private int tparentid;
            private long tdate;
            private long tupdate;
            private int ttype;
            /**
             * Both flags start false, so isThide() and isTdelete() return false on a new instance
             * until their setters run.
             */
            private boolean thide;
            private boolean tdelete;
            private String tname;
            /**
             * tsortchar and tsortname are plain Strings with no length or format check; a value of
             * any length, including empty, is stored as given.
             */
            private String tsortchar;
            private String tsortname;
            private String tpoint;
            private String tmapurl;

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public int getTparentid() {
                return tparentid;
            }

            public void setTparentid(int tparentid) {
                this.tparentid = tparentid;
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

            public int getTtype() {
                return ttype;
            }

            public void setTtype(int ttype) {
                this.ttype = ttype;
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

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }

            public String getTsortchar() {
                return tsortchar;
            }

            public void setTsortchar(String tsortchar) {
                this.tsortchar = tsortchar;
            }

            public String getTsortname() {
                return tsortname;
            }

            public void setTsortname(String tsortname) {
                this.tsortname = tsortname;
            }

            public String getTpoint() {
                return tpoint;
            }

            public void setTpoint(String tpoint) {
                this.tpoint = tpoint;
            }

            public String getTmapurl() {
                return tmapurl;
            }

            /**
             * Stores the String as given; an empty, null or malformed value is kept without any
             * check.
             */
            public void setTmapurl(String tmapurl) {
                this.tmapurl = tmapurl;
            }
        }
    }
}
