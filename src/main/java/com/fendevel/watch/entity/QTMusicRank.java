/*
 * Describes a ranking playlist, with its id, name, image, description, a request type, a callbacks
 * string and an addr value. It is Parcelable so that it can be put into a fragment's argument
 * Bundle. The fields are written and read in one fixed order, and because the Parcel constructor
 * is private, outside code can rebuild a rank only through CREATOR.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QTMusicRank implements Parcelable {

    /**
     * 主键
     */
    private int playlistId;

    /**
     * 排行榜名称
     */
    private String playlistName;

    /**
     * 排行榜图片
     */
    private String playlistImg;

    /**
     * 排行榜描述
     */
    private String description;

    /**
     * 排行榜请求类型
     */
    private int playlistType;

    /**
     * 请求URL
     */
    private String callbacks;

    /**
     * 排行榜类型
     */
    private int playlistAddr;

    public QTMusicRank() {
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * Only the name getter turns null into an empty string; the image and description getters can
     * still return null.
     */
    public String getPlaylistName() {
        return (null == playlistName) ? "" : playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getPlaylistImg() {
        return playlistImg;
    }

    public void setPlaylistImg(String playlistImg) {
        this.playlistImg = playlistImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(String callbacks) {
        this.callbacks = callbacks;
    }

    public int getPlaylistType() {
        return playlistType;
    }

    public void setPlaylistType(int playlistType) {
        this.playlistType = playlistType;
    }

    public int getPlaylistAddr() {
        return playlistAddr;
    }

    public void setPlaylistAddr(int playlistAddr) {
        this.playlistAddr = playlistAddr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // playlistId is written as a plain int, so it cannot be null; the write order here must
        // match the reads in the private constructor.
        out.writeInt(playlistId);
        out.writeString(playlistName);
        out.writeString(playlistImg);
        out.writeString(description);
        out.writeInt(playlistType);
        out.writeString(callbacks);
        out.writeInt(playlistAddr);
    }

    public static final Creator<QTMusicRank> CREATOR = new Creator<QTMusicRank>() {
        @Override
        public QTMusicRank createFromParcel(Parcel in) {
            return new QTMusicRank(in);
        }

        @Override
        public QTMusicRank[] newArray(int size) {
            return new QTMusicRank[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; changing the order on one side alone corrupts every
     * later field.
     */
    private QTMusicRank(Parcel in) {
        playlistId = in.readInt();
        playlistName = in.readString();
        playlistImg = in.readString();
        description = in.readString();
        playlistType = in.readInt();
        callbacks = in.readString();
        playlistAddr = in.readInt();
    }
}
