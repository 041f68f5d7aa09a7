package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTAlbum;

import java.util.List;

/**
 * 专辑信息的监听器
 */
public interface QTAlbumsCallback {

    /**
     * 请求专辑列表开始
     */
    void onGetAlbumsStart();

    /**
     * 请求专辑列表完成
     */
    void onGetAlbumsFinish();

    /**
     * 请求专辑列表失败
     */
    void onGetAlbumsError();

    /**
     * 请求专辑列表成功
     */
    void onGetAlbumsSuccess(List<QTAlbum> data,boolean isRefresh);
}
