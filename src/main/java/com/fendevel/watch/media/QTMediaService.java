/*
 * Runs the audio player as a bindable Android service and gives clients the IMediaService binder
 * interface to it. onCreate builds the QTMediaController that holds the playback state. onBind
 * hands out one ServerStub, and each stub method passes its call straight to that controller and
 * returns the controller's result. onDestroy unregisters the controller's broadcast handling when
 * the service goes away.
 */
package com.fendevel.watch.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.fendevel.watch.aidl.IMediaService;
import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTSong;

import java.util.List;

/**
 * @ClassName QTMediaService
 * @Description 音频播放器服务
 */
public class QTMediaService extends Service {

    /**
     * Created on the first onBind and then reused, so every client that binds during this service
     * instance's life gets the same stub object.
     */
    private IBinder mBinder;
    /**
     * Set in onCreate, which Android runs before onBind or onStartCommand, so the stub methods use
     * it without a null check.
     */
    private QTMediaController mController;

    @Override
    public void onCreate() {
        super.onCreate();
        mController = new QTMediaController(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = new ServerStub();
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on mController from onCreate, which Android has run before any onDestroy of the
        // same instance.
        mController.unregisterNcBroadcast();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY tells the system not to recreate the service after killing its process
        // unless start intents are still pending.
        return Service.START_NOT_STICKY;
    }

    /**
     * @ClassName ServerStub
     */
    private class ServerStub extends IMediaService.Stub {

        @Override
        public void setRadio(QTRadio radio) throws RemoteException {
            // The stub holds no fields of its own, so the radio, songs and album set through it
            // live only in the controller, and the getters below read back whatever the controller
            // currently holds.
            mController.setRadio(radio);
        }

        @Override
        public void setSongs(List<QTSong> songs) throws RemoteException {
            mController.setSongs(songs);
        }

        @Override
        public void play() throws RemoteException {
            mController.play();
        }

        @Override
        public void playById(long id) throws RemoteException {
            mController.playById(id);
        }

        @Override
        public void playBySong(QTSong song) throws RemoteException {
            mController.playBySong(song);
        }

        @Override
        public void pause() throws RemoteException {
            mController.pause();
        }

        @Override
        public void next() throws RemoteException {
            mController.next();
        }

        @Override
        public void pre() throws RemoteException {
            mController.pre();
        }

        @Override
        public void seekTo(int value) throws RemoteException {
            mController.seekTo(value);
        }

        @Override
        public int position() throws RemoteException {
            // Returns the controller's value unchanged; the client wrapper substitutes 0 for
            // position and duration when it is not bound.
            return mController.position();
        }

        @Override
        public int duration() throws RemoteException {
            return mController.duration();
        }

        @Override
        public void setPlayMode(int mode) throws RemoteException {
            mController.setPlayMode(mode);
        }

        @Override
        public int getPlayMode() throws RemoteException {
            return mController.getPlayMode();
        }

        @Override
        public int getPlayState() throws RemoteException {
            return mController.getPlayState();
        }

        @Override
        public void setSong(QTSong song) throws RemoteException {
            mController.setSong(song);
        }

        @Override
        public QTSong getSong() throws RemoteException {
            return mController.getSong();
        }

        @Override
        public List<QTSong> getSongs() throws RemoteException {
            return mController.getSongs();
        }
        
        @Override
        public QTRadio getRadio() throws RemoteException {
            return mController.getRadio();
        }
        
        @Override
        public QTAlbum getAlbum() throws RemoteException {
            return mController.getAlbum();
        }

        @Override
        public boolean hasSong(QTSong song) throws RemoteException {
            return mController.hasSong(song);
        }

		@Override
		public void setFromSong(QTSong song) throws RemoteException {
			mController.setFromSong(song);
		}

		@Override
		public void setAlbum(QTAlbum album) throws RemoteException {
			mController.setAlbum(album);
		}

		@Override
		public QTSong getFromSong() throws RemoteException {
			return mController.getFromSong();
		}
		
		@Override
        public void updateNotification() throws RemoteException {
		    // Notification updates and cancellation go through the same binder as playback, so one
		    // client connection controls both.
		    mController.updateNotification();
        }

		@Override
        public void cancelNotification() throws RemoteException {
	        mController.cancelNotification();
        }

		@Override
        public void exit() throws RemoteException {
	        // exit is forwarded like any other call; nothing here stops or unbinds the service, so
	        // its lifetime still follows the bound clients and start requests.
	        mController.exit();
        }
    }

}
