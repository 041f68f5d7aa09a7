/*
 * Shows the songs of one music rank in a two-column grid with pull-to-refresh and load-more. The
 * rank comes from the fragment arguments, and the first request is posted 800 ms after the view is
 * created. A refresh requests with a max song id of 0, and load-more passes the id of the last
 * song held. Presenter callbacks then update the shared song list and paging state, and end the
 * refresh indicator. Tapping a song plays the list from that song unless it is already the current
 * song, then opens the player screen.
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
import com.fendevel.watch.entity.QTMusicRank;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.main.callback.QTRankSongsCallback;
import com.fendevel.watch.main.presenter.QTRankSongsPresenter;
import com.fendevel.watch.main.widget.QTLoadingView;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.MusicUtil;

import java.util.ArrayList;
import java.util.List;

public class QTRankSongsFragment extends QTBaseFragment implements QTRankSongsCallback, OnLoadMoreListener, View.OnClickListener {

    private QTRankSongsPresenter mRankSongsPresenter;
    private PtrClassicFrameLayout mRefreshPfl;
    private RecyclerView mRefreshRv;
    private QTLoadingView mLoadingLl;
    /**
     * Single list shared by the adapter, the span lookup and the load-more cursor; it is cleared
     * and refilled, never replaced, so those references stay valid.
     */
    private final List<QTSong> mSongs = new ArrayList<>();
    /**
     * Header/footer wrapper around MyAdapter; changes must be announced through
     * notifyDataSetChangedHF.
     */
    private RecyclerAdapterWithHF mAdapter;
    private QTMusicRank mRank;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_songs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires a parcelable INTENT_MUSIC_RANK argument; the rank supplies the title and the
        // id for every request.
        mRank = getArguments().getParcelable(Constant.INTENT_MUSIC_RANK);
        ((TextView) view.findViewById(R.id.head_title_tv)).setText(mRank.getPlaylistName());
        mRankSongsPresenter = new QTRankSongsPresenter(this);
        mRefreshPfl = view.findViewById(R.id.songs_pfl);
        mRefreshRv = view.findViewById(R.id.songs_rv);
        mLoadingLl = view.findViewById(R.id.songs_loading_view);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Song positions take one of the two columns, and any position past the songs, such as the
        // load-more footer, spans the full row; with 10 songs, positions 0 to 9 take span 1 and
        // position 10 takes span 2.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position < mSongs.size()) ? 1 : layoutManager.getSpanCount();
            }
        });
        mRefreshRv.setLayoutManager(layoutManager);
        MyAdapter adapter = new MyAdapter(getActivity(), mSongs);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRefreshRv.setAdapter(mAdapter);
        mRefreshPfl.setLoadMoreEnable(true);
        // Pull-to-refresh always asks for the first page, with a max song id of 0.
        mRefreshPfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getSongs(mRank.getPlaylistId(), 0L);
            }
        });
        mRefreshPfl.setOnLoadMoreListener(this);
        view.findViewById(R.id.songs_back_iv).setOnClickListener(this);
        // The first load is posted 800 ms after view creation rather than run at once.
        mRefreshPfl.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSongs(mRank.getPlaylistId(), 0L);
            }
        }, 800);
    }

    /**
     * maxSongId is 0 for a first page or refresh, and otherwise the id of the last song already
     * shown.
     */
    private void getSongs(int rankId, long maxSongId) {
        mRankSongsPresenter.getMusicRankSongs(rankId, maxSongId);
    }

    @Override
    public void onGetSongsError() {
        // Puts the loading view into its network-unreachable state.
        mLoadingLl.setNetworkUnreachable(true);
        // A failed load more can be tried again.
        mRefreshPfl.loadMoreComplete(true);
    }

    @Override
    public void onGetSongsSuccess(List<QTSong> data, boolean isRefresh) {
        // Any success hides the loading view.
        mLoadingLl.setVisibility(View.GONE);
        if (isRefresh) {
            // A refresh replaces the list; a load-more page is appended to it.
            mSongs.clear();
        }
        // An empty page ends paging: load-more is completed with no more and switched off, until
        // a page with songs, such as a refresh's, switches it on again.
        if (data.size() == 0) {
            mRefreshPfl.loadMoreComplete(false);
            mRefreshPfl.setLoadMoreEnable(false);
        } else {
            mRefreshPfl.loadMoreComplete(true);
            mRefreshPfl.setLoadMoreEnable(true);
        }
        mSongs.addAll(data);
        mAdapter.notifyDataSetChangedHF();
    }

    @Override
    public void onGetSongsFinish() {
        // Only the refresh indicator is ended here; load-more state is settled in the success and
        // error callbacks.
        if (mRefreshPfl.isRefreshing()) {
            mRefreshPfl.refreshComplete();
        }
    }

    @Override
    public void loadMore() {
        // Uses the last song's id as the cursor; for example, if the list ends with song id 42,
        // the request is made with maxSongId 42.
        getSongs(mRank.getPlaylistId(), mSongs.get(mSongs.size() - 1).getSongId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.songs_back_iv:
                // Pops the top back-stack entry, returning from this rank screen.
                getFragmentManager().popBackStack();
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
     * Holds the same list object as mSongs, so changes the fragment makes show after the wrapper
     * is notified.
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
            // Description is the song size, two spaces, "来自" and the uploader's nickname.
            viewHolder.songDescTv.setText(song.getSongSize() + "  来自" + song.getUser().getNickname());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts only when nothing is loaded or a different song is current,
                    // so tapping the current song does not restart it.
                    if (Constant.PLAYER_MANAGER.getSong() == null || !Constant.PLAYER_MANAGER.getSong().getSongId().equals(song.getSongId())) {
                        MusicUtil.playMusic(songs, song);
                    }
                    // The player screen opens in both cases.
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
