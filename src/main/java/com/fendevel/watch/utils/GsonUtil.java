/*
 * Turns server JSON replies into QTResultData objects, one method per content type. Each method
 * reads the top-level state and description with org.json. It then hands the JSON text of the data
 * field, or of a list nested inside it, to Gson with a TypeToken so the generic element type
 * survives erasure. Parsing runs in a try whose finally always fills the result, so callers always
 * get an object back. Fields read before a failure keep their values, and the rest keep their
 * defaults, such as state -1 and an empty description. UriUtils, for one, treats state 1 as
 * success.
 */
package com.fendevel.watch.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTBanner;
import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTBookCategory;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.entity.QTStoryModule;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GsonUtil {

    /**
     * Unlike the other parsers, data starts as an empty list, so a reply lacking data or failing
     * before it gives an empty list rather than null.
     */
    public static QTResultData<List<QTStoryModule>> json2StoryModule(String jsonStr) {
        QTResultData<List<QTStoryModule>> responseObject = new QTResultData<List<QTStoryModule>>();
        int state = -1;
        String info = "";
        List<QTStoryModule> data = new ArrayList<>();

        try {
            JSONObject jsonO = new JSONObject(jsonStr);
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // default in place.
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                Gson gson = new Gson();
                Type gsonType = new TypeToken<List<QTStoryModule>>() {
                }.getType();
                // getString returns the array's JSON text, which Gson parses again into typed
                // objects; if Gson throws, data is never assigned and the empty default is kept.
                data = gson.fromJson(jsonO.getString("data"), gsonType);
            }
        } catch (Exception e) {
            // Any exception, such as malformed JSON or a field of the wrong type, is only printed;
            // the finally block still builds the result.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, copying whatever the locals hold at that moment.
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
        }

        return responseObject;
    }

    /**
     * Same flow as json2StoryModule, but data stays null when it is absent or cannot be parsed.
     */
    public static QTResultData<List<QTBanner>> json2BannerList(String json) {
        Gson gson = new Gson();
        QTResultData<List<QTBanner>> responseObject = new QTResultData<List<QTBanner>>();
        int state = -1;
        String info = "";
        List<QTBanner> data = null;
        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                Type gsonType = new TypeToken<List<QTBanner>>() {
                }.getType();
                data = gson.fromJson(jsonO.getString("data"), gsonType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
        }
        return responseObject;
    }

    /**
     * Parses data as a single object rather than a list; UriUtils uses this for one song looked up
     * by id.
     */
    public static QTResultData<QTSong> json2Song(String json) {
        Gson gson = new Gson();
        QTResultData<QTSong> responseObject = new QTResultData<QTSong>();
        int state = -1;
        String info = "";
        QTSong data = null;
        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                Type gsonType = new TypeToken<QTSong>() {
                }.getType();
                data = gson.fromJson(jsonO.getString("data"), gsonType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
        }
        return responseObject;
    }

    /**
     * Same as json2SongData except that totalCount is never set on the result.
     */
    public static QTResultData<List<QTSong>> json2Songs(String json) {
        Gson gson = new Gson();
        QTResultData<List<QTSong>> responseObject = new QTResultData<List<QTSong>>();
        int state = -1;
        String info = "";
        List<QTSong> data = null;
        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                Type gsonType = new TypeToken<List<QTSong>>() {
                }.getType();
                data = gson.fromJson(jsonO.getString("data"), gsonType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
        }
        return responseObject;
    }

    /**
     * 封装歌曲列表
     */
    public static QTResultData<List<QTSong>> json2SongList(String json) {
        QTResultData<List<QTSong>> responseObject = new QTResultData<List<QTSong>>();
        int state = -1;
        String info = "";
        int totalCount = -1;
        List<QTSong> data = null;

        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                // getJSONObject throws if data is not an object, for example if it is an array,
                // leaving totalCount at -1 and data null.
                JSONObject childData = jsonO.getJSONObject("data");
                if (!childData.isNull("totalCount"))
                    totalCount = childData.getInt("totalCount");
                if (!childData.isNull("songList")) {
                    Gson gson = new Gson();
                    Type gsonType = new TypeToken<List<QTSong>>() {
                    }.getType();
                    data = gson.fromJson(childData.getString("songList"), gsonType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
            responseObject.setTotalCount(totalCount);
        }

        return responseObject;
    }

    /**
     * 封装歌曲列表
     */
    public static QTResultData<List<QTSong>> json2SongData(String json) {
        QTResultData<List<QTSong>> responseObject = new QTResultData<List<QTSong>>();
        int state = -1;
        String info = "";
        int totalCount = -1;
        List<QTSong> data = null;

        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                Gson gson = new Gson();
                Type gsonType = new TypeToken<List<QTSong>>() {
                }.getType();
                data = gson.fromJson(jsonO.getString("data"), gsonType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
            responseObject.setTotalCount(totalCount);
        }

        return responseObject;
    }

    /**
     * 封装专辑列表
     */
    public static QTResultData<List<QTAlbum>> json2Albums(String json) {
        QTResultData<List<QTAlbum>> responseObject = new QTResultData<List<QTAlbum>>();
        int state = -1;
        String info = "";
        List<QTAlbum> data = null;

        try {
            JSONObject jsonO = new JSONObject(json);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                info = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                JSONObject childData = jsonO.getJSONObject("data");
                if (!childData.isNull("albumList")) {
                    Gson gson = new Gson();
                    Type gsonType = new TypeToken<List<QTAlbum>>() {
                    }.getType();
                    data = gson.fromJson(childData.getString("albumList"), gsonType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(info);
            responseObject.setData(data);
        }

        return responseObject;
    }

    /**
     * 解析分类目录
     */
    public static QTResultData<List<QTBookCategory>> json2BookCategories(String jsonStr) {
        QTResultData<List<QTBookCategory>> responseObject = new QTResultData<List<QTBookCategory>>();
        int state = -1;
        String desc = "";
        List<QTBookCategory> data = null;

        try {
            JSONObject jsonO = new JSONObject(jsonStr);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                desc = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                JSONObject childData = jsonO.getJSONObject("data");
                if (!childData.isNull("bookCategoryList")) {
                    Gson gson = new Gson();

                    Type gsonType = new TypeToken<List<QTBookCategory>>() {
                    }.getType();
                    data = gson.fromJson(childData.getString("bookCategoryList"), gsonType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(desc);
            responseObject.setData(data);
        }

        return responseObject;
    }

    /**
     * 封装图书列表，列表取自data下dataKey对应的字段
     */
    public static QTResultData<List<QTBook>> json2CartoonBooks(String jsonStr, String dataKey) {
        QTResultData<List<QTBook>> responseObject = new QTResultData<List<QTBook>>();
        int state = -1;
        String desc = "";
        List<QTBook> data = null;
        // Defaults to 0 here rather than -1 as in the song parsers, so a reply without a count
        // reads as a zero total.
        int totalCount = 0;

        try {
            JSONObject jsonO = new JSONObject(jsonStr);
            if (!jsonO.isNull("state"))
                state = jsonO.getInt("state");
            if (!jsonO.isNull("description"))
                desc = jsonO.getString("description");
            if (!jsonO.isNull("data")) {
                JSONObject childData = jsonO.getJSONObject("data");
                if (!childData.isNull("totalCount"))
                    totalCount = childData.getInt("totalCount");
                if (!childData.isNull(dataKey)) {
                    Gson gson = new Gson();
                    Type gsonType = new TypeToken<List<QTBook>>() {
                    }.getType();
                    data = gson.fromJson(childData.getString(dataKey), gsonType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            responseObject.setState(state);
            responseObject.setDescription(desc);
            responseObject.setData(data);
            responseObject.setTotalCount(totalCount);
        }

        return responseObject;
    }

}
