/*
 * Robolectric tests that start playback from the home tiles and then drive it from three places:
 * the strip in main_media_fl, QTPlayerActivity, and the remote views of the notification. Each
 * check reads the shared Constant.PLAYER_MANAGER and waits until the play state is 2 and the song
 * id is the expected one, because playback starts only after the service has fetched the song.
 * moduleTiles finds a module's tiles through the layout of main_content_ll, so these tests rely on
 * its order of banner, dividers and rows. The song ids 6, 9 and 10 and their names are those the
 * test server serves for the tiles.
 */
package com.fendevel.watch;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.main.activity.QTMainActivity;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.fendevel.watch.AppHost.advance;
import static com.fendevel.watch.AppHost.waitFor;
import static com.fendevel.watch.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing from the home tiles, the player strip, the player screen and the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * This throws if no song is set, so it is only called after the play state has been checked.
     */
    private static long playingId() {
        return Constant.PLAYER_MANAGER.getSong().getSongId();
    }

    private static void waitForPlaying(final long songId) throws Exception {
        // The && puts the state check first, so playingId runs only while the player reports state
        // 2.
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 2 && playingId() == songId);
    }

    private static String text(View root, int id) {
        // Throws if root holds no view with this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ViewGroup moduleTiles(QTMainActivity activity, int module) {
        // Module n's row is child 2 + 2n of main_content_ll, so module 2 is child 6. The row's
        // second child holds the tiles: in conf_story_book_ll for module 2 and in
        // conf_story_category_ll for modules 0 and 1.
        ViewGroup content = activity.findViewById(R.id.main_content_ll);
        return (ViewGroup) ((ViewGroup) content.getChildAt(2 + 2 * module)).getChildAt(1).findViewById(
                module == 2 ? R.id.conf_story_book_ll : R.id.conf_story_category_ll);
    }

    @Test
    public void songTilePlaysItAndBookTilePlaysTheModulesBooksAsOneQueue() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        // The third tile of module 1 is a song tile, and playing it gives a queue of exactly one
        // song, id 6.
        moduleTiles(activity, 1).getChildAt(2).performClick();
        waitForPlaying(6);
        assertEquals(1, Constant.PLAYER_MANAGER.getSongs().size());
        assertEquals("世上只有妈妈好", text(activity.findViewById(R.id.main_media_fl), R.id.song_name_tv));

        ((View) withText(moduleTiles(activity, 2), "龟兔赛跑").getParent()).performClick();
        waitForPlaying(10);
        assertEquals(3, Constant.PLAYER_MANAGER.getSongs().size());
        assertEquals("龟兔赛跑", text(activity.findViewById(R.id.main_media_fl), R.id.song_name_tv));
    }

    @Test
    public void stripShowsTheSongAndDrivesPlayback() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        ((View) withText(moduleTiles(activity, 2), "三只小猪").getParent()).performClick();
        waitForPlaying(9);
        View strip = activity.findViewById(R.id.main_media_fl);
        // getCreatedFromResId shows which drawable resource the button was given. While the song
        // plays, it is the pause icon.
        assertEquals(R.drawable.ic_bottom_pause, shadowOf(((ImageView) strip.findViewById(R.id.song_play_iv)).getDrawable()).getCreatedFromResId());

        // A click during state 2 pauses into state 3 and swaps in the play icon. A second click
        // resumes song 9.
        strip.findViewById(R.id.song_play_iv).performClick();
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 3);
        assertEquals(R.drawable.ic_bottom_play, shadowOf(((ImageView) strip.findViewById(R.id.song_play_iv)).getDrawable()).getCreatedFromResId());
        strip.findViewById(R.id.song_play_iv).performClick();
        waitForPlaying(9);

        // Next goes from song 9 to song 10 in the queue of module 2, and previous comes back to 9.
        strip.findViewById(R.id.song_next_iv).performClick();
        waitForPlaying(10);
        assertEquals("龟兔赛跑", text(strip, R.id.song_name_tv));
        strip.findViewById(R.id.song_pre_iv).performClick();
        waitForPlaying(9);

        SeekBar bar = strip.findViewById(R.id.song_progress_sb);
        // The listener is called as a user drag would call it, with fromUser true. The position
        // label changes at once to 00:02 for 2000 ms, and the seek reaches the player within 300
        // ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        assertEquals("00:02", text(strip, R.id.song_progress_pos_tv));
        advance(300);
        assertTrue(Constant.PLAYER_MANAGER.position() >= 2000);
        // The duration label reads 00:03, since the test songs last 3000 ms.
        assertEquals("00:03", text(strip, R.id.song_progress_dur_tv));

        // Robolectric records the start of QTPlayerActivity without running it, so the intent is
        // read from the activity's shadow.
        strip.findViewById(R.id.main_bottom_rl).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QTPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void playerScreenShowsTheSongTicksAndControlsIt() throws Exception {
        QTMainActivity main = AppHost.startMain();
        ((View) withText(moduleTiles(main, 2), "三只小猪").getParent()).performClick();
        waitForPlaying(9);
        // The screen is built while song 9 is playing, so it shows that song from the start.
        ActivityController<QTPlayerActivity> controller = Robolectric.buildActivity(QTPlayerActivity.class).setup();
        QTPlayerActivity player = controller.get();
        View screen = player.getWindow().getDecorView();
        assertEquals("三只小猪", text(screen, R.id.song_name_tv));
        assertTrue(((SimpleDraweeView) player.findViewById(R.id.song_img_sdv)).getController().toString().contains("/img/song/9.png"));
        // After 1200 ms the label reads 00:01/00:03. This screen shows position and duration in a
        // single label.
        advance(1200);
        assertEquals("00:01/00:03", text(screen, R.id.song_progress_dur_tv));

        player.findViewById(R.id.song_play_iv).performClick();
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 3);
        // While paused, a further second passes and the label stays at 00:01.
        advance(1000);
        assertEquals("00:01/00:03", text(screen, R.id.song_progress_dur_tv));

        SeekBar bar = player.findViewById(R.id.song_progress_sb);
        // A user seek to 2000 ms updates the combined label at once.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        assertEquals("00:02/00:03", text(screen, R.id.song_progress_dur_tv));
        advance(10);
        assertTrue(Constant.PLAYER_MANAGER.position() >= 2000);

        player.findViewById(R.id.song_next_iv).performClick();
        waitForPlaying(10);
        assertEquals("龟兔赛跑", text(screen, R.id.song_name_tv));
        player.findViewById(R.id.song_pre_iv).performClick();
        waitForPlaying(9);

        player.findViewById(R.id.player_close_iv).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void notificationNamesTheSongAndItsButtonsAndTapReachThePlayer() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        ((View) withText(moduleTiles(activity, 2), "三只小猪").getParent()).performClick();
        waitForPlaying(9);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The song now playing has put up a notification, and it is read as the first of the
        // manager's notifications.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // contentView is applied into a FrameLayout so that its views can be read and clicked as
        // the notification's buttons.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals("三只小猪", text(view, R.id.notification_song_tv));

        view.findViewById(R.id.notification_play_tv).performClick();
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 3);
        // The views are applied again from the current notification before the next click on play.
        view = shadowOf(manager).getAllNotifications().get(0).contentView.apply(context, new FrameLayout(context));
        view.findViewById(R.id.notification_play_tv).performClick();
        waitForPlaying(9);
        view.findViewById(R.id.notification_next_tv).performClick();
        waitForPlaying(10);
        view.findViewById(R.id.notification_pre_tv).performClick();
        waitForPlaying(9);

        // Sending contentIntent starts QTPlayerActivity from the application, so the started
        // intent is read from the application's shadow.
        notification.contentIntent.send();
        advance(10);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QTPlayerActivity.class.getName(), started.getComponent().getClassName());

        // The close button removes the notification, and after a short advance none are left.
        view.findViewById(R.id.notification_close_tv).performClick();
        advance(10);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
