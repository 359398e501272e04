/*
 * Carries one goods item's prices, counts, flags and URLs, and lets Android pass it between
 * components by writing it into a Parcel and rebuilding it from one. writeToParcel emits all 26
 * fields in a fixed sequence, and the Parcel constructor reads them back in that same sequence.
 * CREATOR calls that constructor when the framework unpacks the object. The two sequences are the
 * only contract: a field added, removed or moved in one method but not the other shifts every
 * later read. Getters and setters store values as given without checks.
 */
package com.ixnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsBean implements Parcelable {

    private String title; // 名称
    /**
     * Prices and coin amounts are ints with no fractional part; the class itself never does
     * arithmetic on them.
     */
    private int originalPrice;  // 次卡原价
    private int reducePrice;   // 次卡特价
    private int marketPrice; // 市场价
    private int num;  // 购买数量
    /**
     * restNum, robNum and sales have no relation enforced among them; each is set independently.
     */
    private int restNum;
    private int robNum;
    private int sales;
    private boolean canUseCoin;  //能否使用币
    private int id;
    private String content;
    private int payPrice;
    private long payTime;
    private int needCoin; // 需要的币
    private String detailUrl; // 详情url
    private String imgUrl;
    private String imgUrlLarge;   // 大图，用于详情
    private int type;
    private boolean isRob;
    private int robNumLimit;
    private int sendPrice;
    private int useTimes;   //可以洗车次数
    private int usefulDays;  //有效天数
    private boolean isClicked;  //记录用户当前选项
    private boolean isTimesCard; //是否次卡
    private int businessId;

    public String getImgUrlLarge() {
        return imgUrlLarge;
    }

    public void setImgUrlLarge(String imgUrlLarge) {
        this.imgUrlLarge = imgUrlLarge;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    /**
     * Accessor names drop the is from the field, so the bean-style property is timesCard while the
     * field is isTimesCard; the same holds for rob and clicked.
     */
    public boolean isTimesCard() {
        return isTimesCard;
    }

    public void setTimesCard(boolean timesCard) {
        isTimesCard = timesCard;
    }

    public int getUsefulDays() {
        return usefulDays;
    }

    public void setUsefulDays(int usefulDays) {
        this.usefulDays = usefulDays;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public int getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(int sendPrice) {
        this.sendPrice = sendPrice;
    }

    public int getRestNum() {
        return restNum;
    }

    public void setRestNum(int restNum) {
        this.restNum = restNum;
    }

    public int getRobNum() {
        return robNum;
    }

    public void setRobNum(int robNum) {
        this.robNum = robNum;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(int reducePrice) {
        this.reducePrice = reducePrice;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isCanUseCoin() {
        return canUseCoin;
    }

    public void setCanUseCoin(boolean canUseCoin) {
        this.canUseCoin = canUseCoin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getNeedCoin() {
        return needCoin;
    }

    public void setNeedCoin(int needCoin) {
        this.needCoin = needCoin;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRob() {
        return isRob;
    }

    public void setRob(boolean rob) {
        isRob = rob;
    }

    public int getRobNumLimit() {
        return robNumLimit;
    }

    public void setRobNumLimit(int robNumLimit) {
        this.robNumLimit = robNumLimit;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in an order that differs from their declaration order, with sales, robNum and
     * restNum after robNumLimit; the constructor mirrors exactly this order, so keep the two in
     * step when editing either.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset String fields survive the round trip as null.
        dest.writeString(this.title);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.reducePrice);
        dest.writeInt(this.marketPrice);
        dest.writeInt(this.num);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader turns any nonzero
        // byte into true, so true becomes 1 and reads back as 1 != 0, which is true.
        dest.writeByte(this.canUseCoin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.payPrice);
        // payTime is the only long, written with writeLong; reading it back with readInt would
        // misalign every later field.
        dest.writeLong(this.payTime);
        dest.writeInt(this.needCoin);
        dest.writeString(this.detailUrl);
        dest.writeString(this.imgUrl);
        dest.writeString(this.imgUrlLarge);
        dest.writeInt(this.type);
        dest.writeByte(this.isRob ? (byte) 1 : (byte) 0);
        dest.writeInt(this.robNumLimit);
        dest.writeInt(this.sales);
        dest.writeInt(this.robNum);
        dest.writeInt(this.restNum);
        dest.writeInt(this.sendPrice);
        dest.writeInt(this.useTimes);
        dest.writeInt(this.usefulDays);
        dest.writeInt(this.businessId);
        // isClicked is parcelled too, so a selection made before passing the object arrives with
        // it.
        dest.writeByte(this.isClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTimesCard ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument constructor.
     */
    public GoodsBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote, with each type matching: readString for
     * writeString, readInt for writeInt, readLong for writeLong and readByte for writeByte.
     */
    protected GoodsBean(Parcel in) {
        this.title = in.readString();
        this.originalPrice = in.readInt();
        this.reducePrice = in.readInt();
        this.marketPrice = in.readInt();
        this.num = in.readInt();
        // Any nonzero byte reads as true; only 0 gives false.
        this.canUseCoin = in.readByte() != 0;
        this.id = in.readInt();
        this.content = in.readString();
        this.payPrice = in.readInt();
        this.payTime = in.readLong();
        this.needCoin = in.readInt();
        this.detailUrl = in.readString();
        this.imgUrl = in.readString();
        this.imgUrlLarge = in.readString();
        this.type = in.readInt();
        this.isRob = in.readByte() != 0;
        this.robNumLimit = in.readInt();
        this.sales = in.readInt();
        this.robNum = in.readInt();
        this.restNum = in.readInt();
        this.sendPrice = in.readInt();
        this.useTimes = in.readInt();
        this.usefulDays = in.readInt();
        this.businessId = in.readInt();
        this.isClicked = in.readByte() != 0;
        this.isTimesCard = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild GoodsBean objects, so
     * removing or renaming it stops unparcelling.
     */
    public static final Parcelable.Creator<GoodsBean> CREATOR = new Parcelable.Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the fields in write order.
            return new GoodsBean(source);
        }

        // Returns an array of the given size whose slots all start as null.
        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
