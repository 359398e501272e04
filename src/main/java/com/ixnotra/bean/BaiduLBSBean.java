/*
 * Holds the contents list of a store search reply, where each ContentsBean is Parcelable so one
 * store can be passed in an Intent. writeToParcel and the Parcel constructor move the same fields
 * in the same order: six strings, the location list, then distance. CREATOR rebuilds entries
 * through that constructor, so a new field must be added to both at the same position or every
 * later field reads shifted data.
 */
package com.ixnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 云检索返回的门店列表
 */
public class BaiduLBSBean {

    private List<ContentsBean> contents;

    public static class ContentsBean implements Parcelable {

        private String title;
        private String address;
        private String tphone;
        private String tminiimages;
        private String cprice;
        private String cmemberprice;
        /**
         * 经纬度 [lng, lat]
         */
        private List<Double> location;
        /**
         * 距离（米）
         */
        private int distance;

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getTphone() {
            return tphone;
        }

        public String getTminiimages() {
            return tminiimages;
        }

        public String getCprice() {
            return cprice;
        }

        public String getCmemberprice() {
            return cmemberprice;
        }

        public List<Double> getLocation() {
            return location;
        }

        public int getDistance() {
            return distance;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(address);
            dest.writeString(tphone);
            dest.writeString(tminiimages);
            dest.writeString(cprice);
            dest.writeString(cmemberprice);
            // writeList stores each Double with a type tag, which readList on the other side
            // relies on.
            dest.writeList(location);
            dest.writeInt(distance);
        }

        protected ContentsBean(Parcel in) {
            title = in.readString();
            address = in.readString();
            tphone = in.readString();
            tminiimages = in.readString();
            cprice = in.readString();
            cmemberprice = in.readString();
            // readList fills an existing list rather than creating one, so a fresh list is made
            // first; a null location written by writeList comes back as an empty list, not null.
            location = new ArrayList<>();
            in.readList(location, Double.class.getClassLoader());
            distance = in.readInt();
        }

        public static final Creator<ContentsBean> CREATOR = new Creator<ContentsBean>() {
            @Override
            public ContentsBean createFromParcel(Parcel in) {
                return new ContentsBean(in);
            }

            @Override
            public ContentsBean[] newArray(int size) {
                return new ContentsBean[size];
            }
        };
    }
}
