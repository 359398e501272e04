/*
 * Holds a list of record entries, each a plain holder of ids, a card name, a long value, two
 * flags, an image string and a business name. Setters assign and getters return the stored values
 * with no checks or copies.
 */
package com.ixnotra.bean;

import java.util.List;

public class UserWashRecordBean {

    /**
     * Starts as null rather than empty; the setter keeps the caller's list reference, so later
     * changes to that list are visible through getRecords.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Declared static, so entries are created without an outer UserWashRecordBean instance.
     */
    public static class RecordsBean {

        private int tid;
        private int tcardrecordid;
        private int tcardid;
        private String tcardname;
        private int tuserid;
        private long tdate;
        /**
         * tcheck and tcheckresult are separate booleans, both false by default; nothing ties
         * tcheckresult to whether tcheck is set.
         */
        private boolean tcheck;
        private boolean tcheckresult;
        private String timage;
        private String tbusinessname;


        /**
         * The accessor for the last-declared field comes first; the order does not matter.
         */
        public String getTbusinessname() {
            return tbusinessname;
        }

        public void setTbusinessname(String tbusinessname) {
            this.tbusinessname = tbusinessname;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getTcardrecordid() {
            return tcardrecordid;
        }

        public void setTcardrecordid(int tcardrecordid) {
            this.tcardrecordid = tcardrecordid;
        }

        public int getTcardid() {
            return tcardid;
        }

        public void setTcardid(int tcardid) {
            this.tcardid = tcardid;
        }

        public String getTcardname() {
            return tcardname;
        }

        public void setTcardname(String tcardname) {
            this.tcardname = tcardname;
        }

        public int getTuserid() {
            return tuserid;
        }

        public void setTuserid(int tuserid) {
            this.tuserid = tuserid;
        }

        public long getTdate() {
            return tdate;
        }

        public void setTdate(long tdate) {
            this.tdate = tdate;
        }

        public boolean isTcheck() {
            return tcheck;
        }

        public void setTcheck(boolean tcheck) {
            this.tcheck = tcheck;
        }

        public boolean isTcheckresult() {
            return tcheckresult;
        }

        public void setTcheckresult(boolean tcheckresult) {
            this.tcheckresult = tcheckresult;
        }

        public String getTimage() {
            return timage;
        }

        public void setTimage(String timage) {
            this.timage = timage;
        }
    }
}
