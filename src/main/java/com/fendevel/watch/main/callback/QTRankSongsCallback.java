/*
 * Listener for ranking-list song requests: an error, or success with a refresh flag, each followed
 * by finish.
 */
package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTSong;

import java.util.List;

public interface QTRankSongsCallback {

    /**
     * 请求排行榜歌曲信息失败
     */
    void onGetSongsError();

    /**
     * 请求排行榜歌曲信息成功
     */
    void onGetSongsSuccess(List<QTSong> data, boolean isRefresh);

    /**
     * 请求排行榜歌曲信息完成
     */
    void onGetSongsFinish();
}
