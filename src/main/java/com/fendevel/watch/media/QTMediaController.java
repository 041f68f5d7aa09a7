/*
 * Runs one MediaPlayer for a Service and keeps the playback queue, the current song, radio and
 * album, the play mode and a numeric state. A song is played straight from its file URL when that
 * is http(s) or an existing local file; otherwise its details are first fetched by id over HTTP
 * and the result played. Radio queues are fetched whole, or page by page for favourite radios as
 * playback nears the end of what is loaded. Each state change goes through sendBroadcast, which
 * sends a local broadcast with the current song and refreshes the single notification, whose
 * buttons send broadcasts back to mNotificationReceiver.
 */
package com.fendevel.watch.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.fendevel.watch.R;
import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.receiver.QTNotificationClickReceiver;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.GsonUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

/**
 * 音乐播放管理类
 */
public class QTMediaController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener {


    /**
     * Shared by updateNotification and cancelNotification, so each update replaces the same
     * notification and close removes it.
     */
    private static final int NOTIFICATION_ID = 1;

    private Service mService;
    private MediaPlayer mMediaPlayer;
    private LocalBroadcastManager mManager;
    
    /**
     * mSongs is the order playback walks through, shuffled in mode 1; mOriginalSongs keeps the
     * order as set or fetched for a radio, is what getSongs returns and what setPlayMode rebuilds
     * from.
     */
    private final List<QTSong> mSongs = new ArrayList<>();
    // 原始播放列表数据
    private final List<QTSong> mOriginalSongs = new ArrayList<>();
    
    private QTSong mSong;
    private QTRadio mRadio;
    private QTAlbum mAlbum;
    private QTBook mBook;
    
    private int mType;
    // 0 顺序播放, 1 随机播放, 2 单曲循环
    private int mMode;
    // -1/0 无, 1 准备, 2 播放, 3 暂停, 4 错误, 5 完成
    private int mState;

    /**
     * The listeners are attached before any source is set, the mode starts as list order and the
     * state as none; the receiver registered here stays registered until unregisterNcBroadcast is
     * called.
     */
    QTMediaController(Service service) {
        mService = service;
        mManager = LocalBroadcastManager.getInstance(service);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMode = QTServiceManager.MPM_LIST_LOOP_PLAY;
        mState = QTServiceManager.STATE_NONE;
        registerNcBroadcast();
    }
    
