/*
 * A song record with an id, name, image address, duration in milliseconds, size text, play address
 * and uploader, which can be flattened into a Parcel to move between components. A Parcel has no
 * field names, so writeToParcel and the Parcel constructor must handle the fields in the same
 * order with matching types. CREATOR is the hook Android uses to rebuild a song from a parcel.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌曲。Parcelable, since it crosses the player service, intent extras and QTBook's parcel.
 */
public class QTSong implements Parcelable {

    /**
     * 主键
     */
    private Long songId;

    /**
     * 歌曲名称
     */
    private String songName;

    /**
     * 歌曲图片
     */
    private String largeImg;

    /**
     * 歌曲时长(毫秒)
     */
    private long songTime;

    /**
     * 歌曲大小
     */
    private String songSize;

    /**
     * 播放地址
     */
    private String songFileUrl;

    /**
     * 上传者
     */
    private QTUser user;

    public QTSong() {
    }

    public Long getSongId() {
        return songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getLargeImg() {
        return largeImg;
    }

    public long getSongTime() {
        return songTime;
    }

    public String getSongSize() {
        return songSize;
    }

    public String getSongFileUrl() {
        return songFileUrl;
    }

    public QTUser getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used rather than writeLong because songId is a boxed Long that may be
        // null. writeValue tags the type, so readValue returns either null or a Long.
        dest.writeValue(this.songId);
        dest.writeString(this.songName);
        dest.writeString(this.largeImg);
        dest.writeLong(this.songTime);
        dest.writeString(this.songSize);
        dest.writeString(this.songFileUrl);
        // QTUser is Serializable rather than Parcelable, so it goes through Java serialization
        // inside the parcel. The matching readSerializable must stay last in the constructor.
        dest.writeSerializable(this.user);
    }

    protected QTSong(Parcel in) {
        this.songId = (Long) in.readValue(Long.class.getClassLoader());
        this.songName = in.readString();
        this.largeImg = in.readString();
        this.songTime = in.readLong();
        this.songSize = in.readString();
        this.songFileUrl = in.readString();
        this.user = (QTUser) in.readSerializable();
    }

    public static final Parcelable.Creator<QTSong> CREATOR = new Parcelable.Creator<QTSong>() {
        @Override
        public QTSong createFromParcel(Parcel source) {
            return new QTSong(source);
        }

        @Override
        public QTSong[] newArray(int size) {
            return new QTSong[size];
        }
    };
}
