/*
 * Stand-in for cptr's load more listener (see PtrFrameLayout).
 */
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
