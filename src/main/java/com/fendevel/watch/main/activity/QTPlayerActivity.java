/*
 * Shows the song held by Constant.PLAYER_MANAGER with its cover, name, elapsed and total time, a
 * seek bar, and previous, play/pause and next buttons. State is read once in onCreate and then
 * kept current by the onMusic overrides, which the base activity calls as playback changes. While
 * a song plays, MyHandler runs a loop on message 0 that refreshes the bar and time every 200 ms.
 * The pause, none, error and completion callbacks remove that message. Dragging the bar pauses a
 * playing song, seeks on each user move and calls play on release.
 */
package com.fendevel.watch.main.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.main.QTBaseActivity;
import com.fendevel.watch.media.QTServiceManager;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.MusicUtil;
import com.fendevel.watch.utils.MyUtil;

import java.lang.ref.WeakReference;

public class QTPlayerActivity extends QTBaseActivity implements View.OnClickListener, SeekBar
        .OnSeekBarChangeListener {

    private TextView mSongNameTv, mSongTimeTv;
    private SimpleDraweeView mSongImgSdv;
    private SeekBar mSb;
    private ImageView mNextIv, mPlayIv, mPreIv;
    private MyHandler mHandler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, because window features cannot be
        // requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Shared element transitions are set only above API 21; the enter transition goes from
        // centre-crop to fit-centre on the cover, and the return transition reverses it.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().setSharedElementEnterTransition(DraweeTransition
                    .createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType
                            .FIT_CENTER));
            getWindow().setSharedElementReturnTransition(DraweeTransition
                    .createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER, ScalingUtils.ScaleType
                            .CENTER_CROP));
        }
        setContentView(R.layout.activity_player);
        mSongNameTv = findViewById(R.id.song_name_tv);
        mSongImgSdv = findViewById(R.id.song_img_sdv);
        mSb = findViewById(R.id.song_progress_sb);
        mSongTimeTv = findViewById(R.id.song_progress_dur_tv);
        mNextIv = findViewById(R.id.song_next_iv);
        mPlayIv = findViewById(R.id.song_play_iv);
        mPreIv = findViewById(R.id.song_pre_iv);

        findViewById(R.id.player_close_iv).setOnClickListener(this);
        mNextIv.setOnClickListener(this);
        mPreIv.setOnClickListener(this);
        mPlayIv.setOnClickListener(this);
        mSb.setOnSeekBarChangeListener(this);

        // The handler must exist before the playing check below and before any onMusic callback,
        // since both post or remove its messages.
        mHandler = new MyHandler(this);

        QTSong song = Constant.PLAYER_MANAGER.getSong();
        refreshBySong(song);
        // When the player is already playing, the refresh loop starts at once and the button shows
        // pause; otherwise the icon stays as the layout set it.
        if (Constant.PLAYER_MANAGER.getPlayState() == QTServiceManager.STATE_PLAY) {
            mHandler.sendEmptyMessage(0);
            mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
        }
    }

    private void refreshBySong(QTSong song) {
        // A null song leaves the name, cover and time as they were.
        if (null != song) {
            mSongNameTv.setText(song.getSongName());
            mSongImgSdv.setImageURI(song.getLargeImg());
            // Elapsed time reads 00:00 until the first progress tick replaces the whole label.
            mSongTimeTv.setText("00:00/" + MyUtil.formatSongTime(song.getSongTime()));
        }
    }

    /**
     * The bar's range is the player's duration and its value the position, so with duration 180000
     * and position 60000 the thumb sits a third of the way along; the same units go back to seekTo
     * when the user drags.
     */
    private void refreshProgress() {
        int dur = Constant.PLAYER_MANAGER.duration();
        int pos = Constant.PLAYER_MANAGER.position();
        mSb.setMax(dur);
        mSb.setProgress(pos);
        mSongTimeTv.setText(MyUtil.formatSongTime(pos) + "/" + MyUtil.formatSongTime(dur));
    }

    @Override
    protected void onMusicPlay(QTSong song) {
        mHandler.sendEmptyMessage(0);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
    }

    @Override
    protected void onMusicPause(QTSong song) {
        mHandler.removeMessages(0);
        mPlayIv.setImageResource(R.drawable.ic_bottom_play);
    }

    @Override
    protected void onMusicPrepare(QTSong song) {
        refreshBySong(song);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
    }

    @Override
    protected void onMusicNone() {
        mHandler.removeMessages(0);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
    }

    @Override
    protected void onMusicError() {
        mHandler.removeMessages(0);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
    }

    @Override
    protected void onMusicCompletion(QTSong song) {
        mHandler.removeMessages(0);
        mPlayIv.setImageResource(R.drawable.ic_bottom_pause);
        // The label shows duration over duration, so it reads as finished even if the reported
        // position falls short of the end.
        int dur = Constant.PLAYER_MANAGER.duration();
        int pos = Constant.PLAYER_MANAGER.position();
        mSb.setMax(dur);
        mSb.setProgress(pos);
        mSongTimeTv.setText(MyUtil.formatSongTime(dur) + "/" + MyUtil.formatSongTime(dur));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_close_iv:
                // finishAfterTransition plays the shared element return transition set in
                // onCreate; older versions simply finish.
                if (Build.VERSION.SDK_INT > 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.song_pre_iv:
                Constant.PLAYER_MANAGER.pre();
                break;
            case R.id.song_play_iv:
                // One button both starts and pauses, passing the current queue and song to
                // MusicUtil.startOrPausePlay.
                MusicUtil.startOrPausePlay(Constant.PLAYER_MANAGER.getSongs(), Constant
                        .PLAYER_MANAGER.getSong());
                break;
            case R.id.song_next_iv:
                Constant.PLAYER_MANAGER.next();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress in refreshProgress also fires this callback, with fromUser false, so the
        // guard keeps each 200 ms tick from seeking the player to where it already is.
        if (fromUser) {
            Constant.PLAYER_MANAGER.seekTo(progress);
            mSongTimeTv.setText(MyUtil.formatSongTime(progress) + "/" + MyUtil.formatSongTime
                    (seekBar.getMax()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses only when playing; a drag that starts while paused leaves the
        // state alone.
        if (Constant.PLAYER_MANAGER.getPlayState() == QTServiceManager.STATE_PLAY) {
            Constant.PLAYER_MANAGER.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Release calls play so playback continues from the position chosen during the drag.
        Constant.PLAYER_MANAGER.play();
    }

    /**
     * Static and holding only a weak reference to the activity, so delayed messages still in the
     * queue do not keep a closed player screen in memory.
     */
    private static class MyHandler extends Handler {

        private WeakReference<QTPlayerActivity> weakReference;

        MyHandler(QTPlayerActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QTPlayerActivity activity = weakReference.get();
            // Returning without reposting ends the loop once the activity is gone or finishing.
            if (null == activity || activity.isFinishing()) {
                return;
            }
            activity.refreshProgress();
            // Reposts itself, so one message 0 becomes a refresh every 200 ms until
            // removeMessages(0) or the check above stops it.
            sendEmptyMessageDelayed(0, 200);
        }
    }
}
