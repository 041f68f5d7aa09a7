/*
 * Holds the shared player manager and the key names for intent extras.
 */
package com.fendevel.watch.utils;

import com.fendevel.watch.media.QTServiceManager;

public class Constant {
    /**
     * MusicUtil uses this without null checks, so it must be assigned before any playback call.
     */
    public static QTServiceManager PLAYER_MANAGER;

    public static final String INTENT_ALBUM = "intent_album";
    public static final String INTENT_CATEGORY = "intent_category";
    public static final String INTENT_SONG = "intent_song";
    public static final String INTENT_MUSIC_RANK = "intent_music_rank";
}
