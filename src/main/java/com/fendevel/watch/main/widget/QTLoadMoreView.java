/*
 * Supplies the footer for a load-more list: the factory hands out a helper that inflates a footer
 * layout, keeps its text, progress bar and root view, and switches them among four states. Only
 * the normal and failed states attach the refresh listener to the footer, so a tap reloads only
 * from those; loading and no-more clear it. init must run before any show method, because it is
 * what fills the view fields.
 */
package com.fendevel.watch.main.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.fendevel.watch.R;

public class QTLoadMoreView implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        // Each call builds a new helper with its own footer views.
        return new LoadMoreHelper();
    }

    private class LoadMoreHelper implements ILoadMoreView {

        protected TextView footerTv;

        protected ProgressBar footerBar;

        protected View footerView;

        protected View.OnClickListener onClickRefreshListener;

        @Override
        public void init(FootViewAdder footView, View.OnClickListener onClickRefreshListener) {
            // presetting the footerView
            footerView = footView.addFootView(R.layout.view_footer_load_more);
            footerTv = footerView.findViewById(R.id.view_footer_load_more_tv);
            footerBar = footerView.findViewById(R.id.view_footer_load_more_pb);
            this.onClickRefreshListener = onClickRefreshListener;
            // init ends in the normal state, so a new footer is clickable at once.
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            footerBar.setVisibility(View.VISIBLE);
            // With the listener removed, a tap while loading does nothing.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception exception) {
            footerTv.setText("加载失败，点击重新");
            footerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footerTv.setText("没有更多了噢");
            // Only this state shows an icon, on the right of the text; the other states clear it
            // with all-zero resource ids.
            footerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_no_more, 0);
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }

        @Override
        public void setFooterVisibility(boolean flag) {
            if (flag) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

    }

}
