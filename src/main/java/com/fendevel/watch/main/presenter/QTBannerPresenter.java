/*
 * Requests the banner list once and hands it to a QTBannerCallback. A network error calls
 * onGetBannerFail, and a parsed reply with state 1 delivers the banners.
 */
package com.fendevel.watch.main.presenter;

import com.fendevel.watch.entity.QTBanner;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTBannerCallback;
import com.fendevel.watch.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class QTBannerPresenter {
    private QTBannerCallback callback;

    public QTBannerPresenter(QTBannerCallback callback) {
        this.callback = callback;
    }

    public void getBanners() {
        QTHttpUtils.getBanners(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetBannerFail();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTBanner>> bannerRes = GsonUtil.json2BannerList(response);
                // Any other state stops here with no callback at all, so neither success nor
                // failure is reported.
                if (bannerRes.getState() == 1) {
                    // The callback receives its own ArrayList rather than the list held by the
                    // parsed result.
                    List<QTBanner> bannerList = new ArrayList<>(bannerRes.getData());
                    callback.onGetBannerSuccess(bannerList);
                }
            }
        });
    }
}
