/*
 * Loads one page of albums for a category and passes each stage of the request to a
 * QTAlbumsCallback: start in onBefore, finish in onAfter, and either success or error in between.
 * A parsed reply counts as a success only when its state is 1. Any other state is reported the
 * same way as a network error.
 */
package com.fendevel.watch.main.presenter;

import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTAlbumsCallback;
import com.fendevel.watch.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class QTAlbumsPresenter {
    private QTAlbumsCallback callback;

    public QTAlbumsPresenter(QTAlbumsCallback callback) {
        this.callback = callback;
    }

    public void getAlbums(long categoryId, long startId) {
        QTHttpUtils.getAlbums(categoryId, startId, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                callback.onGetAlbumsStart();
            }

            @Override
            public void onAfter(int id) {
                callback.onGetAlbumsFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetAlbumsError();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTAlbum>> qtResultData = GsonUtil.json2Albums(response);
                if (qtResultData.getState() != 1) {
                    callback.onGetAlbumsError();
                } else {
                    // The flag is true only for startId 0, which marks the first page.
                    callback.onGetAlbumsSuccess(qtResultData.getData(), startId == 0);
                }
            }
        });
    }
}
