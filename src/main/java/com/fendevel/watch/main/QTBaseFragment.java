/*
 * A base fragment that routes the same six player broadcasts as the base activity into empty
 * onMusic hooks. Registration follows the view rather than the fragment: the receiver is added in
 * onViewCreated and removed in onDestroyView. A fragment kept on the back stack without a view
 * stops receiving updates, and starts again when its view is recreated.
 */
package com.fendevel.watch.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.media.QTServiceManager;
import com.fendevel.watch.utils.Constant;

/**
 * Base page: while its view exists, the player's state broadcasts reach the onMusic hooks below.
 */
public class QTBaseFragment extends Fragment {

    private final BroadcastReceiver mMusicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // May be null when the sender attached no song; hooks that take a song receive it as
            // is.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reuses the activity's filter so both base classes listen to the same actions. The
        // hosting activity, attached once the view exists, serves as the context.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMusicReceiver, QTBaseActivity.musicFilter());
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated; removing the receiver before super keeps
        // hooks from running on a fragment whose views are going away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMusicReceiver);
        super.onDestroyView();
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
