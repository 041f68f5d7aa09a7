/*
 * Listener for two request sequences, the category list and then a paged book list. Each reports
 * start, then success or error, then finish; success for books also carries the page index and
 * page count.
 */
package com.fendevel.watch.main.callback;

import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTBookCategory;

import java.util.List;

public interface QTBookCategoryCallback {

    /**
     * 请求有声书分类信息开始
     */
    void onGetBookCategoryStart();

    /**
     * 请求有声书分类信息成功
     */
    void onGetBookCategorySuccess(List<QTBookCategory> category);

    /**
     * 请求有声书分类信息失败
     */
    void onGetBookCategoryError();

    /**
     * 请求有声书分类信息完成
     */
    void onGetBookCategoryFinish();

    /**
     * 请求有声书信息开始
     */
    void onGetBooksStart();

    /**
     * 请求有声书信息成功
     */
    void onGetBooksSuccess(List<QTBook> data, int index, int pages);

    /**
     * 请求有声书信息失败
     */
    void onGetBooksError();

    /**
     * 请求有声书信息完成
     */
    void onGetBooksFinish();


}
