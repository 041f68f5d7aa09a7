/*
 * Client-side proxy that binds to QTMediaService and forwards each QTServiceManager call through
 * the IMediaService binder. The constructor starts an asynchronous bind, and mService stays null
 * until onServiceConnected fills it. Until then most calls do nothing, and the getters return
 * fixed defaults: 0, null, false, an empty list, STATE_NONE or MPM_LIST_LOOP_PLAY. setRadio,
 * setSongs, position and setSong start a fresh bind when mService is null. Each RemoteException is
 * printed and swallowed, so callers never see binder failures.
 */
package com.fendevel.watch.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.fendevel.watch.aidl.IMediaService;
import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName QTServiceManagerImp
 */
public class QTServiceManagerImp implements QTServiceManager {

    /**
     * Null until the first onServiceConnected and never cleared on disconnect. After the service
     * dies it keeps the old proxy until a new connection replaces it, and calls through that proxy
     * fail with RemoteException, which each method catches.
     */
    private IMediaService mService;
    private ServiceConnection mConn;
    /**
     * Kept so initConnection can unbind; unbindService has to be called on the same Context that
     * made the bind, and the final field guarantees that.
     */
    private final Context mContext;

    public QTServiceManagerImp(Context context) {
        mContext = context;
        initConnection();
    }

    /**
     * Each call releases the earlier bind, even one still pending, creates a new ServiceConnection,
     * overwrites mConn with it and issues another bind.
     */
    private void initConnection() {
        if (mConn != null) {
            mContext.unbindService(mConn);
        }
        mConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            	// Runs when the service's process dies. Binding again with BIND_AUTO_CREATE lets
            	// the system start the service anew, and the next onServiceConnected then replaces
            	// mService.
            	initConnection();
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            	mService = IMediaService.Stub.asInterface(service);
            	// When the shared Constant.PLAYER_MANAGER is still null, a second
            	// QTServiceManagerImp is created and stored there. Its constructor makes its own
            	// separate bind, so the instance being connected here is not the one stored.
            	if(Constant.PLAYER_MANAGER==null )
            		Constant.PLAYER_MANAGER = new QTServiceManagerImp(mContext);
            }
        };

        Intent intent = new Intent(mContext, QTMediaService.class);
        mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void setRadio(QTRadio radio) {
    	// The bind completes asynchronously, so mService is usually still null right after
    	// initConnection, and the second check then skips forwarding this radio.
    	if(mService==null)
    		initConnection();

        try {
        	if(mService!=null)
        		mService.setRadio(radio);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void setSongs(List<QTSong> songs) {
    	if(mService==null)
    		initConnection();

        try {
        	if(mService!=null)
        		mService.setSongs(songs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<QTSong> getSongs() {

        // Copying into a fresh ArrayList gives the caller a list it owns; with no connection or
        // after a RemoteException the result is empty rather than null.
        List<QTSong> songs = new ArrayList<QTSong>();
        try {
            if(mService!=null)
            	songs.addAll(mService.getSongs());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return songs;
    }
    
    @Override
    public void play() {
        try {
        	if(mService!=null)
        		mService.play();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void playBySong(QTSong song) {
        try {
        	if(mService!=null)
        		mService.playBySong(song);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void playById(long id) {
        try {
        	if(mService!=null)
        		mService.playById(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	@Override
    public void setFromSong(QTSong song) {

        try {
        	if(mService!=null)
        		mService.setFromSong(song);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
	
	@Override
    public void setAlbum(QTAlbum album) {

        try {
        	if(mService!=null)
        		mService.setAlbum(album);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

	@Override
    public QTSong getFromSong() {

        QTSong song = null;
        try {
        	if(mService!=null)
        		song = mService.getFromSong();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return song;
    }
	
    @Override
    public void pause() {
        try {
        	if(mService!=null)
        		mService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void next() {
        try {
        	if(mService!=null)
        		mService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pre() {
        try {
        	if(mService!=null)
        		mService.pre();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int value) {
        try {
        	if(mService!=null)
        		mService.seekTo(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int position() {
        try {
        	// Unlike duration, an unbound position call starts a rebind, so repeated polling
        	// unbinds the pending connection and binds again on each call until one connects.
        	if(mService==null)
        		initConnection();
        	if(mService!=null)
        		return mService.position();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // 0 comes back both when unbound and after a RemoteException, so it cannot be told apart
        // from a real position of 0.
        return 0;
    }

    @Override
    public int duration() {
        try {
        	if(mService!=null)
        		return mService.duration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void setPlayMode(int mode) {
        try {
        	if(mService!=null)
        		mService.setPlayMode(mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPlayMode() {
        try {
        	if(mService!=null)
        		return mService.getPlayMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Without a service the mode falls back to list loop (0), which is also a valid mode, so
        // this value does not reveal the disconnect.
        return MPM_LIST_LOOP_PLAY;
    }

    @Override
    public int getPlayState() {

        try {
        	if(mService!=null)
        		return mService.getPlayState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return STATE_NONE;
    }
    
    @Override
    public void setSong(QTSong song) {
    	// Unlike setRadio, an unbound call only starts the rebind and never tries to forward, so
    	// this song is not sent.
    	if(mService == null) {
    		initConnection();
    	}else {
    		try {
           		mService.setSong(song);
           } catch (RemoteException e) {
               e.printStackTrace();
           }
    	}
    }

    @Override
    public QTSong getSong() {
        try {
        	if(mService!=null)
        		return mService.getSong();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // The getters for song, radio and album return null both when unbound and when the service
        // itself has none set.
        return null;
    }
    
    @Override
    public QTRadio getRadio() {
        try {
        	if(mService!=null)
        		return mService.getRadio();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    @Override
    public QTAlbum getAlbum() {
        try {
        	if(mService!=null)
        		return mService.getAlbum();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean hasSong(QTSong song) {
        try {
        	if(mService!=null)
        		return mService.hasSong(song);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // false can mean either that the service lacks the song or that no service was reachable.
        return false;
    }

	@Override
    public void updateNotification() {
		try {
			if(mService!=null)
	            mService.updateNotification();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	@Override
    public void cancelNotification() {
	    try {
	    	if(mService!=null)
	            mService.cancelNotification();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

	@Override
    public void exit() {
	    try {
	    	// Forwarded only while connected; this object keeps its binding afterwards, since
	    	// nothing here unbinds.
	    	if(mService!=null)
	            mService.exit();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

}
