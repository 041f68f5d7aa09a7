/*
 * Reads an incoming Uri and, when its host is song, fetches the song named by the id query
 * parameter and starts playing it through MusicUtil. The request is asynchronous: parseUri returns
 * at once, and playback begins in the HTTP callback.
 */
package com.fendevel.watch.utils;

import android.net.Uri;

import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.http.QTHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 解析URI工具类
 */
public class UriUtils {

    // host为song时，按参数id获取并播放歌曲
    public void parseUri(Uri uri) {
        String host = uri.getHost();
        // Lowercasing makes the host match regardless of case; a Uri without a host makes getHost
        // return null, and this call then throws.
        switch (host.toLowerCase()) {
            case "song":
                String id = uri.getQueryParameter("id");
                // A missing or non-numeric id makes Long.valueOf throw a NumberFormatException.
                getSongById(Long.valueOf(id));
                break;
            default:
                break;
        }
    }

    /**
     * 根据id获取歌曲
     *
     * @param songId 歌曲ID
     */
    private void getSongById(long songId) {
        QTHttpUtils.getSongById(songId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                QTResultData<QTSong> resultData = GsonUtil.json2Song(response);
                // Only state 1 counts as success; request errors and other states leave playback
                // untouched.
                if (resultData.getState() == 1) {
                    List<QTSong> songs = new ArrayList<>();
                    songs.add(resultData.getData());
                    MusicUtil.playMusic(songs, songs.get(0));
                }
            }
        });
    }
}
