/*
 * Stand-in for the cptr 1.x pull-to-refresh library (com.chanven.lib.cptr), which no registry
 * serves: what a PtrFrameLayout asks before and tells at a refresh.
 */
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
