/*
 * Robolectric tests of the playback service, driven through the QTServiceManager that bindService
 * places in Constant.PLAYER_MANAGER, as the screens drive it. Songs start as bare ids. The service
 * fetches their details from AppHost's test server before it reports play state 2, so every check
 * waits for that state together with the expected id. Time moves only through advance, so a song
 * ends, a seek lands or an error fires only when the test moves the clock. The other states seen
 * here are 3 after pause, 4 after an error and 5 once the list has played out.
 */
package com.fendevel.watch;

import android.app.Application;

import com.fendevel.watch.entity.QTRadio;
import com.fendevel.watch.entity.QTSong;
import com.fendevel.watch.media.QTServiceManager;
import com.fendevel.watch.media.QTServiceManagerImp;
import com.fendevel.watch.utils.Constant;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.fendevel.watch.AppHost.advance;
import static com.fendevel.watch.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback service, reached as the screens reach it, through Constant.PLAYER_MANAGER.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Taken again from Constant.PLAYER_MANAGER after binding, before each test.
     */
    private QTServiceManager player;

    @Before
    public void bind() {
        AppHost.bindService();
        player = Constant.PLAYER_MANAGER;
    }

    /**
     * Songs as a list holds them before their details are fetched: an id and no address.
     */
    private static List<QTSong> songs(long... ids) {
        List<QTSong> songs = new ArrayList<>();
        for (long id : ids) {
            // Gson fills only songId, and every other field stays at its default.
            songs.add(new Gson().fromJson("{\"songId\":" + id + "}", QTSong.class));
        }
        return songs;
    }

    private void waitForPlaying(final long songId) throws Exception {
        // The state check comes first, so getSong is read only while the player reports state 2.
        waitFor(() -> player.getPlayState() == 2 && player.getSong().getSongId() == songId);
    }

    @Test
    public void playsPausesResumesSeeksAndWrapsNextAndPrevious() throws Exception {
        player.setSongs(songs(1, 2, 3));
        // The name comes from the details the service fetched, since the list held only the id.
        player.playBySong(player.getSongs().get(0));
        waitForPlaying(1);
        assertEquals("小兔子乖乖", player.getSong().getSongName());
        // pause and play change the state at once, with no wait needed.
        player.pause();
        assertEquals(3, player.getPlayState());
        player.play();
        assertEquals(2, player.getPlayState());
        // The seek lands after a short advance, and the duration is 3000 ms for the test songs.
        player.seekTo(2000);
        advance(10);
        assertTrue(player.position() >= 2000);
        assertEquals(3000, player.duration());

        player.next();
        waitForPlaying(2);
        player.next();
        waitForPlaying(3);
        // Next from the last song wraps to the first. Previous from the first wraps to the last,
        // so here 1 goes to 3.
        player.next();
        waitForPlaying(1);
        player.pre();
        waitForPlaying(3);
        // playById accepts an id outside the list, here 5.
        player.playById(5);
        waitForPlaying(5);
    }

    @Test
    public void completionFollowsThePlayMode() throws Exception {
        player.setSongs(songs(1, 2));
        player.playById(1);
        waitForPlaying(1);
        // Advancing 3000 ms lets song 1 run to its end, and the default mode moves on to song 2.
        advance(3000);
        waitForPlaying(2);
        // list order: the last song ends the list
        advance(3000);
        assertEquals(5, player.getPlayState());
        assertEquals(Long.valueOf(2), player.getSong().getSongId());

        // Single loop plays song 1 again once it ends.
        player.setPlayMode(QTServiceManager.MPM_SINGLE_LOOP_PLAY);
        player.playById(1);
        waitForPlaying(1);
        advance(3000);
        waitForPlaying(1);

        player.setPlayMode(QTServiceManager.MPM_RANDOM_PLAY);
        // With only songs 1 and 2 in the list, random mode moves from 1 to 2.
        advance(3000);
        waitForPlaying(2);
        assertEquals(QTServiceManager.MPM_RANDOM_PLAY, player.getPlayMode());
    }

    @Test
    public void shuffleVisitsEverySongOnceAndKeepsTheListOrder() throws Exception {
        // The set shows that eight calls to next in random mode reached all eight songs once each.
        // The list order shows that shuffling leaves getSongs untouched.
        player.setSongs(songs(1, 2, 3, 4, 5, 6, 7, 8));
        player.setPlayMode(QTServiceManager.MPM_RANDOM_PLAY);
        Set<Long> played = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            // before is 0 on the first pass, when no song is playing yet. No test song has id 0.
            final long before = player.getSong() == null ? 0 : player.getSong().getSongId();
            player.next();
            waitFor(() -> player.getPlayState() == 2 && player.getSong().getSongId() != before);
            played.add(player.getSong().getSongId());
        }
        assertEquals(8, played.size());
        List<Long> order = new ArrayList<>();
        for (QTSong song : player.getSongs()) {
            order.add(song.getSongId());
        }
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L), order);
    }

    @Test
    public void errorsEndInTheErrorStateAndThePlayerPlaysOnAfter() throws Exception {
        // Media that lasts 3000 ms with an error set at 1000 ms. Only the DataSource for song 5's
        // address gets it.
        final ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(3000, 0);
        failing.scheduleErrorAtOffset(1000, 1, 0);
        final DataSource song5 = DataSource.toDataSource(AppHost.SERVER.getBaseUrl() + "/audio/5.wav");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> dataSource.equals(song5)
                ? failing : new ShadowMediaPlayer.MediaInfo(3000, 0));
        player.playById(5);
        waitForPlaying(5);
        advance(1000);
        // The error leaves state 4, and playById(6) then plays normally.
        assertEquals(4, player.getPlayState());
        player.playById(6);
        waitForPlaying(6);

        // an id the server doesn't know
        player.playById(999);
        waitFor(() -> player.getPlayState() == 4);
    }

    @Test
    public void aManagerWaitingForTheServiceHoldsOneBind() {
        Application app = RuntimeEnvironment.getApplication();
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // A new manager starts its own bind to the service.
        QTServiceManager manager = new QTServiceManagerImp(app);
        // the screens poll the position while the bind is on its way
        manager.position();
        manager.position();
        // The two calls to position made before the connection arrives add one connection, not
        // two.
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void radioPlaysItsSongsAndAFavouriteRadioPagesThem() throws Exception {
        QTRadio radio = new QTRadio();
        radio.setRadioId(1L);
        // Setting a radio loads its songs and starts with song 1.
        player.setRadio(radio);
        waitForPlaying(1);
        assertEquals(Long.valueOf(1), player.getRadio().getRadioId());
        // a new play mode keeps the radio's songs
        player.setPlayMode(QTServiceManager.MPM_LIST_LOOP_PLAY);
        // In this radio's song list, next after song 1 is song 3.
        player.next();
        waitForPlaying(3);

        // The queue is emptied first, so the favourite radio's songs come only from its pages.
        player.setSongs(new ArrayList<QTSong>());
        QTRadio favourite = new QTRadio();
        favourite.setRadioId(1L);
        favourite.setFavorite(true);
        player.setRadio(favourite);
        // page 1 first, then page 2 through next
        for (long songId : new long[]{1, 3, 5, 7, 9, 11, 2, 4}) {
            // setRadio starts song 1 itself, and each later id needs a call to next. After song
            // 11, the last on page 1, next plays song 2 from page 2.
            if (songId != 1) {
                player.next();
            }
            waitForPlaying(songId);
        }
        assertTrue(player.getRadio().isFavorite());
    }
}
