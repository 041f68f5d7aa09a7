/*
 * Runs the bottom mini player bar for the shared Constant.PLAYER_MANAGER: cover, name, a fixed
 * source label, seek bar, times and previous/play/next buttons. On view creation it copies the
 * manager's current song into the views; if the manager has none, it fetches a song by a random id
 * and installs it as a one-song playlist. Playback callbacks from the base fragment update the
 * shown song and the play icon. They also start or stop a MyHandler loop that redraws progress
 * every 200 ms. Dragging the seek bar pauses, seeks and then resumes, and tapping the bar opens
 * the full player.
 */
package com.fendevel.watch.main.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.QTBaseFragment;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.media.QTServiceManager;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.GsonUtil;
import com.fendevel.watch.utils.MusicUtil;
import com.fendevel.watch.utils.MyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class QTMainBottomFragment extends QTBaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SimpleDraweeView mSongImgSdv; // 封面图
    private TextView mSongNameTv; // 歌曲名
    private TextView mSongFromTv; // 来自

    private SeekBar mSongSb; // 进度条
    private TextView mSongPosTv; // 当前时间
    private TextView mSongDurTv; // 结束时间

    private ImageView mPreIv; // 上一首
    private ImageView mPlayIv; // 播放按钮
    private ImageView mNextIv; // 下一首

    /**
     * Drives the progress loop, using only message what 0.
     */
    private MyHandler mHandler;

    /**
     * The song now shown; refreshSong compares ids against it, and the play button passes it to
     * startOrPausePlay.
     */
    private QTSong mSong;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_media, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHandler = new MyHandler(this);

        mSongImgSdv = view.findViewById(R.id.song_img_sdv);
        mSongNameTv = view.findViewById(R.id.song_name_tv);
        mSongFromTv = view.findViewById(R.id.song_from_tv);

        mSongSb = view.findViewById(R.id.song_progress_sb);
        mSongDurTv = view.findViewById(R.id.song_progress_dur_tv);
        mSongPosTv = view.findViewById(R.id.song_progress_pos_tv);

        mPreIv = view.findViewById(R.id.song_pre_iv);
        mPlayIv = view.findViewById(R.id.song_play_iv);
        mNextIv = view.findViewById(R.id.song_next_iv);

        mPreIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        view.findViewById(R.id.main_bottom_rl).setOnClickListener(this);
        mSongSb.setOnSeekBarChangeListener(this);

        initSong();
    }

    private void initSong() {
        // If the manager is null or has no song yet, a random song is fetched instead.
        if (Constant.PLAYER_MANAGER != null && Constant.PLAYER_MANAGER.getSong() != null) {
            mSong = Constant.PLAYER_MANAGER.getSong();
            mSongImgSdv.setImageURI(mSong.getLargeImg());
            mSongNameTv.setText(mSong.getSongName());
            mSongFromTv.setText("来自启蒙听听");

            refreshProgress();
            // When the song is already playing, the progress loop starts at once; otherwise
            // progress is drawn a single time.
            if (Constant.PLAYER_MANAGER.getPlayState() == QTServiceManager.STATE_PLAY) {
                mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
                mHandler.sendEmptyMessage(0);
            } else {
                mPlayIv.setImageResource(R.drawable.ic_bottom_play);
            }
        } else {
            getSong();
        }
    }

    private void refreshSong(QTSong song) {
        // Null songs are ignored, and the views are redrawn only when the song id differs from
        // mSong's. A callback repeating the same song leaves the cover as it is.
        if (song != null && (mSong == null || !mSong.getSongId().equals(song.getSongId()))) {
            mSongImgSdv.setImageURI(song.getLargeImg());
            mSongNameTv.setText(song.getSongName());
            mSongFromTv.setText("来自启蒙听听");
            mSong = song;
        }
    }

    /**
     * Reads duration and position from the manager and needs PLAYER_MANAGER to be non-null.
     * Setting the progress in code reaches onProgressChanged with fromUser false, so it does not
     * seek.
     */
    public void refreshProgress() {
        long dur = Constant.PLAYER_MANAGER.duration();
        long pos = Constant.PLAYER_MANAGER.position();
        mSongSb.setMax(Constant.PLAYER_MANAGER.duration());
        mSongSb.setProgress(Constant.PLAYER_MANAGER.position());
        mSongDurTv.setText(MyUtil.formatSongTime(dur));
        mSongPosTv.setText(MyUtil.formatSongTime(pos));
    }

    @Override
    protected void onMusicPlay(QTSong song) {
        refreshSong(song);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
        // The first tick follows after 200 ms, the same spacing MyHandler keeps between ticks.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onMusicPause(QTSong song) {
        refreshSong(song);
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
        // Each message schedules the next one, so removing what 0 ends the loop.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onMusicPrepare(QTSong song) {
        refreshSong(song);
        // Preparing shows the play icon and starts no progress loop.
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
    }

    @Override
    protected void onMusicNone() {
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
    }

    @Override
    protected void onMusicError() {
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
    }

    @Override
    protected void onMusicCompletion(QTSong song) {
        refreshSong(song);
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is null if the view was never created; removing its pending message stops
        // the loop.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_pre_iv:
                Constant.PLAYER_MANAGER.pre();
                break;
            case R.id.song_play_iv:
                // Toggles playback using the manager's list and the song shown in this bar.
                MusicUtil.startOrPausePlay(Constant.PLAYER_MANAGER.getSongs(), mSong);
                break;
            case R.id.song_next_iv:
                Constant.PLAYER_MANAGER.next();
                break;
            case R.id.main_bottom_rl:
                // The full player opens only when the manager has a song.
                if (Constant.PLAYER_MANAGER.getSong() != null) {
                    Intent intent = new Intent(getActivity(), QTPlayerActivity.class);
                    if (Build.VERSION.SDK_INT > 21) {
                        // Above API level 21 the cover view is shared with the player under the
                        // name sharedView for the transition.
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity(), mSongImgSdv, "sharedView").toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * The handler is static and holds only a weak reference, so pending messages do not keep the
     * fragment alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QTMainBottomFragment> weakReference;

        MyHandler(QTMainBottomFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QTMainBottomFragment fragment = weakReference.get();
            // The loop reschedules itself only while the fragment still exists and is not being
            // removed.
            if (fragment != null && !fragment.isRemoving()) {
                fragment.refreshProgress();

                sendEmptyMessageDelayed(0, 200);
            }
        }
    }

    private void getSong() {
        // Random id from 0 to 9999.
        int songId = new Random().nextInt(10000);
        QTHttpUtils.getSongById(songId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<QTSong> resultData = GsonUtil.json2Song(response);
                // Only state 1 is handled; other states, like onError, leave the bar unchanged.
                if (resultData.getState() == 1) {
                    refreshSong(resultData.getData());
                    refreshProgress();
                    List<QTSong> songs = new ArrayList<>();
                    songs.add(resultData.getData());
                    // The fetched song becomes a one-song playlist, so the play button and the
                    // previous/next buttons have a list to work with.
                    Constant.PLAYER_MANAGER.setSongs(songs);
                    Constant.PLAYER_MANAGER.setSong(resultData.getData());
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the player and update the position text.
        if (fromUser) {
            Constant.PLAYER_MANAGER.seekTo(progress);
            mSongPosTv.setText(MyUtil.formatSongTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused while the user drags, so position ticks do not fight the thumb.
        if (Constant.PLAYER_MANAGER.getPlayState() == QTServiceManager.STATE_PLAY) {
            Constant.PLAYER_MANAGER.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Calls play on release, whatever the state was before the drag.
        Constant.PLAYER_MANAGER.play();
    }
}
