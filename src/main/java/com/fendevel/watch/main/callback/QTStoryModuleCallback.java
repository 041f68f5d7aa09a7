/*
 * Listener for story module requests, reporting a start and then either an error or the module
 * list.
 */
package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTStoryModule;

import java.util.List;

public interface QTStoryModuleCallback {

    /**
     * 请求故事专辑种类开始
     */
    void onGetModuleStart();

    /**
     * 请求故事专辑种类失败
     */
    void onGetModuleError();

    /**
     * 请求故事专辑种类成功
     */
    void onGetModuleSuccess(List<QTStoryModule> data);
}
