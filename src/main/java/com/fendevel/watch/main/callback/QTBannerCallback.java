package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTBanner;

import java.util.List;

/**
 * Banner 信息的监听器
 */
public interface QTBannerCallback {
    /**
     * 请求 Banner 信息成功
     *
     * @param data 返回数据
     */
    void onGetBannerSuccess(List<QTBanner> data);

    /**
     * 请求 Banner 信息失败
     */
    void onGetBannerFail();
}
