/*
 * A song uploader holding only a nickname; it is Serializable so QTSong can write it into a
 * Parcel.
 */
package com.fendevel.watch.entity;

import java.io.Serializable;

/**
 * 歌曲上传者
 */
public class QTUser implements Serializable {

    /**
     * 昵称
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
