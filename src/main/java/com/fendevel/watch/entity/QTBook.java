/*
 * Carries a picture book's details, counters and an optional nested QTSong, and writes them to and
 * reads them from an Android Parcel. The like and recording counters are formatted for display,
 * switching above 9999 to a one-decimal count of ten-thousands with the 万 suffix. The like flag is
 * stored as the int 1 or 0 but is exposed both as a boolean and as the raw int. writeToParcel and
 * the Parcel constructor must keep the same field order, including the nested song, which is
 * written last.
 */
package com.fendevel.watch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class QTBook implements Parcelable {
    /**
     * 主键
     */
    private Long id;

    /**
     * 歌曲id
     */
    private long songId;

    /**
     * 绘本封面
     */
    private String pressBookImg;

    /**
     * 绘本路径
     */
    private String url;

    /**
     * 绘本名称
     */
    private String bookName;

    /**
     * 绘本Id
     */
    private int bookId;

    /**
     * 喜欢数量
     */
    private long likeCount;

    /**
     * 购买路径
     */
    private String buyUrl;

    /**
     * 是否收藏(1:是，0:否)
     */
    private int isLike;

    /**
     * 绘本内容
     */
    private String content;

    /**
     * 故事详情URL路径
     */
    private String contentUrl;

    /**
     * 绘本内容
     */
    private String bookUrl;

    /**
     * 录制数量
     */
    private int songCount;

    /**
     * 绘本的封面
     */
    private String letterPage;

    /**
     * 创建时间
     */
    private long time;

    /**
     * 制作人信息
     */
    private String nickname;

    /**
     * 音频路径
     */
    private String songPath;

    /**
     * 歌曲信息
     */
    private QTSong song;

    /**
     * 绘本页图片
     */
    private String pageImgUrl;

    public QTBook() {

    }

    /**
     * Starts every URL and text field except nickname and songPath as an empty string, so display
     * code reading them gets no null; id, nickname, songPath, song and the numeric fields keep
     * their defaults.
     */
    public QTBook(int bookId) {
        this.url = "";
        this.bookId = bookId;
        this.bookName = "";
        this.bookUrl = "";
        this.buyUrl = "";
        this.content = "";
        this.contentUrl = "";
        this.letterPage = "";
        this.pageImgUrl = "";
        this.pressBookImg = "";
    }

    /**
     * Values up to 9999 come back as plain digits; larger ones are divided by 10000 and formatted
     * with one decimal, so 12345 becomes 1.2345 and then 1.2万, and 99999 becomes 10.0万.
     */
    public String getLikeCountStr() {
        String likeCountStr = "";
        if (likeCount > 9999l) {
            // DecimalFormat uses the default locale's symbols and half-even rounding, so the
            // decimal separator depends on the device locale.
            DecimalFormat df = new DecimalFormat("###.0");
            double likeCountDou = (likeCount * 1.0) / 10000;
            likeCountStr = df.format(likeCountDou) + "万";
        } else {
            likeCountStr = String.valueOf(likeCount);
        }

        return likeCountStr;
    }

    /**
     * Formats the int songCount the same way as getLikeCountStr, so 9999 stays 9999 and 10000
     * becomes 1.0万.
     */
    public String getRecordCountStr() {
        String recordCountStr = "";
        if (songCount > 9999) {
            DecimalFormat df = new DecimalFormat("###.0");
            double recordCountDou = (songCount * 1.0) / 10000;
            recordCountStr = df.format(recordCountDou) + "万";
        } else {
            recordCountStr = String.valueOf(songCount);
        }

        return recordCountStr;
    }

    /**
     * Returns an empty string when no name was set.
     */
    public String getBookName() {
        return (null == bookName) ? "" : bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getPressBookImg() {
        return pressBookImg;
    }

    public void setPressBookImg(String pressBookImg) {
        this.pressBookImg = pressBookImg;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * True only when the stored value is exactly 1; any other int stored through setIsLike(int),
     * such as 2, reads as false here.
     */
    public boolean isLike() {
        return 1 == this.isLike;
    }

    /**
     * This boolean overload always stores 1 or 0, unlike the int overload.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = (isLike) ? 1 : 0;
    }

    public QTSong getSong() {
        return song;
    }

    public void setSong(QTSong song) {
        this.song = song;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getLetterPage() {
        return letterPage;
    }

    public void setLetterPage(String letterPage) {
        this.letterPage = letterPage;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public String getPageImgUrl() {
        return pageImgUrl;
    }

    public void setPageImgUrl(String pageImgUrl) {
        this.pageImgUrl = pageImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * This int overload stores the value unchanged, so getIsLike and the parcel carry whatever the
     * caller passed.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is a boxed Long, so writeValue is used to keep a null id intact across the round
        // trip.
        dest.writeValue(this.id);
        dest.writeLong(this.songId);
        dest.writeString(this.pressBookImg);
        dest.writeString(this.url);
        dest.writeString(this.bookName);
        dest.writeInt(this.bookId);
        dest.writeLong(this.likeCount);
        dest.writeString(this.buyUrl);
        dest.writeInt(this.isLike);
        dest.writeString(this.content);
        dest.writeString(this.contentUrl);
        dest.writeString(this.bookUrl);
        dest.writeInt(this.songCount);
        dest.writeString(this.letterPage);
        dest.writeString(this.pageImgUrl);
        dest.writeLong(this.time);
        dest.writeString(this.songPath);
        dest.writeString(this.nickname);
        // The nested song is written through its own writeToParcel, and a null song is written as
        // null and read back as null.
        dest.writeParcelable(this.song, flags);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; any mismatch shifts every
     * later read onto the wrong bytes.
     */
    protected QTBook(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.songId = in.readLong();
        this.pressBookImg = in.readString();
        this.url = in.readString();
        this.bookName = in.readString();
        this.bookId = in.readInt();
        this.likeCount = in.readLong();
        this.buyUrl = in.readString();
        this.isLike = in.readInt();
        this.content = in.readString();
        this.contentUrl = in.readString();
        this.bookUrl = in.readString();
        this.songCount = in.readInt();
        this.letterPage = in.readString();
        this.pageImgUrl = in.readString();
        this.time = in.readLong();
        this.songPath = in.readString();
        this.nickname = in.readString();
        // QTSong's class loader is passed so the framework can find QTSong's CREATOR when it
        // rebuilds the nested song.
        this.song = in.readParcelable(QTSong.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static CREATOR field when unparcelling a book.
     */
    public static final Parcelable.Creator<QTBook> CREATOR = new Parcelable.Creator<QTBook>() {
        @Override
        public QTBook createFromParcel(Parcel source) {
            return new QTBook(source);
        }

        @Override
        public QTBook[] newArray(int size) {
            return new QTBook[size];
        }
    };
}
