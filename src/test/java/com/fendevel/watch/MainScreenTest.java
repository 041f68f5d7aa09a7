/*
 * Robolectric tests that start QTMainActivity and check the main screen. They cover the fragments
 * placed in its two frames, the colours of the bottom tabs, the module rows built from the
 * server's reply, the error toasts, the banner's paging, deep links and the back key. AppHost
 * supplies the test server, the bound playback service and the helpers advance, waitFor and texts.
 * The two error tests put the server down with serverDown and restore it with serverUp in a
 * finally block, so a failed assertion cannot leave later tests facing a failing server. Playback
 * is read through the shared Constant.PLAYER_MANAGER.
 */
package com.fendevel.watch;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fendevel.watch.main.activity.QTMainActivity;
import com.fendevel.watch.main.fragment.QTMainBottomFragment;
import com.fendevel.watch.main.fragment.QTMainContentFragment;
import com.fendevel.watch.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.fendevel.watch.AppHost.advance;
import static com.fendevel.watch.AppHost.texts;
import static com.fendevel.watch.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The main screen as the launcher starts it, and its loading view.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsStripHomeAndSelectedHomeTab() throws Exception {
        // The fragment lookups pass only if startMain returns an activity whose fragment
        // transactions have already run.
        QTMainActivity activity = AppHost.startMain();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_media_fl) instanceof QTMainBottomFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl) instanceof QTMainContentFragment);
        // radioTabIsShownSelected checks the same two values after a click, so 0xffff325a is the
        // colour of the selected tab and 0xffb3b3b3 the colour of an unselected one.
        assertEquals(0xffff325a, ((TextView) activity.findViewById(R.id.main_bottom_home_tv)).getCurrentTextColor());
        assertEquals(0xffb3b3b3, ((TextView) activity.findViewById(R.id.main_bottom_book_tv)).getCurrentTextColor());
    }

    @Test
    public void homeShowsOneRowAModuleWithItsTiles() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        ViewGroup content = activity.findViewById(R.id.main_content_ll);
        // the banner frame, then a divider and a row for each of the three modules
        assertEquals(7, content.getChildCount());
        // The rows sit at the even indexes 2, 4 and 6. Each row is checked as the string form of
        // the list that texts returns for it.
        assertEquals("[分类, 儿歌, 童话]", texts(content.getChildAt(2)).toString());
        assertEquals("[精选专辑, 经典儿歌, 经典童话]", texts(content.getChildAt(4)).toString());
        assertEquals("[听绘本, 三只小猪, 龟兔赛跑, 小红帽]", texts(content.getChildAt(6)).toString());
    }

    @Test
    public void modulesReplyWithAnotherStateToastsItsDescription() throws Exception {
        AppHost.bindService();
        // With a reply body whose state is 0, the screen toasts that description and builds no
        // module rows.
        AppHost.serverDown("{\"state\":0,\"description\":\"服务器维护中\"}");
        try {
            // The activity is built directly instead of through startMain, so it starts against
            // the server that serverDown has just changed.
            QTMainActivity activity = Robolectric.buildActivity(QTMainActivity.class).setup().get();
            // The toast appears only once the request has completed, so the test polls for it
            // instead of asserting at once.
            waitFor(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
            // Only the banner frame is left, with no divider and no module row added.
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_content_ll)).getChildCount());
        } finally {
            AppHost.serverUp();
        }
    }

    @Test
    public void failedRequestsToastNetErrorAndHideTheBanner() throws Exception {
        AppHost.bindService();
        // A null body makes the requests fail, and the screen reports this with the net_error
        // string.
        AppHost.serverDown(null);
        try {
            QTMainActivity activity = Robolectric.buildActivity(QTMainActivity.class).setup().get();
            waitFor(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
            // Each outcome is awaited on its own, so the test does not depend on which one lands
            // first.
            waitFor(() -> activity.findViewById(R.id.banner_fl).getVisibility() == View.GONE);
        } finally {
            AppHost.serverUp();
        }
    }

    @Test
    public void bannerShowsEachImageAndTurnsEveryFiveSeconds() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        ConvenientBanner banner = activity.findViewById(R.id.main_content_banner_vp);
        final ViewPager pager = banner.getViewPager();
        // The adapter is set once the banner reply arrives. Until then getAdapter returns null and
        // the getCount below would throw.
        waitFor(() -> pager.getAdapter() != null);
        // There are two pages, one for each banner image in the reply.
        assertEquals(2, pager.getAdapter().getCount());
        // A short advance lets the first page's view be given its image request before its
        // controller is inspected.
        advance(10);
        // the image address the first page was given
        assertTrue(((SimpleDraweeView) pager.getChildAt(0)).getController().toString().contains("/img/banner/1.png"));
        assertEquals(0, pager.getCurrentItem());
        // After 5000 ms the banner turns to page 1. Another 5000 ms wraps it back to page 0,
        // because there are only two pages.
        advance(5000);
        assertEquals(1, pager.getCurrentItem());
        advance(5000);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void radioTabIsShownSelected() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        // performClick runs the tab's listener at once, so the colours can be checked on the next
        // lines.
        activity.findViewById(R.id.main_bottom_radio_tv).performClick();
        assertEquals(0xffff325a, ((TextView) activity.findViewById(R.id.main_bottom_radio_tv)).getCurrentTextColor());
        assertEquals(0xffb3b3b3, ((TextView) activity.findViewById(R.id.main_bottom_home_tv)).getCurrentTextColor());
    }

    @Test
    public void songLinkPlaysTheSongAndOtherHostsAreIgnored() throws Exception {
        AppHost.bindService();
        // A link whose host is album leaves the player with no song, even after a second of
        // advance.
        Robolectric.buildActivity(QTMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.fendevel.watch://album?id=4"))).setup();
        advance(1000);
        assertNull(Constant.PLAYER_MANAGER.getSong());
        // This link differs from the first only in its host, SONG, written in upper case, and it
        // starts song 4.
        Robolectric.buildActivity(QTMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("com.fendevel.watch://SONG?id=4"))).setup();
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 2);
        assertEquals(Long.valueOf(4), Constant.PLAYER_MANAGER.getSong().getSongId());
    }

    @Test
    public void backKeyEndsTheActivityThroughTheAdStandIn() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        // The activity finishes straight from onBackPressed, with no further step the test has to
        // answer.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
