/*
 * Sends the app's HTTP requests to one backend and hands each reply to the caller's
 * StringCallback. A static initializer installs a shared client before any request is made. Each
 * public method builds a path under BASE_URL, plus an optional parameter map, and passes them to
 * one of the private senders. Those senders drop any entry with an empty key or value and then add
 * os and v. Nothing is parsed here, so the callback receives the response body as a string.
 */
package com.fendevel.watch.http;

import android.text.TextUtils;

import com.fendevel.watch.BuildConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * http工具类
 */

public class QTHttpUtils {

    /**
     * Every endpoint below appends its path directly to this base, so each path must begin with
     * "/". The build type's BASE_URL, unless the system property watch.base_url names another.
     */
    private static String BASE_URL = System.getProperty("watch.base_url", BuildConfig.BASE_URL);

    static {
        // Runs once, when the class is first used, so the client is in place before the first
        // request from any method below; connect and read each give up after 20 seconds, and the
        // interceptor logs each exchange under the tag HttpLog.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("HttpLog"))
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .build();
        // Makes this the client OkHttpUtils uses, so requests made through OkHttpUtils get these
        // timeouts and this logging.
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Builds a GET whose query holds the filtered params plus os and v; for example, a map of
     * location to 14 yields location=14, os=android and v=2.3 on the query.
     */
    private static void get(String url, HashMap<String, String> params, StringCallback
            callback) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        for (String key : params.keySet()) {
            // TextUtils.isEmpty is true for both null and "", so a null or blank key or value
            // drops the pair instead of sending an empty parameter; a numeric 0 still goes out
            // because String.valueOf gives "0".
            if (!TextUtils.isEmpty(key)) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    builder.addParams(key, value);
                }
            }
        }
        // Added after the caller's pairs, so every request through this sender carries them.
        builder.addParams("os", "android");
        builder.addParams("v", "2.3");
        builder.build().execute(callback);
    }

    /**
     * Same filtering and the same extra pairs as the GET form, but sent as a form-encoded POST
     * body.
     */
    private static void post(String url, HashMap<String, String> params, StringCallback callback) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        for (String key : params.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    builder.addParams(key, value);
                }
            }
        }
        builder.addParams("os", "android");
        builder.addParams("v", "2.3");
        builder.build().execute(callback);
    }

    /**
     * For endpoints whose only inputs sit in the path, so the query carries just os and v.
     */
    private static void get(String url, StringCallback callback) {
        GetBuilder builder = OkHttpUtils.get();
        builder.addParams("os", "android");
        builder.addParams("v", "2.3");
        builder.url(url).build().execute(callback);
    }

    /**
     * 首页电台
     */
    public static void getQTModules(StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        get(BASE_URL + "/modules", params, callback);
    }

    /**
     * 首页轮播banner
     */
    public static void getBanners(StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // A fixed location value sent with every banner request.
        params.put("location", "14");
        get(BASE_URL + "/banners", params, callback);
    }

    /**
     * 首页推荐歌曲
     *
     * @param userId  用户id
     * @param radioId 电台id
     */
    public static void getSongsByFavRadio(long userId, long radioId, int pageNo, StringCallback
            callback) {
        // userId goes into the path, while radioId and pageNo go on the query.
        HashMap<String, String> params = new HashMap<>();
        params.put("radioId", String.valueOf(radioId));
        params.put("pageNo", String.valueOf(pageNo));
        get(BASE_URL + "/user/" + userId + "/getGuessFavoriteSongs", params, callback);
    }

    /**
     * 电台歌曲列表
     *
     * @param radioId 电台id
     */
    public static void getSongsByRadioId(long radioId, StringCallback callback) {
        get(BASE_URL + "/radio/" + radioId + "/songs", callback);
    }

    /**
     * 通过歌曲id获取歌曲详情
     *
     * @param songId 歌曲id
     */
    public static void getSongById(long songId, StringCallback callback) {
        get(BASE_URL + "/song/" + songId, callback);
    }

    /**
     * 获取专辑歌曲
     *
     * @param albumId   专辑Id
     * @param maxSongId 歌曲id分页(偏移量)
     */
    public static void getAlbumSongs(long albumId, long maxSongId, StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // maxSongId is sent even when it is 0, so albumId 5 with offset 0 requests /album/5/songs
        // with maxSongId=0.
        params.put("maxSongId", String.valueOf(maxSongId));
        get(BASE_URL + "/album/" + albumId + "/songs", params, callback);
    }

    /**
     * 获取分类的专辑列表
     *
     * @param id         分类id
     * @param maxAlbumId 专辑id(偏移量)
     */
    public static void getAlbums(long id, long maxAlbumId, StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("maxAlbumId", String.valueOf(maxAlbumId));
        get(BASE_URL + "/category/" + id + "/albums", params, callback);
    }

    /**
     * 获取书籍分类
     */
    public static void getBookCategories(StringCallback callback) {
        get(BASE_URL + "/book/categoryList", callback);
    }

    /**
     * 获取分类下的书籍列表
     *
     * @param pageNo 页码
     * @param catIds 分类id
     */
    public static void getCategoryBooks(int pageNo, int catIds, StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // A zero or negative id leaves catIds off entirely, so the request carries only pageNo
        // besides os and v.
        if (catIds > 0) {
            params.put("catIds", String.valueOf(catIds));
        }
        get(BASE_URL + "/books", params, callback);
    }

    /**
     * 获取排行榜歌曲列表
     *
     * @param storeId       榜单id
     * @param startPosition 开始位置
     */
    public static void getMusicRankSongs(int storeId, long startPosition, StringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // The start position goes out under the name maxSongId, as in the album songs request,
        // with storeId placed in the path.
        params.put("maxSongId", String.valueOf(startPosition));
        get(BASE_URL + "/playlist/" + storeId + "/songs", params, callback);
    }

}
