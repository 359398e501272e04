/*
 * Holds two parallel lists from a wash-ticket reply: card goods give name and thumbnail, card
 * records give id, date, bind flag and bound plate number. Nothing links an entry in one list to
 * the other except its position, so a reader uses one index for both.
 */
package com.ixnotra.bean;

import java.util.List;

/**
 * 洗车券，tbcardrecord 与 tbcardgoods 按下标对应
 */
public class WashOrderTicketBean {

    private List<TbcardgoodsBean> tbcardgoods;
    private List<TbcardrecordBean> tbcardrecord;

    public List<TbcardgoodsBean> getTbcardgoods() {
        return tbcardgoods;
    }

    public List<TbcardrecordBean> getTbcardrecord() {
        return tbcardrecord;
    }

    public static class TbcardgoodsBean {

        private String _tname;
        private String _tminiimage;

        public String get_tname() {
            return _tname;
        }

        public String get_tminiimage() {
            return _tminiimage;
        }
    }

    public static class TbcardrecordBean {

        private int _tid;
        private long _tdate;
        private boolean _tisbind;
        private String _tbindcarno;

        public int get_tid() {
            return _tid;
        }

        public long get_tdate() {
            return _tdate;
        }

        public boolean is_tisbind() {
            return _tisbind;
        }

        public String get_tbindcarno() {
            return _tbindcarno;
        }
    }
}
