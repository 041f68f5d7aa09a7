/*
 * Loads story modules and reports them to a QTStoryModuleCallback, showing a toast on failure. A
 * failed request shows the fixed network-error text. A reply whose state is not 1 shows the
 * server's own description instead. It also builds fixed-height spacer views and removes the
 * module views from a container.
 */
package com.fendevel.watch.main.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTStoryModule;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTStoryModuleCallback;
import com.fendevel.watch.utils.DensityUtil;
import com.fendevel.watch.utils.GsonUtil;
import com.fendevel.watch.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class QTStoryModulePresenter {
    private final Context context;
    private final QTStoryModuleCallback callback;

    public QTStoryModulePresenter(Context context, QTStoryModuleCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void getModules() {
        QTHttpUtils.getQTModules(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                callback.onGetModuleStart();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.net_error));
                callback.onGetModuleError();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTStoryModule>> qtResultData = GsonUtil.json2StoryModule(response);
                // If either the context or the callback is null, the reply is ignored and no
                // callback fires.
                if (context != null && callback != null) {
                    if (qtResultData.getState() != 1) {
                        ToastUtil.showToast(context, qtResultData.getDescription());
                        callback.onGetModuleError();
                    } else {
                        callback.onGetModuleSuccess(qtResultData.getData());
                    }
                }
            }
        });
    }

    /**
     * Uses the context argument, not the stored field, both to create the view and for the dp
     * conversion.
     */
    public View createDividerView(Context context) {
        View divider = new View(context);
        // The spacer is full width and 15 dp tall; no background is set here, so it only adds
        // space.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 15)));
        return divider;
    }

    public void clearModuleView(final ViewGroup container) {
        // Keeps the first and the last child, removes the module views in between
        if (container.getChildCount() > 1) {
            // Removes childCount - 2 views starting at index 1. With 5 children, indices 1 to 3
            // are removed; with exactly 2 children, nothing is removed.
            container.removeViews(1, container.getChildCount() - 2);
        }
    }
}