    private void registerNcBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QTServiceManager.BROADCAST_MUSIC_PAUSE);
        intentFilter.addAction(QTServiceManager.BROADCAST_MUSIC_PLAY);
        intentFilter.addAction(QTServiceManager.BROADCAST_MUSIC_NEXT);
        intentFilter.addAction(QTServiceManager.BROADCAST_MUSIC_PRE);
        intentFilter.addAction(QTServiceManager.BROADCAST_MUSIC_CLOSE);
        mService.registerReceiver(mNotificationReceiver, intentFilter);
    }
    
    void unregisterNcBroadcast() {
        mService.unregisterReceiver(mNotificationReceiver);
    }
    
    /**
     * Handles the notification buttons. It is registered on the service context, so the same
     * action strings sent through LocalBroadcastManager by sendBroadcast do not reach it.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case QTServiceManager.BROADCAST_MUSIC_PAUSE:
                    if (mState == QTServiceManager.STATE_PLAY) {
                        pause();
                    }
                    break;
                case QTServiceManager.BROADCAST_MUSIC_PLAY:
                    if (mSong != null) {
                        // Play goes through a fetch by id; when the fetched song is the paused
                        // current one, playBySong resumes it instead of restarting.
                        playById(mSong.getSongId());
                    }
                    break;
                case QTServiceManager.BROADCAST_MUSIC_NEXT:
                    next();
                    break;
                case QTServiceManager.BROADCAST_MUSIC_PRE:
                    pre();
                    break;
                case QTServiceManager.BROADCAST_MUSIC_CLOSE:
                    cancelNotification();
                    break;
            }
        }
    };

    //---------------------------------主要到API定义方法----------------------------------------//

    /**
     * 设置音乐电台列表
     *
     * @param mRadio 所需设置到音乐电台
     */
    public void setRadio(QTRadio mRadio) {
        // A null radio is ignored and leaves everything unchanged.
        if (mRadio != null) {
            // 如果电台列表或者电台id改变，重新获取播放数据
            if (this.mRadio == null
                    || !this.mRadio.getRadioId().equals(mRadio.getRadioId())
                    || mSongs.size() == 0) {
                // The old song is paused while the new queue loads; the fetch callback starts the
                // first song.
                if (mState == QTServiceManager.STATE_PLAY) {
                    pause();
                }
                if (mRadio.isFavorite()) {
                    getFavRadioSongs(mRadio);
                } else {
                    getRadioSongs(mRadio);
                }
            } else {
                // 电台id相同，无需获取播放数据。当电台播放是暂停时播放
                if (mState == QTServiceManager.STATE_PAUSE) {
                    play();
                }
            }
            // Stored only after the comparison above, which needs the previous radio.
            this.mRadio = mRadio;
        }
    }

    /**
     * 设置音乐播放列表
     *
     * @param mSongs 所需设置到音乐列表到歌曲数据
     */
    public void setSongs(List<QTSong> mSongs) {
        // Both lists get the same order and the play mode is not applied to them, so random order
        // needs a later setPlayMode. mSong, the state and playback are left as they are.
        this.mSongs.clear();
        this.mSongs.addAll(mSongs);
        this.mOriginalSongs.clear();
        this.mOriginalSongs.addAll(mSongs);
        mRadio = null;
        mAlbum = null;
    }

    /**
     * 播放当前加载音乐
     */
    public void play() {
        // Only resumes a paused player; in any other state nothing happens.
        if (mState == QTServiceManager.STATE_PAUSE) {
            mState = QTServiceManager.STATE_PLAY;
            mMediaPlayer.start();
            sendBroadcast();
        }
    }

    /**
     * 播放由请求参数指定歌曲id的音乐
     *
     * @param songId 所需播放的歌曲id
     */
    public void playById(long songId) {
        // Always asks the server; playback starts from the getSongById callback, or the state
        // becomes 4 on failure.
        getSongById(songId);
    }

    /**
     * 播放由请求参数指定歌曲的音乐
     *
     * @param song 所需播放的歌曲数据实体
     */
    public void playBySong(QTSong song) {
        if (song == null) {
            mState = QTServiceManager.STATE_ERROR;
            sendBroadcast();
            return;
        }

        // 本地文件地址为空或本地文件地址无效，需请求网络获取播放地址
        if (TextUtils.isEmpty(song.getSongFileUrl())
                || (!URLUtil.isHttpsUrl(song.getSongFileUrl())
                && !URLUtil.isHttpUrl(song.getSongFileUrl())
                && !new File(song.getSongFileUrl()).exists())) {
            // For example a path that is neither http nor https and names no existing file leads
            // here, and the song fetched by id comes back to playBySong.
            playById(song.getSongId());
        } else {
            // 播放暂停 无需重新获取音乐播放文件地址
            if (mSong != null
                    && song.getSongId().equals(getSong().getSongId())
                    && mState == QTServiceManager.STATE_PAUSE) {
                // Same id while paused resumes from the current position without resetting the
                // player.
                mState = QTServiceManager.STATE_PLAY;
                mMediaPlayer.start();
                sendBroadcast();
            } else {
                // mSong is set before preparing so that onPrepared and the broadcasts see the new
                // song. stop and reset return the player to idle, the state in which setDataSource
                // is allowed.
                mSong = song;
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(song.getSongFileUrl());
                    // State 1 lasts until onPrepared sets 2 or onError sets 4.
                    mState = QTServiceManager.STATE_PREPARE;
                    mMediaPlayer.prepareAsync();
                    sendBroadcast();
                } catch (Exception e) {
                    // A failure ends in state 4, broadcast with the new mSong.
                    e.printStackTrace();
                    mState = QTServiceManager.STATE_ERROR;
                    sendBroadcast();
                }
            }
        }
    }

    /**
     * 暂停音乐播放
     */
    public void pause() {
        // While preparing the player is not playing, so a pause then does nothing and the state
        // stays 1.
        if (mMediaPlayer.isPlaying()) {
            mState = QTServiceManager.STATE_PAUSE;
            mMediaPlayer.pause();
            sendBroadcast();
        }
    }

    /**
     * 播放下一首
     */
    public void next() {
        // Wraps to the first song when the current one is last or not in the queue: with 3 songs
        // and the current at index 2, index + 1 equals 3 and index 0 plays. An empty queue does
        // nothing.
        int index = findSongIndex(mSongs, mSong);
        if (index != -1 && index + 1 != mSongs.size()) {
            playBySong(mSongs.get(index + 1));
        } else {
            if (mSongs.size() > 0) {
                playBySong(mSongs.get(0));
            }
        }
    }

    /**
     * 播放上一首
     */
    public void pre() {
        // Mirror of next, wrapping to the last song at index 0 or when the current song is absent,
        // but it plays through playById, so the song is always fetched from the server first.
        int index = findSongIndex(mSongs, mSong);
        if (index != -1 && index != 0) {
            playById(mSongs.get(index - 1).getSongId());
        } else {
            if (mSongs.size() > 0) {
                playById(mSongs.get(mSongs.size() - 1).getSongId());
            }
        }
    }

    /**
     * 拖动进度条
     *
     * @param progress 所需跳转到进度
     */
    public void seekTo(int progress) {
        // Passed straight to the player, in milliseconds as MediaPlayer takes them.
        mMediaPlayer.seekTo(progress);
    }

    protected void sendBroadcast() {
        String action = null;
        // Maps each state to its broadcast action; a state outside these cases leaves action null
        // and nothing is sent.
        switch (mState) {
            case QTServiceManager.STATE_NONE:
            case QTServiceManager.STATE_INVALID:
                action = QTServiceManager.BROADCAST_MUSIC_NONE;
                break;
            case QTServiceManager.STATE_PREPARE:
                action = QTServiceManager.BROADCAST_MUSIC_PREPARE;
                break;
            case QTServiceManager.STATE_PLAY:
                action = QTServiceManager.BROADCAST_MUSIC_PLAY;
                break;
            case QTServiceManager.STATE_PAUSE:
                action = QTServiceManager.BROADCAST_MUSIC_PAUSE;
                break;
            case QTServiceManager.STATE_ERROR:
                action = QTServiceManager.BROADCAST_MUSIC_ERROR;
                break;
            case QTServiceManager.STATE_COMPLETION:
                action = QTServiceManager.BROADCAST_MUSIC_COMPLETION;
                break;
        }
        if (!TextUtils.isEmpty(action)) {
            // State none, set by exit, sends its broadcast without rebuilding the notification;
            // every other mapped state redraws it.
            if (mState != QTServiceManager.STATE_NONE) {
                updateNotification();
            }
            Intent intent = new Intent(action);
            intent.putExtra(Constant.INTENT_SONG, mSong);
            mManager.sendBroadcast(intent);
        }
    }

    /**
     * 获取当前歌曲播放进度
     *
     * @return 当前歌曲播放进度
     */
    public int position() {
        // Outside play and pause the player's position has no meaning, so 0 is returned.
        return mState == QTServiceManager.STATE_PLAY
                || mState == QTServiceManager.STATE_PAUSE ? mMediaPlayer
                .getCurrentPosition() : 0;
    }

    /**
     * 获取歌曲总时长
     *
     * @return 歌曲总时长
     */
    public int duration() {
        // Taken together the conditions give the duration only in play or pause with a player
        // present, and 0 in every other case.
        return mState == QTServiceManager.STATE_INVALID
                || mState == QTServiceManager.STATE_NONE
                || mMediaPlayer == null
                || (mState != QTServiceManager.STATE_PLAY
                && mState != QTServiceManager.STATE_PAUSE) ? 0 : mMediaPlayer
                .getDuration();
    }

    /**
     * 判断该歌曲是否在播放列表中
     *
     * @param song 所指定歌曲
     * @return true 该歌曲在播放列表，false 该歌曲不在播放列表
     */
    public boolean hasSong(QTSong song) {
        // Matches by song id, so another object with the same id counts; a null song gives false.
        return findSongIndex(mSongs, song) != -1;
    }

    /**
     * 设置播放模式
     *
     * @param mode 需设置到播放模式：0 顺序播放，1 随机播放，2 单曲循环播放
     */
    public void setPlayMode(int mode) {
        // Each call rebuilds from mOriginalSongs, which the radio fetches fill too. Modes 0 and 2
        // keep the original order.
        mMode = mode;
        // Rebuilt from the original order on every call, so choosing random again reshuffles. The
        // current song keeps playing; next and pre follow the new order from its position in it.
        mSongs.clear();
        mSongs.addAll(mOriginalSongs);
        switch (mMode) {
            case QTServiceManager.MPM_RANDOM_PLAY:
                Collections.shuffle(mSongs); // 数据随机排序
                break;
        }
    }

    /**
     * 获取当前设置到播放模式
     *
     * @return 所获取到播放模式：0 顺序播放，1 随机播放，2 单曲循环播放
     */
    public int getPlayMode() {
        return mMode;
    }

    /**
     * 获取当前音乐状态
     *
     * @return 当前音乐状态：-1/0 无，1 准备，2 播放，3 暂停，4 错误，5 完成
     */
    public int getPlayState() {
        return mState;
    }

    /**
     * 设置歌曲
     * @param song 所需设置的歌曲
     */
    public void setSong(QTSong song) {
        mSong = song;
    }

    /**
     * 获取当前歌曲
     *
     * @return 当前歌曲
     */
    public QTSong getSong() {
        return mSong;
    }

    /**
     * 获取当前播放的列表歌曲
     *
     * @return 当前播放的列表歌曲
     */
    public List<QTSong> getSongs() {
        // Returns the list itself, so callers see later changes and any change they make alters
        // the original order here.
        return mOriginalSongs;
    }

    public void setFromSong(QTSong song) {
    }

    public QTSong getFromSong() {
        return null;
    }

    /**
     * 设置专辑信息
     *
     * @param album 当前播放的专辑信息
     */
    public void setAlbum(QTAlbum album) {
        this.mAlbum = album;
    }

    /**
     * 获取当前播放的电台信息
     *
     * @return 当前播放的电台信息
     */
    public QTRadio getRadio() {
        return mRadio;
    }

    /**
     * 获取当前播放的有声书信息
     *
     * @return 当前播放的有声书信息
     */
    public QTBook getBook() {
        return mBook;
    }

    /**
     * 获取当前播放专辑信息
     *
     * @return 当前播放的专辑信息
     */
    public QTAlbum getAlbum() {
        return mAlbum;
    }

    //---------------------------------提供子类复写方法-----------------------------------------//

    /**
     * 提供子类服务本身调用，更新通知方法。One notification for the service: the song's name, and
     * previous, play or pause (by state), next and close buttons that broadcast to the receiver
     * above; a tap on it goes to QTNotificationClickReceiver.
     */
    void updateNotification() {
        // The playing flag picks the label and icon of the middle button and which broadcast it
        // sends: pause while playing, play otherwise.
        boolean playing = mState == QTServiceManager.STATE_PLAY;
        RemoteViews views = new RemoteViews(mService.getPackageName(), R.layout.notification_media);
        // With no current song the title is empty.
        views.setTextViewText(R.id.notification_song_tv, mSong == null ? "" : mSong.getSongName());
        views.setTextViewText(R.id.notification_play_tv, playing ? "暂停" : "播放");
        views.setTextViewCompoundDrawables(R.id.notification_play_tv, 0,
                playing ? R.drawable.ic_bottom_pause : R.drawable.ic_bottom_play, 0, 0);
        views.setOnClickPendingIntent(R.id.notification_pre_tv, actionIntent(QTServiceManager.BROADCAST_MUSIC_PRE));
        views.setOnClickPendingIntent(R.id.notification_play_tv, actionIntent(playing
                ? QTServiceManager.BROADCAST_MUSIC_PAUSE : QTServiceManager.BROADCAST_MUSIC_PLAY));
        views.setOnClickPendingIntent(R.id.notification_next_tv, actionIntent(QTServiceManager.BROADCAST_MUSIC_NEXT));
        views.setOnClickPendingIntent(R.id.notification_close_tv, actionIntent(QTServiceManager.BROADCAST_MUSIC_CLOSE));
        // The content intent targets QTNotificationClickReceiver directly by class.
        Notification notification = new NotificationCompat.Builder(mService)
                .setSmallIcon(R.drawable.ic_bottom_play)
                .setContent(views)
                .setContentIntent(PendingIntent.getBroadcast(mService, 0,
                        new Intent(mService, QTNotificationClickReceiver.class), 0))
                .build();
        getNotificationManager().notify(NOTIFICATION_ID, notification);
    }

    /**
     * 提供子类服务本身调用，取消通知方法
     */
    void cancelNotification() {
        // Removes the notification only; playback and state are unchanged.
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    private PendingIntent actionIntent(String action) {
        // All buttons use request code 0, but their actions differ, so each PendingIntent stays
        // distinct; setPackage limits delivery to this app.
        return PendingIntent.getBroadcast(mService, 0, new Intent(action).setPackage(mService.getPackageName()), 0);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void exit() {
        // The none broadcast goes out while mSong is still set, so listeners receive the last
        // song; the notification is neither redrawn nor cancelled here.
        mState = QTServiceManager.STATE_NONE;
        sendBroadcast();
        mMediaPlayer.stop();
        mSong = null;
        mBook = null;
        mRadio = null;
        mAlbum = null;
    }

    //---------------------------------播放状态-------------------------------------------------//

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completion broadcast goes out before the mode picks what follows.
        mState = QTServiceManager.STATE_COMPLETION;
        sendBroadcast();
        switch (mMode) {
            case QTServiceManager.MPM_LIST_LOOP_PLAY:
                if (mSongs.size() == 0) {
                    pause();
                } else {
                    // In list order the queue stops after its last song with state left at 5: with
                    // 4 songs, finishing index 1 plays index 2, finishing index 3 plays nothing. A
                    // song not in the queue gives -1, so next starts from the first.
                    int index = findSongIndex(mSongs, mSong);
                    if (index != mSongs.size() - 1) {
                        next();
                    }
                }
                break;
            case QTServiceManager.MPM_RANDOM_PLAY:
                if (mSongs.size() == 0) {
                    pause();
                } else {
                    // Random mode plays on through the shuffled queue and wraps at its end.
                    next();
                }
                break;
            case QTServiceManager.MPM_SINGLE_LOOP_PLAY:
                // State is 5 here, so playBySong takes its reset and prepare branch and replays
                // the same file from the start.
                playBySong(mSong);
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is reset except when the error arrives while preparing.
        switch (mState) {
            case QTServiceManager.STATE_PREPARE:
                break;
            default:
                mp.reset();
                break;
        }
        mState = QTServiceManager.STATE_ERROR;
        sendBroadcast();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepared source with no current song is treated as nothing to play.
        if (mSong == null) {
            mState = QTServiceManager.STATE_NONE;
            sendBroadcast();
        } else {
            mp.start();
            mState = QTServiceManager.STATE_PLAY;
            sendBroadcast();
            
            // Favourite radios load in pages: when fewer than 5 queued songs remain from the
            // current index and the server total is not yet reached, the next page is requested.
            // With 20 loaded, total 50 and the current at index 16, 20 - 16 = 4 and a page is
            // fetched.
            if (mRadio != null 
                    && mRadio.isFavorite() 
                    && mSongs.size() < mRadio.getTotalCount()) {
                int index = findSongIndex(mSongs, mSong);
                if (mSongs.size() - index < 5) {
                    getFavRadioSongs(mRadio);
                }
            }
        }
    }
    
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        
    }

    //---------------------------------工具方法-------------------------------------------------//

    private int getRandomIndex() {
        // Returns -1 for an empty queue, else an index from 0 to size - 1: the remainder's
        // magnitude is below size, so Math.abs keeps it in range.
        int index;
        int size = mSongs.size();
        if (size == 0) {
            index = -1;
        } else {
            Random random = new Random();
            random.setSeed(System.currentTimeMillis());
            index = Math.abs(random.nextInt() % mSongs.size());
        }
        return index;
    }
    
    /**
     * Linear search by song id returning the first match, or -1 when the song is null or absent.
     */
    private int findSongIndex(List<QTSong> songs, QTSong song) {
        if (song != null) {
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).getSongId().equals(song.getSongId())) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    //----------------------------------服务器资源获取相关--------------------------------------//

    /**
     * 根据歌曲id获取歌曲信息
     *
     * @param id 需要获取的歌曲id
     */
    private void getSongById(long id) {
        // A server state other than 1, or a network error, ends in state 4; otherwise the fetched
        // song goes to playBySong, which sets state 4 itself if the data is null.
        QTHttpUtils.getSongById(id, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mState = QTServiceManager.STATE_ERROR;
                sendBroadcast();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<QTSong> resultData = GsonUtil.json2Song(response);
                if (resultData.getState() != 1) {
                    mState = QTServiceManager.STATE_ERROR;
                    sendBroadcast();
                } else {
                    playBySong(resultData.getData());
                }
            }
        });
    }

    /**
     * 获取电台下的歌曲列表信息
     *
     * @param radio 所需获取歌曲列表的电台实体
     */
    private void getRadioSongs(QTRadio radio) {
        // A network failure ends in state 4. Both lists are replaced and the first song played.
        QTHttpUtils.getSongsByRadioId(radio.getRadioId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mState = QTServiceManager.STATE_ERROR;
                sendBroadcast();
            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<List<QTSong>> resultData = GsonUtil.json2Songs(response);
                if (resultData.getState() != 1) {
                    mState = QTServiceManager.STATE_ERROR;
                    sendBroadcast();
                } else {
                    List<QTSong> data = resultData.getData();
                    // The queue is replaced in server order, so a shuffle from setPlayMode is not
                    // kept.
                    mSongs.clear();
                    mSongs.addAll(data);
                    mOriginalSongs.clear();
                    mOriginalSongs.addAll(data);

                    if (mSongs.size() == 0) {
                        mState = QTServiceManager.STATE_ERROR;
                        sendBroadcast();
                    } else {
                        playBySong(mSongs.get(0));
                    }
                }
            }
        });
    }

    /**
     * 获取喜欢电台列表歌曲
     *
     * @param radio 所需获取电台实体
     */
    private void getFavRadioSongs(final QTRadio radio) {
        // Requests the radio's pageNo; on success pageNo advances and the server
        // total is stored for onPrepared.
        QTHttpUtils.getSongsByFavRadio(0L, radio.getRadioId(),
                radio.getPageNo(), new StringCallback() {
                    // A network failure changes neither the lists, the page number nor the state.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        QTResultData<List<QTSong>> resultData = GsonUtil.json2SongList(response);
                        if (resultData.getState() != 1) {
                            mState = QTServiceManager.STATE_ERROR;
                            sendBroadcast();
                        } else {
                            // Page 1 replaces both lists and starts the first song; later pages
                            // are appended and playback continues.
                            if (radio.getPageNo() == 1) {
                                mSongs.clear();
                                mOriginalSongs.clear();
                            }
                            mSongs.addAll(resultData.getData());
                            mOriginalSongs.addAll(resultData.getData());

                            if (mSongs.size() == 0) {
                                mState = QTServiceManager.STATE_ERROR;
                                sendBroadcast();
                            } else {
                                if (radio.getPageNo() == 1) {
                                    playBySong(mSongs.get(0));
                                }
                                // pageNo advances only when the queue is not empty: after page 1
                                // is loaded it becomes 2, and the next call appends page 2.
                                radio.setPageNo(radio.getPageNo() + 1);
                                // The server total is what onPrepared compares the queue size
                                // with.
                                radio.setTotalCount(resultData.getTotalCount());
                            }
                        }
                    }
                });
    }
}
