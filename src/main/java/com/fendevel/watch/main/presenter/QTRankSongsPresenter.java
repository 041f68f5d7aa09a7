/*
 * Loads one page of songs for a music ranking category and reports finish, error or success to a
 * QTRankSongsCallback. onBefore is left empty, so no start event is sent. Success requires the
 * parsed state to be 1.
 */
package com.fendevel.watch.main.presenter;

import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTRankSongsCallback;
import com.fendevel.watch.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class QTRankSongsPresenter {
    private QTRankSongsCallback callback;

    public QTRankSongsPresenter(QTRankSongsCallback callback) {
        this.callback = callback;
    }

    public void getMusicRankSongs(int catId, long startId) {
        QTHttpUtils.getMusicRankSongs(catId, startId, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void onAfter(int id) {
                callback.onGetSongsFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetSongsError();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTSong>> songRes = GsonUtil.json2SongList(response);
                // When the callback is null, the parsed reply is dropped without any report.
                if (callback != null) {
                    if (songRes.getState() != 1) {
                        callback.onGetSongsError();
                    } else {
                        // The flag is true only when startId is 0, which marks the first page of
                        // the ranking.
                        callback.onGetSongsSuccess(songRes.getData(), startId == 0);
                    }
                }
            }
        });
    }
}
