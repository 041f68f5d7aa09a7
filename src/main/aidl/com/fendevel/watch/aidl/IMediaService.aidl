package com.fendevel.watch.aidl;

import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTSong;

// 音频播放器服务接口，QTMediaService 实现，QTServiceManagerImp 调用
interface IMediaService {
    void setRadio(in QTRadio radio);
    void setSongs(in List<QTSong> songs);
    void play();
    void playById(long id);
    void playBySong(in QTSong song);
    void pause();
    void next();
    void pre();
    void seekTo(int value);
    int position();
    int duration();
    void setPlayMode(int mode);
    int getPlayMode();
    int getPlayState();
    void setSong(in QTSong song);
    QTSong getSong();
    List<QTSong> getSongs();
    QTRadio getRadio();
    QTAlbum getAlbum();
    boolean hasSong(in QTSong song);
    void setFromSong(in QTSong song);
    void setAlbum(in QTAlbum album);
    QTSong getFromSong();
    void updateNotification();
    void cancelNotification();
    void exit();
}
