/*
 * Shows a two-level category selector above a paged five-column grid of books, and plays a book's
 * song when it is tapped. Once the view is created, the grid and refresh controls are wired and
 * the presenter is asked for categories. On success, one tab is built per root category and sub
 * tabs are built for the first root, then page 1 is requested. Tab clicks, pull-to-refresh and
 * load-more all go back through the presenter with the current sub category id. The presenter's
 * book callbacks fill the shared mBooks list in place, which the adapter and the span lookup read
 * directly. Those callbacks also stop the refresh indicators and turn load-more on or off against
 * the reported total.
 */
package com.fendevel.watch.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTBookCategory;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.callback.QTBookCategoryCallback;
import com.fendevel.watch.main.presenter.QTBookCategoryPresenter;
import com.fendevel.watch.main.widget.QTLoadingView;
import com.fendevel.watch.utils.MusicUtil;

import java.util.ArrayList;
import java.util.List;

public class QTBooksFragment extends QTBaseFragment implements QTBookCategoryCallback {
    private LinearLayout mTitleLl;
    private LinearLayout mSubTitleLl;
    private PtrClassicFrameLayout mRefreshPfl;
    private RecyclerView mRefreshRv;
    private QTLoadingView mLoadingLl;

    /**
     * The inner adapter keeps this same list instance and the span lookup reads its size, so the
     * list is only changed in place and never replaced.
     */
    private final List<QTBook> mBooks = new ArrayList<>();
    private RecyclerAdapterWithHF mAdapter;
    private QTBookCategoryPresenter mBookCategoryPresenter;

