/*
 * Shows the songs of one album, passed in the arguments, as a two-column grid with pull-to-refresh
 * and load more. Requests go through a presenter that answers through the callback methods. A
 * refresh or the first load asks with a max song ID of 0, and load more asks with the last shown
 * song's ID. Success fills the list shared with the adapter, and finish closes the refresh header.
 * Tapping a song starts playback if needed and opens the player screen.
 */
package com.fendevel.watch.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.main.callback.QTAlbumSongsCallback;
import com.fendevel.watch.main.presenter.QTAlbumSongsPresenter;
import com.fendevel.watch.main.widget.QTLoadingView;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.MusicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑下的歌曲列表页
 */
public class QTAlbumSongsFragment extends QTBaseFragment implements QTAlbumSongsCallback, OnLoadMoreListener, View.OnClickListener {

    /**
     * Wraps MyAdapter so the refresh layout's load-more footer can follow the songs; all change
     * notifications go through this wrapper.
     */
    private RecyclerAdapterWithHF mAdapter;

    private PtrClassicFrameLayout mRefreshPfl;

    private RecyclerView mRefreshRv;

    private QTLoadingView mLoadingLl;

    /**
     * The one song list, shared by reference with MyAdapter; it is cleared and refilled in place
     * so the adapter's reference stays valid.
     */
    private final List<QTSong> mSongs = new ArrayList<>();

    private QTAlbum mAlbum;

    private QTAlbumSongsPresenter mAlbumSongsPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires an INTENT_ALBUM parcelable argument; the next line dereferences it without a
        // null check.
        mAlbum = getArguments().getParcelable(Constant.INTENT_ALBUM);
        ((TextView) view.findViewById(R.id.head_title_tv)).setText(mAlbum.getAlbumName());

        // The presenter reports back through this fragment's QTAlbumSongsCallback methods.
        mAlbumSongsPresenter = new QTAlbumSongsPresenter(this);

        mRefreshPfl = view.findViewById(R.id.songs_pfl);
        mRefreshRv = view.findViewById(R.id.songs_rv);
        mLoadingLl = view.findViewById(R.id.songs_loading_view);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Songs take one of the two columns, and any row past the songs, such as the footer, spans
        // the full width. With 5 songs, positions 0 to 4 get span 1 and position 5 gets span 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < mSongs.size() ? 1 : layoutManager.getSpanCount();
            }
        });
        mRefreshRv.setLayoutManager(layoutManager);

        MyAdapter adapter = new MyAdapter(getActivity(), mSongs);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRefreshRv.setAdapter(mAdapter);

        // Load more starts on; onGetSongsSuccess switches it off after an empty page.
        mRefreshPfl.setLoadMoreEnable(true);
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks for the first page, with a max song ID of 0.
                getSongs(mAlbum.getAlbumId(), 0);
            }
        });
        mRefreshPfl.setOnLoadMoreListener(this);

        view.findViewById(R.id.songs_back_iv).setOnClickListener(this);

        // The first load runs 800 ms after the view is created and uses the same first-page
        // request as a refresh.
        mRefreshPfl.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSongs(mAlbum.getAlbumId(), 0);
            }
        }, 800);
    }

    /**
     * 请求歌曲列表信息
     *
     * @param albumId 专辑ID
     * @param maxSongId 歌曲最大ID
     */
    private void getSongs(long albumId, long maxSongId) {
        mAlbumSongsPresenter.getAlbumSongs(getActivity(), albumId, maxSongId);
    }

    /**
     * 请求歌曲列表失败
     */
    @Override
    public void onGetSongsError() {
        // The footer is completed so that a failed load more can be tried again. The
        // pull-to-refresh is closed by onGetSongsFinish.
        mLoadingLl.setNetworkUnreachable(true);
        mRefreshPfl.loadMoreComplete(true);
    }

    /**
     * 请求歌曲列表成功
     */
    @Override
    public void onGetSongsSuccess(List<QTSong> data, boolean isRefresh) {
        mLoadingLl.setVisibility(View.GONE);

        // A refresh replaces the list; a load-more page is appended below the songs already shown.
        if (isRefresh) {
            mSongs.clear();
        }

        // An empty page ends paging: there is no more, and load more is switched off until a
        // page with songs, such as a refresh's, switches it on again.
        if (data.size() == 0) {
            mRefreshPfl.loadMoreComplete(false);
            mRefreshPfl.setLoadMoreEnable(false);
        } else {
            mRefreshPfl.loadMoreComplete(true);
            mRefreshPfl.setLoadMoreEnable(true);
        }

        // Because mSongs is the adapter's own list, adding here and notifying the wrapper is
        // enough to redraw the grid.
        mSongs.addAll(data);
        mAdapter.notifyDataSetChangedHF();
    }

    /**
     * 请求歌曲列表完成
     */
    @Override
    public void onGetSongsFinish() {
        // Finish also follows load-more requests, when no pull is running, so the header is only
        // closed if it is open.
        if (mRefreshPfl.isRefreshing()) {
            mRefreshPfl.refreshComplete();
        }
    }

    /**
     * 加载更多歌曲列表
     */
    @Override
    public void loadMore() {
        // Pages by cursor: the ID of the last song shown marks where the next page starts. It
        // reads the last element, so at least one song must be loaded.
        getSongs(mAlbum.getAlbumId(), mSongs.get(mSongs.size() - 1).getSongId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.songs_back_iv:
                // Pops the back stack to return to the screen below.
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

    /**
     * Binds items from the list it is given, the fragment's mSongs, so it sees every change made
     * there.
     */
    private class MyAdapter extends RecyclerView.Adapter {

        private final Context context;

        private final List<QTSong> songs;

        public MyAdapter(Context context, List<QTSong> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_album_songs, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            final QTSong song = songs.get(position);

            viewHolder.songImgSdv.setImageURI(song.getLargeImg());
            viewHolder.songNameTv.setText(song.getSongName());
            // The subtitle is the song size, two spaces, the label 来自 and the nickname of the
            // song's user.
            viewHolder.songDescTv.setText(song.getSongSize() + "  来自" + song.getUser().getNickname());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is restarted only when the player has no song or a different song;
                    // tapping the current song leaves playback alone. The whole album list is
                    // passed along with the tapped song.
                    if (Constant.PLAYER_MANAGER.getSong() == null || !Constant.PLAYER_MANAGER.getSong().getSongId().equals(song.getSongId())) {
                        MusicUtil.playMusic(songs, song);
                    }

                    // The player screen opens on every tap, whether or not playback changed.
                    Intent intent = new Intent(getActivity(), QTPlayerActivity.class);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

    }

}
