package com.fendevel.watch;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fendevel.watch.media.QTServiceManagerImp;
import com.fendevel.watch.utils.Constant;

/**
 * Starts image loading before the first SimpleDraweeView inflates, and binds the playback service
 * through the manager that every screen reaches as Constant.PLAYER_MANAGER.
 */
public class QTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Constant.PLAYER_MANAGER = new QTServiceManagerImp(this);
    }
}
