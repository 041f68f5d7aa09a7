package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTSong;

import java.util.List;

/**
 * 专辑中歌曲信息的监听器
 */
public interface QTAlbumSongsCallback {

    /**
     * 请求歌曲列表失败
     */
    void onGetSongsError();

    /**
     * 请求歌曲列表成功
     */
    void onGetSongsSuccess(List<QTSong> data, boolean isRefresh);

    /**
     * 请求歌曲列表完成
     */
    void onGetSongsFinish();

}
