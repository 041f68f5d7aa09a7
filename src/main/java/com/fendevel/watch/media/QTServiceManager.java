/*
 * Declares the playback operations that client code calls on the media service, together with the
 * state codes, play-mode codes and broadcast action strings they share. QTServiceManagerImp
 * implements it by forwarding each operation over a binder connection.
 */
package com.fendevel.watch.media;

import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTSong;

import java.util.List;

/**
 * @ClassName QTServiceManager
 */
public interface QTServiceManager {

	/**
	 * STATE_NONE (-1) is what QTServiceManagerImp.getPlayState returns when no service connection
	 * exists, so callers can tell that case apart from any state the service reports.
	 */
	int STATE_NONE = -1;
	int STATE_INVALID = 0;
	int STATE_PREPARE = 1;
	int STATE_PLAY = 2;
	int STATE_PAUSE = 3;
	int STATE_ERROR = 4;
	int STATE_COMPLETION = 5;

	/**
	 * 列表播放 无限循环
	 */
    int MPM_LIST_LOOP_PLAY = 0;
    
    /**
     * 随机列表播放
     */
    int MPM_RANDOM_PLAY = 1;
    
    /**
     * 单曲播放 无限循环
     */
    int MPM_SINGLE_LOOP_PLAY = 2;

    /**
     * These interface fields are compile-time String constants, so code that references them gets
     * the literal inlined and has to be recompiled if a value changes.
     */
    String BROADCAST_MUSIC_NONE = "broadcast_qmtt_music_none";
    
    String BROADCAST_MUSIC_PREPARE = "broadcast_qmtt_music_prepare";
    String BROADCAST_MUSIC_PLAY = "broadcast_qmtt_music_play";
    String BROADCAST_MUSIC_PAUSE = "broadcast_qmtt_music_pause";
    String BROADCAST_MUSIC_ERROR = "broadcast_qmtt_music_error";
    String BROADCAST_MUSIC_COMPLETION = "broadcast_qmtt_music_completion";
    
    String BROADCAST_MUSIC_NEXT = "broadcast_qmtt_music_next";
    String BROADCAST_MUSIC_PRE = "broadcast_qmtt_music_pre";
    String BROADCAST_MUSIC_CLOSE = "broadcast_qmtt_music_close";

    /**
     * 设置电台播放
     * @param radio
     */
    void setRadio(QTRadio radio);

    /**
     * 设置播放歌曲列表
     * @param songs
     */
    void setSongs(List<QTSong> songs);

    /**
     * In QTServiceManagerImp this returns a new list that is empty when no service is connected,
     * so changes to it do not reach the service.
     */
    List<QTSong> getSongs();

    void play();

    /**
     * 播放指定歌曲
     * @param song
     */
    void playBySong(QTSong song);

    /**
     * 播放指定歌曲
     * @param id
     */
    void playById(long id);

    void setFromSong(QTSong song);

    /**
     * 设置当前专辑
     * @param album
     */
    void setAlbum(QTAlbum album);

    QTSong getFromSong();
    
    void pause();

    /**
     * 播放下一首
     */
    void next();

    /**
     * 播放上一首
     */
    void pre();

    /**
     * 从指定位置播放
     * @param value
     */
    void seekTo(int value);

    /**
     * 当前播放位置
     * @return
     */
    int position();

    /**
     * 获取播放总时长
     * @return
     */
    int duration();

    void setPlayMode(int mode);

    int getPlayMode();

    int getPlayState();

    void setSong(QTSong song);

    QTSong getSong();
    
    QTRadio getRadio();
    
    QTAlbum getAlbum();

    boolean hasSong(QTSong song);
    
    void updateNotification();

    void cancelNotification();

    void exit();
}
