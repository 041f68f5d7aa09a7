/*
 * Drives the shared player held in Constant.PLAYER_MANAGER. The methods hand over a playlist and a
 * song to start, toggle play and pause for the current song, and pull songs out of book entries.
 * Each playback call sets the playlist before it plays.
 */
package com.fendevel.watch.utils;

import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.media.QTServiceManager;

import java.util.ArrayList;
import java.util.List;

public class MusicUtil {

    /**
     * A null song does nothing. A null list is replaced, and an empty one gets the song added in
     * place, so it must be mutable; either way the player never receives an empty playlist.
     */
    public static void playMusic(List<QTSong> songs, QTSong song) {
        if (song != null) {
            if (songs == null) {
                songs = new ArrayList<>();
            }
            if (songs.size() == 0) {
                songs.add(song);
            }
            Constant.PLAYER_MANAGER.setSongs(songs);
            Constant.PLAYER_MANAGER.playBySong(song);
        }
    }

    /**
     * Books whose getSong returns null are skipped, so the result can be shorter than books; books
     * itself must not be null.
     */
    public static ArrayList<QTSong> convertToSongs(List<QTBook> books) {
        ArrayList<QTSong> songs = new ArrayList<>();
        for (QTBook book : books) {
            QTSong song = book.getSong();
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * 开始播放或暂停播放
     */
    public synchronized static void startOrPausePlay(List<QTSong> songs, QTSong song) {
        // Read before setSongs, so the comparison below uses the song that was loaded before this
        // call.
        QTSong playSong = Constant.PLAYER_MANAGER.getSong();
        if (songs == null) {
            songs = new ArrayList<>();
        }

        if (songs.size() == 0) {
            songs.add(song);
        }

        Constant.PLAYER_MANAGER.setSongs(songs);

        if (playSong == null) {
            Constant.PLAYER_MANAGER.playBySong(song);
        } else {
            // Same song: pause it if it is playing, otherwise resume it through playBySong. A
            // different song always starts playing.
            if (playSong.getSongId().equals(song.getSongId())) {
                if (Constant.PLAYER_MANAGER.getPlayState() == QTServiceManager.STATE_PLAY) {
                    Constant.PLAYER_MANAGER.pause();
                } else {
                    Constant.PLAYER_MANAGER.playBySong(song);
                }
            } else {
                Constant.PLAYER_MANAGER.playBySong(song);
            }
        }
    }
}
