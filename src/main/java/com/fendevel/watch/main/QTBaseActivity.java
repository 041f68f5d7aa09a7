/*
 * A base activity that turns the player's local broadcasts into overridable hooks. A receiver is
 * registered with LocalBroadcastManager in onCreate under the six actions from musicFilter and
 * removed in onDestroy. A subclass therefore sees state changes for its whole lifetime, including
 * while it is stopped. Each action is dispatched to the matching empty onMusic method, with the
 * song extra passed where the hook takes one.
 */
package com.fendevel.watch.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.media.QTServiceManager;
import com.fendevel.watch.utils.Constant;

/**
 * Base screen: while it lives, the player's state broadcasts reach the onMusic hooks below.
 */
public class QTBaseActivity extends AppCompatActivity {

    /**
     * One instance per activity, created with it, so register and unregister always act on the
     * same receiver object.
     */
    private final BroadcastReceiver mMusicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read before the switch for every action; it is null when the broadcast carries no
            // song extra, and the NONE and ERROR hooks ignore it.
            QTSong song = intent.getParcelableExtra(Constant.INTENT_SONG);
            switch (intent.getAction()) {
                case QTServiceManager.BROADCAST_MUSIC_NONE:
                    onMusicNone();
                    break;
                case QTServiceManager.BROADCAST_MUSIC_PREPARE:
                    onMusicPrepare(song);
                    break;
                case QTServiceManager.BROADCAST_MUSIC_PLAY:
                    onMusicPlay(song);
                    break;
                case QTServiceManager.BROADCAST_MUSIC_PAUSE:
                    onMusicPause(song);
                    break;
                case QTServiceManager.BROADCAST_MUSIC_ERROR:
                    onMusicError();
                    break;
                case QTServiceManager.BROADCAST_MUSIC_COMPLETION:
                    onMusicCompletion(song);
                    break;
            }
        }
    };

    /**
     * The state actions that QTMediaController sends; QTBaseFragment listens to the same ones.
     */
    static IntentFilter musicFilter() {
        // Built fresh on each call, so the activity and fragment receivers each get their own
        // filter. A new state action added here also needs a case in both receivers' switches, or
        // it is delivered and then dropped.
        IntentFilter filter = new IntentFilter();
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_NONE);
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_PREPARE);
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_PLAY);
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_PAUSE);
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_ERROR);
        filter.addAction(QTServiceManager.BROADCAST_MUSIC_COMPLETION);
        return filter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMusicReceiver, musicFilter());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no broadcast can reach the hooks of a screen
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMusicReceiver);
        super.onDestroy();
    }

    protected void onMusicNone() {
    }

    protected void onMusicPrepare(QTSong song) {
    }

    protected void onMusicPlay(QTSong song) {
    }

    protected void onMusicPause(QTSong song) {
    }

    protected void onMusicError() {
    }

    protected void onMusicCompletion(QTSong song) {
    }
}
