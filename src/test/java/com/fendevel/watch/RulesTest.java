/*
 * Robolectric tests of the helpers and fallbacks that the screens and the service rely on. They
 * check how GsonUtil parses bad or partial replies, the query strings QTHttpUtils sends, how
 * MusicUtil queues songs, entity defaults when JSON keys are missing, Parcel round trips of the
 * entities, and the scale and pivot BannerTransformer gives pages. Requests go to AppHost's test
 * server. The request test reads the URLs from the HttpLog tag that ShadowLog captures, so it
 * relies on that logging being on.
 */
package com.fendevel.watch;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendevel.watch.entity.QTAlbum;
import com.fendevel.watch.entity.QTBanner;
import com.fendevel.watch.entity.QTBook;
import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTResultData;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.entity.QTStoryModule;
import com.fendevel.watch.http.QTHttpUtils;
import com.fendevel.watch.main.activity.QTMainActivity;
import com.fendevel.watch.main.fragment.QTAlbumsFragment;
import com.fendevel.watch.main.fragment.QTRankSongsFragment;
import com.fendevel.watch.utils.BannerTransformer;
import com.fendevel.watch.utils.Constant;
import com.fendevel.watch.utils.GsonUtil;
import com.fendevel.watch.utils.MusicUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static com.fendevel.watch.AppHost.advance;
import static com.fendevel.watch.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules and error paths that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void gsonUtilKeepsItsDefaultsForMissingOrMalformedReplies() {
        // A body that is not JSON leaves every field at its default: state -1, an empty
        // description and an empty list.
        QTResultData<List<QTStoryModule>> modules = GsonUtil.json2StoryModule("<html>");
        assertEquals(-1, modules.getState());
        assertEquals("", modules.getDescription());
        assertTrue(modules.getData().isEmpty());

        // data is an array where an object is expected: state stays, the rest keep their defaults
        QTResultData<List<QTSong>> songs = GsonUtil.json2SongList("{\"state\":1,\"description\":\"ok\",\"data\":[]}");
        assertEquals(1, songs.getState());
        assertEquals("ok", songs.getDescription());
        assertEquals(-1, songs.getTotalCount());
        assertNull(songs.getData());

        // With an empty data object, json2CartoonBooks reports a count of 0 and a null list, not
        // the -1 that json2SongList keeps above.
        QTResultData<List<QTBook>> books = GsonUtil.json2CartoonBooks("{\"state\":1,\"data\":{}}", "pressBookList");
        assertEquals(0, books.getTotalCount());
        assertNull(books.getData());
        // A reply with state 0 and no data gives a null song.
        assertNull(GsonUtil.json2Song("{\"state\":0}").getData());
    }

    @Test
    public void requestsCarryTheFixedPairAndLeaveOutCategoriesOfZeroOrBelow() throws Exception {
        final List<String> replies = new ArrayList<>();
        // Both requests report through this callback. A failure is stored as "error", so one check
        // can rule it out for either request.
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                replies.add("error");
            }

            @Override
            public void onResponse(String response, int id) {
                replies.add(response);
            }
        };
        AppHost.bindService();
        // Clearing the log first means only lines logged from here on are scanned.
        ShadowLog.clear();
        // Category 0 is one the request must leave out, while category 11 must appear as catIds.
        QTHttpUtils.getCategoryBooks(2, 0, callback);
        QTHttpUtils.getCategoryBooks(1, 11, callback);
        // Waits until both callbacks have run before the log is read.
        waitFor(() -> replies.size() == 2);
        assertFalse(replies.contains("error"));
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HttpLog")) {
            if (item.msg.startsWith("GET ")) {
                // Everything up to /books is cut off, which leaves only the query string, such as
                // ?pageNo=2&os=android&v=2.3.
                requests.add(item.msg.replaceAll(".*/books", ""));
            }
        }
        // Each request ends with os=android and v=2.3 after its own parameters, and the category 0
        // request has no catIds at all.
        assertTrue(requests.toString(), requests.contains("?pageNo=2&os=android&v=2.3"));
        assertTrue(requests.toString(), requests.contains("?pageNo=1&catIds=11&os=android&v=2.3"));
    }

    @Test
    public void musicUtilPlaysAOneSongQueueAndSwitchesSongs() throws Exception {
        AppHost.bindService();
        // Null arguments play nothing and leave the player with no song.
        MusicUtil.playMusic(null, null);
        assertNull(Constant.PLAYER_MANAGER.getSong());
        List<QTSong> one = new ArrayList<>();
        QTSong first = new Gson().fromJson("{\"songId\":1}", QTSong.class);
        // An empty list with a song queues that song alone, which gives a queue of one.
        MusicUtil.startOrPausePlay(one, first);
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 2);
        assertEquals(1, Constant.PLAYER_MANAGER.getSongs().size());
        QTSong other = new Gson().fromJson("{\"songId\":2}", QTSong.class);
        // A null list with a different song switches playback to that song.
        MusicUtil.startOrPausePlay(null, other);
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 2
                && Constant.PLAYER_MANAGER.getSong().getSongId() == 2);
    }

    @Test
    public void tilesAndBannersFallBackToDefaultsForMissingKeys() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        // A tile of item type 5 with an empty content object still builds. Its click opens
        // QTAlbumsFragment with an empty title.
        QTStoryModule module = new Gson().fromJson(
                "{\"moduleType\":3,\"moduleName\":\"m\",\"itemList\":[{\"type\":5,\"content\":{}}]}", QTStoryModule.class);
        View row = module.createModuleView(activity);
        ((FrameLayout) activity.findViewById(R.id.main_mid_fl)).addView(row);
        ((android.view.ViewGroup) row.findViewById(R.id.conf_story_category_ll)).getChildAt(0).performClick();
        // The short advance lets the fragment transaction run before main_bottom_fl is checked.
        advance(10);
        Fragment albums = activity.getSupportFragmentManager().findFragmentById(R.id.main_bottom_fl);
        assertTrue(albums instanceof QTAlbumsFragment);
        assertEquals("", ((TextView) albums.getView().findViewById(R.id.head_title_tv)).getText().toString());

        // A banner with no bannerContent opens QTAlbumsFragment. An empty bannerContent opens
        // QTRankSongsFragment instead, and its title is empty.
        new Gson().fromJson("{\"bannerId\":1}", QTBanner.class).onBannerClick(activity);
        advance(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_bottom_fl) instanceof QTAlbumsFragment);
        new Gson().fromJson("{\"bannerId\":1,\"bannerContent\":{}}", QTBanner.class).onBannerClick(activity);
        advance(10);
        Fragment ranking = activity.getSupportFragmentManager().findFragmentById(R.id.main_bottom_fl);
        assertTrue(ranking instanceof QTRankSongsFragment);
        assertEquals("", ((TextView) ranking.getView().findViewById(R.id.head_title_tv)).getText().toString());
    }

    @Test
    public void entitiesThatCrossTheServiceSurviveTheirParcels() {
        // The book nests a song, and the song nests a user, so the round trip covers parcelables
        // inside parcelables.
        QTBook book = new Gson().fromJson("{\"bookId\":3,\"bookName\":\"b\",\"song\":{\"songId\":7,\"songName\":\"s\","
                + "\"songTime\":3000,\"songSize\":\"1M\",\"songFileUrl\":\"u\",\"user\":{\"nickname\":\"n\"}}}", QTBook.class);
        Parcel parcel = Parcel.obtain();
        book.writeToParcel(parcel, 0);
        // Three objects are written one after another into one parcel and read back in the same
        // order. Each CREATOR must therefore read exactly what its writeToParcel wrote, or every
        // later read is shifted.
        new QTAlbum().writeToParcel(parcel, 0);
        QTRadio radio = new QTRadio();
        radio.setRadioId(1L);
        radio.setFavorite(true);
        radio.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading.
        parcel.setDataPosition(0);
        QTBook read = QTBook.CREATOR.createFromParcel(parcel);
        assertEquals(3, read.getBookId());
        assertEquals("b", read.getBookName());
        QTSong song = read.getSong();
        assertEquals(Long.valueOf(7), song.getSongId());
        assertEquals("s", song.getSongName());
        assertEquals(3000, song.getSongTime());
        assertEquals("1M", song.getSongSize());
        assertEquals("u", song.getSongFileUrl());
        assertEquals("n", song.getUser().getNickname());
        QTAlbum album = QTAlbum.CREATOR.createFromParcel(parcel);
        // A new QTAlbum comes back with a null id and not collected.
        assertNull(album.getAlbumId());
        assertFalse(album.isCollected());
        QTRadio readRadio = QTRadio.CREATOR.createFromParcel(parcel);
        assertEquals(Long.valueOf(1), readRadio.getRadioId());
        assertTrue(readRadio.isFavorite());
        // pageNo was never set, yet it reads back as 1.
        assertEquals(1, readRadio.getPageNo());
        parcel.recycle();
    }

    @Test
    public void bannerTransformerScalesPagesBesideTheCurrentOne() {
        // The page is laid out 100 pixels wide, so the pivot can be checked in pixels.
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 100, 50);
        BannerTransformer transformer = new BannerTransformer(0.8f);
        // At position -2 the page is fully off to the left. It gets the smallest scale, 0.8, and
        // its pivot is at the right edge, 100.
        transformer.transformPage(page, -2);
        assertEquals(0.8f, page.getScaleX(), 1e-6);
        assertEquals(100f, page.getPivotX(), 1e-6);
        // At position -0.5 the expected scale is 1 - 0.2 × 0.5 = 0.9, and the pivot is 75.
        transformer.transformPage(page, -0.5f);
        assertEquals(0.9f, page.getScaleY(), 1e-6);
        assertEquals(75f, page.getPivotX(), 1e-6);
        // At position 0.5 the scale is again 0.9, but the pivot moves to 25, on the other side of
        // the centre.
        transformer.transformPage(page, 0.5f);
        assertEquals(0.9f, page.getScaleX(), 1e-6);
        assertEquals(25f, page.getPivotX(), 1e-6);
        transformer.transformPage(page, 0);
        assertEquals(1f, page.getScaleX(), 1e-6);
        // A transformer made without a scale leaves the page at scale 1, even at position 0.5.
        new BannerTransformer().transformPage(page, 0.5f);
        assertEquals(1f, page.getScaleX(), 1e-6);
    }
}