    /**
     * -1 stands for no category chosen; the tab highlight code compares against these two ids.
     */
    private int mCatId = -1;
    private int mSubCatId = -1;
    /**
     * Last page that arrived successfully; only onGetBooksSuccess changes it.
     */
    private int mPageNo = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_book_category_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleLl = view.findViewById(R.id.book_category_title_ll);
        mSubTitleLl = view.findViewById(R.id.book_category_sub_title_ll);
        mRefreshPfl = view.findViewById(R.id.book_category_pfl);
        mRefreshRv = view.findViewById(R.id.book_category_rv);
        mLoadingLl = view.findViewById(R.id.book_category_loading_ll);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Book cells take one of the five columns, and any later position, such as the
                // wrapper's load-more footer, fills the whole row. With 12 books, positions 0 to
                // 11 get span 1 and position 12 gets span 5.
                return position < mBooks.size() ? 1 : layoutManager.getSpanCount();
            }
        });
        mRefreshRv.setLayoutManager(layoutManager);
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh asks for page 1 of the selected sub category.
                mBookCategoryPresenter.getCartoonBooks(mSubCatId, 1);
            }
        });
        MyAdapter adapter = new MyAdapter(mBooks);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRefreshRv.setAdapter(mAdapter);
        mRefreshPfl.setLoadMoreEnable(true);
        mRefreshPfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the page after the last one stored, e.g. page 3 when mPageNo is 2.
                mBookCategoryPresenter.getCartoonBooks(mSubCatId, mPageNo + 1);
            }
        });

        // The listeners above look up the presenter only when they fire, so it can be created
        // after them; it must exist before getBookCategories, whose callbacks use it.
        mBookCategoryPresenter = new QTBookCategoryPresenter(this);
        mBookCategoryPresenter.getBookCategories();
    }

    private void createTabs(List<QTBookCategory> categories) {
        for (QTBookCategory category : categories) {
            TextView textView = mBookCategoryPresenter.createTitleView(getActivity(), category);
            mTitleLl.addView(textView);
            // The tag lets the click handler and refreshTabView get the category back from the
            // view.
            textView.setTag(category);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QTBookCategory c = (QTBookCategory) v.getTag();
                    // A click on the tab already selected does nothing. Otherwise the new root
                    // must have at least one child, because get(0) is read from its children.
                    if (c.getCatId() != mCatId) {
                        mCatId = c.getCatId();
                        mSubCatId = c.getChildren().get(0).getCatId();
                        // The request uses -1 and page 1, the same call made after the categories
                        // first load.
                        mBookCategoryPresenter.getCartoonBooks(-1, 1);
                        refreshTabView();
                        createSubTabs(c.getChildren());
                        refreshSubTabView();
                    }
                }
            });
            mBookCategoryPresenter.addAllTabView(category);
        }

    }

    private void createSubTabs(List<QTBookCategory> categories) {
        // Old sub tabs are removed first, so switching the root replaces its children instead of
        // adding to them.
        mSubTitleLl.removeAllViews();
        for (QTBookCategory category : categories) {
            TextView textView = mBookCategoryPresenter.createSubTitleView(getActivity(), category);
            mSubTitleLl.addView(textView);
            textView.setTag(category);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QTBookCategory c = (QTBookCategory) v.getTag();
                    // A click on the sub tab already selected sends no request.
                    if (c.getCatId() != mSubCatId) {
                        mSubCatId = c.getCatId();
                        mBookCategoryPresenter.getCartoonBooks(mSubCatId, 1);
                        refreshSubTabView();
                    }
                }
            });
        }
    }

    public void refreshTabView() {
        // The selected tab gets light text on the highlight background. The first child uses the
        // left-rounded shape, the last the right-rounded one, and the others a plain rectangle.
        // With three tabs, index 0 is left, 1 is rect and 2 is right; a single tab gets the left
        // shape.
        int size = mTitleLl.getChildCount();
        for (int i = 0; i < size; i++) {
            TextView v = (TextView) mTitleLl.getChildAt(i);
            QTBookCategory category = (QTBookCategory) v.getTag();
            boolean isCur = (category.getCatId() == mCatId);
            v.setTextColor(v.getResources().getColor(isCur ? R.color.colorF4f4f4 : R.color.color7e8497));
            if (i == 0) {
                v.setBackgroundResource(isCur ? R.drawable.sharp_conner_l_ff325a : R.drawable.sharp_conner_l_f4f4f4);
            } else if (i == size - 1) {
                v.setBackgroundResource(isCur ? R.drawable.sharp_conner_r_ff325a : R.drawable.sharp_conner_r_f4f4f4);
            } else {
                v.setBackgroundResource(isCur ? R.drawable.sharp_rect_ff325a : R.drawable.sharp_rect_f4f4f4);
            }
        }
    }

    public void refreshSubTabView() {
        int size = mSubTitleLl.getChildCount();
        for (int i = 0; i < size; i++) {
            TextView v = (TextView) mSubTitleLl.getChildAt(i);
            QTBookCategory category = (QTBookCategory) v.getTag();
            boolean isCur = (category.getCatId() == mSubCatId);
            v.setTextColor(isCur ? v.getResources().getColor(R.color.colorFf325a) : v.getResources().getColor(R.color.color7e8497));
            // The indicator drawable is set below the selected sub tab, and 0 clears it from the
            // others.
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isCur ? R.drawable.sharp_rect_ff325a_indicator : 0);
        }
    }

    @Override
    public void onGetBookCategoryStart() {
    }

    @Override
    public void onGetBookCategoryFinish() {
    }

    @Override
    public void onGetBookCategoryError() {
        mLoadingLl.setNetworkUnreachable(true);
    }

    @Override
    public void onGetBookCategorySuccess(List<QTBookCategory> rootCategories) {
        // Needs at least one root category; the first one becomes selected.
        QTBookCategory firstCategory = rootCategories.get(0);
        mCatId = firstCategory.getCatId();
        createTabs(rootCategories);
        createSubTabs(firstCategory.getChildren());

        refreshTabView();
        refreshSubTabView();
        mBookCategoryPresenter.getCartoonBooks(-1, 1);
    }

    @Override
    public void onGetBooksStart() {

    }

    @Override
    public void onGetBooksFinish() {
        // Only a pull-to-refresh needs stopping here; load-more is finished in onGetBooksSuccess
        // or onGetBooksError.
        if (mRefreshPfl.isRefreshing()) {
            mRefreshPfl.refreshComplete();
        }
    }

    @Override
    public void onGetBooksError() {
        mLoadingLl.setNetworkUnreachable(true);
        // A failed load more can be tried again, for the same page.
        mRefreshPfl.loadMoreComplete(true);
    }

    @Override
    public void onGetBooksSuccess(List<QTBook> data, int pageNo, int totalCount) {
        Log.e("Ace", "-----------------------onGetBooksSuccess---------------------");
        mLoadingLl.setVisibility(View.GONE);
        // Page 1, whether from a refresh or a tab change, replaces the list rather than adding to
        // it.
        if (pageNo == 1) {
            mBooks.clear();
        }
        // Load-more is turned off once the grid, with this response added, holds at least
        // totalCount items.
        if (mBooks.size() + data.size() >= totalCount) {
            // With totalCount 25, page 1 holding 20 items keeps load-more on (0 + 20 < 25), and a
            // page 2 with 5 items turns it off (20 + 5 >= 25).
            mRefreshPfl.loadMoreComplete(false);
            mRefreshPfl.setLoadMoreEnable(false);
        } else {
            mRefreshPfl.loadMoreComplete(true);
            mRefreshPfl.setLoadMoreEnable(true);
        }
        mBooks.addAll(data);
        // Stored only after success, so the next load-more builds on this page.
        mPageNo = pageNo;
        // Notifying through the wrapper also updates the footer rows beside the books.
        mAdapter.notifyDataSetChangedHF();
    }

    /**
     * Adapts the shared mBooks list, so books added or cleared elsewhere show up after a notify.
     */
    private class MyAdapter extends RecyclerView.Adapter {
        private List<QTBook> books;

        MyAdapter(List<QTBook> books) {
            this.books = books;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            QTBook book = books.get(position);
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.imgSdv.setImageURI(book.getPressBookImg());
            viewHolder.nameTv.setText(book.getBookName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book is found by the holder's adapter position when the click happens,
                    // not by the position bound earlier, which can be out of date after the list
                    // changes.
                    QTSong song = mBooks.get(viewHolder.getAdapterPosition()).getSong();
                    if (song != null) {
                        // The whole loaded list is converted to songs and played, starting from
                        // the tapped book's song; books without a song do nothing.
                        MusicUtil.playMusic(MusicUtil.convertToSongs(mBooks), song);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }

    private class MyViewHolder extends RecyclerAdapterWithHF.HeaderFooterViewHolder {
        SimpleDraweeView imgSdv;
        TextView nameTv;

        MyViewHolder(View itemView) {
            super(itemView);
            // The cover and name views are looked up once for each inflated item and reused on
            // every bind.
            imgSdv = itemView.findViewById(R.id.book_img_sdv);
            nameTv = itemView.findViewById(R.id.book_name_tv);
        }
    }
}
