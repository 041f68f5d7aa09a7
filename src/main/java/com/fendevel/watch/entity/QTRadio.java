/*
 * Holds a radio station's id, name, image, favourite flag and the paging state of its list, and
 * carries them between components as a Parcel. A new instance starts at page 1, while an instance
 * rebuilt from a Parcel takes whatever page number was written. The name and image getters return
 * an empty string in place of null.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 电台
 */
public class QTRadio implements Parcelable {

    /**
     * 主键
     */
    private Long radioId;

    /**
     * 电台名称
     */
    private String radioName;

    /**
     * 电台图片
     */
    private String radioImg;

    /**
     * 是否收藏
     */
    private boolean isFavorite;

    /**
     * 电台列表总数
     */
    private int totalCount;

    /**
     * 当前页码
     */
    private int pageNo = 1;

    public QTRadio() {

    }

    /**
     * Reads in writeToParcel's order; the field initialiser first sets pageNo to 1, then this
     * constructor overwrites it with the parcelled value.
     */
    protected QTRadio(Parcel in) {
        this.radioId = (Long) in.readValue(Long.class.getClassLoader());
        this.radioName = in.readString();
        this.radioImg = in.readString();
        this.isFavorite = in.readByte() != 0;
        this.totalCount = in.readInt();
        this.pageNo = in.readInt();
    }

    public String getRadioName() {
        return (null == radioName) ? "" : radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public String getRadioImg() {
        return (null == radioImg) ? "" : radioImg;
    }

    public void setRadioImg(String radioImg) {
        this.radioImg = radioImg;
    }

    /**
     * isFavorite() and getIsFavorite() read the same field, and both setters write it.
     */
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * pageNo starts at 1 for a newly constructed radio.
     */
    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // radioId is a boxed Long, so writeValue is used to let a null id round-trip; the byte for
        // isFavorite is read back as true when it is non-zero.
        dest.writeValue(this.radioId);
        dest.writeString(this.radioName);
        dest.writeString(this.radioImg);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.pageNo);
    }

    public Long getRadioId() {
        return radioId;
    }

    public void setRadioId(Long radioId) {
        this.radioId = radioId;
    }

    /**
     * The Parcelable framework looks up this static CREATOR field when it rebuilds a radio;
     * newArray only allocates null slots.
     */
    public static final Parcelable.Creator<QTRadio> CREATOR = new Parcelable.Creator<QTRadio>() {
        @Override
        public QTRadio createFromParcel(Parcel source) {
            return new QTRadio(source);
        }

        @Override
        public QTRadio[] newArray(int size) {
            return new QTRadio[size];
        }
    };
}
