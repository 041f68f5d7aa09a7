/*
 * Stand-in for cptr's footer factory (see PtrFrameLayout): the footer's states, and how it is added
 * to the list.
 */
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {

        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();

        void setFooterVisibility(boolean isVisible);
    }

    interface FootViewAdder {

        View addFootView(int layoutId);
    }
}
