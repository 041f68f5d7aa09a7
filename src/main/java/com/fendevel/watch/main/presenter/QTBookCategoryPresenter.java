/*
 * Drives a two-level book category screen. It loads the category tree and pages of books for a
 * chosen category, and reports each request's start, finish, error and success to one
 * QTBookCategoryCallback. Both requests treat a parsed reply as a success only when its state is
 * 1. It also builds the TextViews used as first- and second-level tabs, and can prepend a
 * catch-all entry to a parent's children.
 */
package com.fendevel.watch.main.presenter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTBookCategory;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.callback.QTBookCategoryCallback;
import com.fendevel.watch.utils.DensityUtil;
import com.fendevel.watch.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class QTBookCategoryPresenter {
    private QTBookCategoryCallback callback;

    public QTBookCategoryPresenter(QTBookCategoryCallback callback) {
        this.callback = callback;
    }

    public void getBookCategories() {
        QTHttpUtils.getBookCategories(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                callback.onGetBookCategoryStart();
            }

            @Override
            public void onAfter(int id) {
                callback.onGetBookCategoryFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetBookCategoryError();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTBookCategory>> qtResultData = GsonUtil.json2BookCategories(response);
                if (qtResultData.getState() != 1) {
                    callback.onGetBookCategoryError();
                } else {
                    callback.onGetBookCategorySuccess(qtResultData.getData());
                }
            }
        });
    }

    /**
     * pageNo is captured by the callback below and sent back on success, so the caller knows which
     * page the books belong to.
     */
    public void getCartoonBooks(int catTypeId, final int pageNo) {
        // The page number comes first and the category id second in this call, the reverse of this
        // method's parameter order.
        QTHttpUtils.getCategoryBooks(pageNo, catTypeId, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                callback.onGetBooksStart();
            }

            @Override
            public void onAfter(int id) {
                callback.onGetBooksFinish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onGetBooksError();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTBook>> qtResultData = GsonUtil.json2CartoonBooks(response, "pressBookList");

                if (qtResultData.getState() != 1) {
                    callback.onGetBooksError();
                } else {
                    // The server's total count is passed along with the page number, so the caller
                    // sees both the page it asked for and how many books exist in all.
                    callback.onGetBooksSuccess(qtResultData.getData(), pageNo, qtResultData.getTotalCount());
                }
            }
        });
    }

    public TextView createTitleView(Activity activity, QTBookCategory category) {
        // 生成一级分类TextView，内容为分类名称
        TextView tvTab = new TextView(activity);
        // The sizes 60 and 30 go through DensityUtil.dip2px before being used as pixel layout
        // sizes.
        tvTab.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(activity, 60), DensityUtil.dip2px(activity, 30)));
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; the default
        // unit would scale the value a second time.
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_30));
        tvTab.setTextColor(0xffffffff);
        tvTab.setGravity(Gravity.CENTER);
        tvTab.setText(category.getCatName());
        return tvTab;
    }

    public TextView createSubTitleView(Activity activity, QTBookCategory category) {
        // 生成二级分类TextView，内容为分类名称
        TextView tvChildTab = new TextView(activity);
        // Child tabs are 100 dp wide and fill the parent's height instead of having a fixed
        // height.
        tvChildTab.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(activity, 100), ViewGroup.LayoutParams.MATCH_PARENT));
        tvChildTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_28));
        tvChildTab.setTextColor(activity.getResources().getColor(R.color.color7e8497));
        tvChildTab.setGravity(Gravity.CENTER);
        tvChildTab.setText(category.getCatName());
        return tvChildTab;
    }

    public void addAllTabView(QTBookCategory parentCategory) {
        // 向二级分类列表中添加一个全部分类，id 为 -1
        QTBookCategory allCategory = new QTBookCategory();
        allCategory.setCatId(-1);
        allCategory.setCatName("全部");
        // Inserting at index 0 makes this the first child tab. Each call inserts another entry, so
        // calling twice on one parent leaves two of them. getChildren must return a non-null list
        // that accepts inserts.
        parentCategory.getChildren().add(0, allCategory);
    }
}
