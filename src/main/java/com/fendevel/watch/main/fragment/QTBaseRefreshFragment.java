/*
 * Base for list screens with a vertical list, pull-to-refresh, a load-more footer and a loading
 * view. Subclasses call setAdapter after the view exists. That call wraps their adapter and only
 * then wires pulling and load more to the onRefresh and onLoadMore hooks. Progress is reported
 * back through the onRefresh methods and onLoadMoreComplete.
 */
package com.fendevel.watch.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.fendevel.watch.R;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.widget.QTLoadMoreView;
import com.fendevel.watch.main.widget.QTLoadingView;

/**
 * 基础加载Fragment,包括下拉刷新，加载更多等
 */
public class QTBaseRefreshFragment extends QTBaseFragment {

    /**
     * 适配器
     */
    private RecyclerAdapterWithHF mAdapter;

    /**
     * RefreshView
     */
    private PtrFrameLayout mRefreshPfl;

    /**
     * 容器
     */
    private RecyclerView mRefreshRv;

    /**
     * 加载动画
     */
    private QTLoadingView mLoadingLl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshPfl = view.findViewById(R.id.refresh_pfl);
        mRefreshRv = view.findViewById(R.id.refresh_rv);
        mLoadingLl = view.findViewById(R.id.refresh_loading_view);

        // Only the layout manager is set here; the refresh and load-more handlers wait until
        // setAdapter.
        initLinearLayoutRv();
    }

    private void initPfl() {
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        // A custom footer view shows the load-more state.
        mRefreshPfl.setFooterView(new QTLoadMoreView());
        mRefreshPfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onLoadMore();
            }
        });
        mRefreshPfl.setLoadMoreEnable(true);
    }

    private void initLinearLayoutRv() {
        mRefreshRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decor) {
        // Each call adds another decoration, and earlier ones stay.
        mRefreshRv.addItemDecoration(decor);
    }

    /**
     * 设置适配器
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        // notifyDataSetChanged uses this wrapper, so setAdapter must run before any notify call.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRefreshRv.setAdapter(mAdapter);

        // Handlers are installed here, so a setRefreshDisable call made before setAdapter would be
        // replaced by the default handler.
        initPfl();
    }

    /**
     * 数据更新
     */
    protected void notifyDataSetChanged() {
        mAdapter.notifyDataSetChangedHF();
    }

    /**
     * 设置下拉刷新失效
     */
    protected void setRefreshDisable() {
        // Returning false from checkCanDoRefresh keeps a pull from ever starting a refresh, so
        // onRefresh is no longer reached by pulling.
        mRefreshPfl.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });
    }

    /**
     * 刷新数据
     */
    protected void onRefresh() {

    }

    /**
     * 加载更多
     */
    protected void onLoadMore() {

    }

    /**
     * 设置加载更多是否可用
     */
    protected void setLoadMoreEnable(boolean isEnable) {
        mRefreshPfl.setLoadMoreEnable(isEnable);
    }

    /**
     * 刷新数据结束
     */
    protected void onRefreshFinish() {
        mLoadingLl.setVisibility(View.GONE);
    }

    /**
     * 刷新数据开始
     */
    protected void onRefreshStart() {
        mLoadingLl.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新数据失败
     */
    protected void onRefreshError() {
        // Shows the network error state on the loading view; it leaves the refresh header open,
        // which onRefreshComplete closes.
        mLoadingLl.setNetworkUnreachable(true);
    }

    /**
     * 刷新数据完成
     */
    protected void onRefreshComplete() {
        mLoadingLl.setVisibility(View.GONE);
        // The check lets this be called whether or not a pull-to-refresh started the load.
        if (mRefreshPfl.isRefreshing()) {
            mRefreshPfl.refreshComplete();
        }
    }

    /**
     * 加载更多完成
     */
    protected void onLoadMoreComplete(boolean isLoadMore) {
        // The flag tells the footer whether more pages remain; false marks the end of the list.
        mRefreshPfl.loadMoreComplete(isLoadMore);
    }
}
