/*
 * A story category with an id, a name and an image address that can be written to and rebuilt from
 * a Parcel. writeToParcel writes the int first, then the two strings, and the Parcel constructor
 * reads them back in that order.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 故事分类
 */
public class QTStoryCategory implements Parcelable {

    private int categoryId;

    private String categoryName;

    private String categoryImg;

    public QTStoryCategory() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImg() {
        return categoryImg;
    }

    public void setCategoryImg(String categoryImg) {
        this.categoryImg = categoryImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.categoryImg);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must be inserted at
     * the same position in both methods, or every later field is read from the wrong bytes.
     */
    protected QTStoryCategory(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.categoryImg = in.readString();
    }

    public static final Parcelable.Creator<QTStoryCategory> CREATOR = new Parcelable.Creator<QTStoryCategory>() {
        @Override
        public QTStoryCategory createFromParcel(Parcel source) {
            return new QTStoryCategory(source);
        }

        @Override
        public QTStoryCategory[] newArray(int size) {
            return new QTStoryCategory[size];
        }
    };
}
