/*
 * Shows the albums of one story category, passed in the arguments, as a two-column grid with
 * pull-to-refresh and load more, reusing the songs page layout. A presenter fetches pages and
 * reports through the callback methods. Refresh and the first load ask with an album ID of 0, and
 * load more asks with the last shown album's ID. Success fills the list the adapter reads, and
 * finish closes the refresh header. Tapping an album puts its songs page in the middle container
 * on the back stack.
 */
package com.fendevel.watch.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTStoryCategory;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.callback.QTAlbumsCallback;
import com.fendevel.watch.main.presenter.QTAlbumsPresenter;
import com.fendevel.watch.main.widget.QTLoadingView;
import com.fendevel.watch.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class QTAlbumsFragment extends QTBaseFragment implements QTAlbumsCallback, OnLoadMoreListener, View.OnClickListener {

    /**
     * Wraps MyAdapter so the refresh layout's load-more footer follows the albums; all
     * notifications go through it.
     */
    private RecyclerAdapterWithHF mAdapter;

    private PtrClassicFrameLayout mRefreshPfl;

    private RecyclerView mRefreshRv;

    private QTLoadingView mLoadingLl;

    /**
     * Shared by reference with MyAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<QTAlbum> mAlbums = new ArrayList<>();

    private QTStoryCategory mCategory;

    private QTAlbumsPresenter mAlbumsPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an INTENT_CATEGORY parcelable argument; the next line dereferences it without
        // a null check.
        mCategory = getArguments().getParcelable(Constant.INTENT_CATEGORY);
        ((TextView) view.findViewById(R.id.head_title_tv)).setText(mCategory.getCategoryName());
        view.findViewById(R.id.songs_back_iv).setOnClickListener(this);

        // Callbacks from the presenter arrive in this fragment's QTAlbumsCallback methods.
        mAlbumsPresenter = new QTAlbumsPresenter(this);

        mRefreshPfl = view.findViewById(R.id.songs_pfl);
        mRefreshRv = view.findViewById(R.id.songs_rv);
        mLoadingLl = view.findViewById(R.id.songs_loading_view);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.VERTICAL, false);
        // Albums fill one of the two columns, and rows past the albums, such as the footer, take
        // both. With 3 albums, positions 0 to 2 get span 1 and position 3 gets span 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < mAlbums.size() ? 1 : layoutManager.getSpanCount();
            }
        });
        mRefreshRv.setLayoutManager(layoutManager);

        MyAdapter adapter = new MyAdapter(getActivity(), mAlbums);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRefreshRv.setAdapter(mAdapter);

        mRefreshPfl.setLoadMoreEnable(true);
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks for the first page, with 0 in place of a last album ID.
                mAlbumsPresenter.getAlbums(mCategory.getCategoryId(), 0);
            }
        });
        mRefreshPfl.setOnLoadMoreListener(this);

        // The initial load runs 800 ms after view creation and uses the same first-page request as
        // a refresh.
        mRefreshPfl.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAlbumsPresenter.getAlbums(mCategory.getCategoryId(), 0);
            }
        }, 800);
    }

    @Override
    public void loadMore() {
        // With no albums yet there is no last ID to page from, so no request is made.
        if (mAlbums.size() > 0) {
            mAlbumsPresenter.getAlbums(mCategory.getCategoryId(), mAlbums.get(mAlbums.size() - 1).getAlbumId());
        }
    }

    /**
     * Left empty: the start of a request changes nothing on screen.
     */
    @Override
    public void onGetAlbumsStart() {
    }

    @Override
    public void onGetAlbumsFinish() {
        // Finish also follows load-more requests, so the header is only closed while a
        // pull-to-refresh is running.
        if (mRefreshPfl.isRefreshing()) {
            mRefreshPfl.refreshComplete();
        }
    }

    @Override
    public void onGetAlbumsError() {
        // The footer is completed so that a failed load more can be tried again; the refresh is
        // closed by onGetAlbumsFinish.
        mLoadingLl.setNetworkUnreachable(true);
        mRefreshPfl.loadMoreComplete(true);
    }

    @Override
    public void onGetAlbumsSuccess(List<QTAlbum> data, boolean isRefresh) {
        mLoadingLl.setVisibility(View.GONE);

        // A refresh result replaces the list; a load-more result is appended.
        if (isRefresh) {
            mAlbums.clear();
        }

        // An empty page ends paging and switches load more off. A non-empty page, such as a
        // refresh's, completes the footer and switches load more on, so the next scroll can load
        // again.
        if (data.size() == 0) {
            mRefreshPfl.loadMoreComplete(false);
            mRefreshPfl.setLoadMoreEnable(false);

        } else {
            mRefreshPfl.loadMoreComplete(true);
            mRefreshPfl.setLoadMoreEnable(true);
        }

        // Adding to the shared list and notifying the wrapper redraws the grid together with its
        // footer.
        mAlbums.addAll(data);
        mAdapter.notifyDataSetChangedHF();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.songs_back_iv:
                // Pops the back stack to go back to the screen below.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView songImgSdv;
        private TextView songNameTv;
        private TextView songDescTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            songImgSdv = itemView.findViewById(R.id.song_img_sdv);
            songNameTv = itemView.findViewById(R.id.song_name_tv);
            songDescTv = itemView.findViewById(R.id.song_desc_tv);

        }
    }

    private class MyAdapter extends RecyclerView.Adapter {

        private final Context context;
        /**
         * This is the fragment's mAlbums, so binding always reads the current data.
         */
        private final List<QTAlbum> albums;

        MyAdapter(Context context, List<QTAlbum> albums) {
            this.context = context;
            this.albums = albums;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_songs, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            final QTAlbum album = albums.get(position);

            viewHolder.songImgSdv.setImageURI(album.getAlbumImg());
            viewHolder.songNameTv.setText(album.getAlbumName());
            // The item layout is the song item's, and its image, name and description fields are
            // reused for the album.
            viewHolder.songDescTv.setText(album.getDescription());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The album is passed as a parcelable under INTENT_ALBUM, the key
                    // QTAlbumSongsFragment reads in onViewCreated.
                    bundle.putParcelable(Constant.INTENT_ALBUM, album);

                    Fragment fragment = new QTAlbumSongsFragment();
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The same enter and exit animations are used for the push and for the
                    // back-stack pop.
                    transaction.setCustomAnimations(R.anim.anim_in_fragment, R.anim.anim_out_fragment, R.anim.anim_in_fragment, R.anim.anim_out_fragment);
                    // Replaces whatever is in main_mid_fl; adding to the back stack lets the songs
                    // page's back button pop back to this list.
                    transaction.replace(R.id.main_mid_fl, fragment);
                    transaction.addToBackStack(null);
                    // Allows the commit even after the activity has saved its state, in which case
                    // the transaction can be lost on restore.
                    transaction.commitAllowingStateLoss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}
