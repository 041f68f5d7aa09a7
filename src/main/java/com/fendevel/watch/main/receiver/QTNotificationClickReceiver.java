/*
 * Handles a tap on the playback notification: it opens the player screen only when the shared
 * player manager holds a radio or a current song, and does nothing otherwise.
 */
package com.fendevel.watch.main.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.utils.Constant;

public class QTNotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        QTSong song = Constant.PLAYER_MANAGER.getSong();
        Intent nIntent = new Intent(context, QTPlayerActivity.class);
        // A receiver's context is not an Activity, and starting an activity from such a context
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With a radio or a song playing, the tap opens the player screen, which shows it.
        if (Constant.PLAYER_MANAGER.getRadio() != null) {
            context.startActivity(nIntent);
        } else if (song != null) {
            context.startActivity(nIntent);
        }
    }
}
