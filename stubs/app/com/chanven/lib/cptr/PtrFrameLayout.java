/*
 * Stand-in for cptr's PtrFrameLayout (com.chanven.lib.cptr), which no registry serves: a layout
 * wrapping one RecyclerView. A pull down where the handler allows it starts a refresh, shown by a
 * header until refreshComplete. With load more enabled, a footer row is added to the list's
 * RecyclerAdapterWithHF; scrolling to the bottom or tapping the footer shows it loading and calls
 * loadMore(), until loadMoreComplete tells whether there is more.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends FrameLayout {

    private View mContent;
    private final TextView mHeader;
    private PtrHandler mPtrHandler;
    private boolean mRefreshing;
    private float mDownY;

    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadMoreViewFactory mFooterFactory = new DefaultLoadMoreViewFactory();
    private ILoadMoreViewFactory.ILoadMoreView mFooter;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoadingMore;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setText("正在刷新…");
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be a RecyclerView in this stub; the library also takes a ListView or
        // GridView.
        mContent = getChildAt(0);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - mDownY;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (mPtrHandler != null && pulled > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeader)) {
            // A pull down from the top moves the header, not the content: the content's touch is
            // cancelled.
            if (ev.getAction() == MotionEvent.ACTION_UP && !mRefreshing
                    && pulled > getResources().getDisplayMetrics().density * 60) {
                // Unlike the library, whose header follows the finger and refreshes once pulled
                // past a share of its height, nothing moves here: a refresh starts only on release
                // after a pull of more than 60 dp from the touch-down point.
                mRefreshing = true;
                mHeader.setVisibility(VISIBLE);
                mPtrHandler.onRefreshBegin(this);
            }
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void refreshComplete() {
        mRefreshing = false;
        // The header hides at once; the library scrolls it back up.
        mHeader.setVisibility(GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        mFooterFactory = factory;
    }

    /**
     * Switching load more off hides the footer, unless it says that there is no more.
     */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable && mFooter == null) {
            final RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) ((RecyclerView) mContent).getAdapter();
            mFooter = mFooterFactory.madeLoadMoreView();
            mFooter.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    View view = LayoutInflater.from(getContext()).inflate(layoutId, (RecyclerView) mContent, false);
                    adapter.addFooter(view);
                    return view;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
        if (mFooter != null) {
            mFooter.setFooterVisibility(enable || !mHasMore);
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        mHasMore = hasMore;
        mLoadingMore = false;
        if (mFooter != null) {
            if (hasMore) {
                mFooter.showNormal();
            } else {
                mFooter.showNomore();
            }
        }
    }

    private void loadMore() {
        if (mLoadMoreEnable && mHasMore && !mLoadingMore && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            mFooter.showLoading();
            mOnLoadMoreListener.loadMore();
        }
    }

    /**
     * The footer used where the app sets none: one line of text for each state.
     */
    private static class DefaultLoadMoreViewFactory implements ILoadMoreViewFactory {

        @Override
        public ILoadMoreView madeLoadMoreView() {
            return new ILoadMoreView() {
                private TextView mText;

                @Override
                public void init(FootViewAdder footViewAdder, OnClickListener onClickLoadMoreListener) {
                    mText = (TextView) footViewAdder.addFootView(android.R.layout.simple_list_item_1);
                    mText.setGravity(Gravity.CENTER);
                    mText.setOnClickListener(onClickLoadMoreListener);
                    showNormal();
                }

                @Override
                public void showNormal() {
                    mText.setText("点击加载更多");
                }

                @Override
                public void showLoading() {
                    mText.setText("正在加载中…");
                }

                @Override
                public void showFail(Exception e) {
                    mText.setText("加载失败，点击重试");
                }

                @Override
                public void showNomore() {
                    mText.setText("没有更多了");
                }

                @Override
                public void setFooterVisibility(boolean visible) {
                    mText.setVisibility(visible ? VISIBLE : GONE);
                }
            };
        }
    }
}
