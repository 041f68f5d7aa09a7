/*
 * Fetches one page of an album's songs through QTHttpUtils and reports the outcome to a
 * QTAlbumSongsCallback. The reply is parsed with GsonUtil and counts as a success only when its
 * state is 1. A failed request and a non-1 state both lead to the same error callback and the same
 * network-error toast. The finish callback is sent from onAfter, separately from the success or
 * error branch.
 */
package com.fendevel.watch.main.presenter;

import android.content.Context;

import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTAlbumSongsCallback;
import com.fendevel.watch.utils.GsonUtil;
import com.fendevel.watch.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class QTAlbumSongsPresenter {
    private QTAlbumSongsCallback callback;

    public QTAlbumSongsPresenter(QTAlbumSongsCallback callback) {
        this.callback = callback;
    }

    /**
     * The context is used only to look up the error text and show the toast.
     */
    public void getAlbumSongs(final Context context, long albumId, long startId) {
        QTHttpUtils.getAlbumSongs(albumId, startId, new StringCallback() {
            @Override
            public void onAfter(int id) {
                callback.onGetSongsFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetSongsError();
                ToastUtil.showToast(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTSong>> qtResultData = GsonUtil.json2SongData(response);
                if (qtResultData.getState() != 1) {
                    callback.onGetSongsError();
                    ToastUtil.showToast(context, context.getResources().getString(R.string.net_error));
                } else {
                    // The flag is true only when startId is 0, so the callback can tell the first
                    // page from later ones.
                    callback.onGetSongsSuccess(qtResultData.getData(), startId == 0);
                }
            }
        });
    }
}
