/*
 * Holds one album's details and its favourite state, and flattens them into an Android Parcel so
 * an album can be passed between components. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order, and CREATOR rebuilds instances through that constructor. The name and
 * description getters turn null into an empty string, and the other getters return fields as
 * stored.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QTAlbum implements Parcelable {
    /**
     * 专辑大小
     */
    private long albumSongFilesSize;

    /**
     * 专辑歌手
     */
    private String albumSinger;

    /**
     * 专辑时长
     */
    private long albumSongFilesTime;

    /**
     * 专辑名称
     */
    private String albumName;

    /**
     * 专辑描述
     */
    private String description;

    /**
     * 专辑歌曲数量
     */
    private int albumSongFilesNum;

    /**
     * 专辑图标
     */
    private String albumImg;

    /**
     * 主键
     */
    private Long albumId;

    /**
     * 收藏专辑的主键
     */
    private int favoriteId;

    /**
     * 是否收藏该专辑
     */
    private boolean isCollected;

    public QTAlbum() {

    }

    public long getAlbumSongFilesSize() {
        return albumSongFilesSize;
    }

    public void setAlbumSongFilesSize(long albumSongFilesSize) {
        this.albumSongFilesSize = albumSongFilesSize;
    }

    public String getAlbumSinger() {
        return albumSinger;
    }

    public void setAlbumSinger(String albumSinger) {
        this.albumSinger = albumSinger;
    }

    public long getAlbumSongFilesTime() {
        return albumSongFilesTime;
    }

    public void setAlbumSongFilesTime(long albumSongFilesTime) {
        this.albumSongFilesTime = albumSongFilesTime;
    }

    /**
     * Returns an empty string when no name was set, so display code can use the result without a
     * null check.
     */
    public String getAlbumName() {
        return (null == albumName) ? "" : albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getDescription() {
        return (null == description) ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAlbumSongFilesNum() {
        return albumSongFilesNum;
    }

    public void setAlbumSongFilesNum(int albumSongFilesNum) {
        this.albumSongFilesNum = albumSongFilesNum;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    /**
     * isCollected() and getIsCollected() read the same field, and setCollected and setIsCollected
     * both write it, so a change made through one pair shows in the other.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        this.isCollected = collected;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * albumId is a boxed Long and may be null, which is why writeToParcel writes it with
     * writeValue rather than writeLong.
     */
    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null id survives the round trip and
        // readValue returns it as null.
        dest.writeValue(this.albumId);
        dest.writeLong(this.albumSongFilesSize);
        dest.writeString(this.albumSinger);
        dest.writeLong(this.albumSongFilesTime);
        dest.writeString(this.albumName);
        dest.writeString(this.description);
        dest.writeInt(this.albumSongFilesNum);
        dest.writeString(this.albumImg);
        dest.writeInt(this.favoriteId);
        // The boolean goes out as a single byte, 1 or 0; the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on only one side shifts every later read onto the wrong bytes.
     */
    protected QTAlbum(Parcel in) {
        this.albumId = (Long) in.readValue(Long.class.getClassLoader());
        this.albumSongFilesSize = in.readLong();
        this.albumSinger = in.readString();
        this.albumSongFilesTime = in.readLong();
        this.albumName = in.readString();
        this.description = in.readString();
        this.albumSongFilesNum = in.readInt();
        this.albumImg = in.readString();
        this.favoriteId = in.readInt();
        this.isCollected = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR field when it rebuilds an album;
     * newArray only allocates, so every slot starts as null.
     */
    public static final Creator<QTAlbum> CREATOR = new Creator<QTAlbum>() {
        @Override
        public QTAlbum createFromParcel(Parcel source) {
            return new QTAlbum(source);
        }

        @Override
        public QTAlbum[] newArray(int size) {
            return new QTAlbum[size];
        }
    };
}
