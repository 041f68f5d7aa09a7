/*
 * Robolectric tests that open the ranking, album, album-song and book lists from the main screen
 * through the banner, the tiles and the bottom tab, against AppHost's local API server
 * replacement. The helpers locate the fragment in a container, wait until a RecyclerView holds a
 * given row count plus its load-more footer, and scroll rows into view before reading or tapping
 * them. A faked downward drag triggers pull-to-refresh. Each test starts the main activity afresh.
 * Tests that stop the server restore it in a finally block.
 */
package com.fendevel.watch;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.fendevel.watch.main.activity.QTMainActivity;
import com.fendevel.watch.main.activity.QTPlayerActivity;
import com.fendevel.watch.main.fragment.QTAlbumSongsFragment;
import com.fendevel.watch.main.fragment.QTAlbumsFragment;
import com.fendevel.watch.main.fragment.QTBaseRefreshFragment;
import com.fendevel.watch.main.fragment.QTBooksFragment;
import com.fendevel.watch.main.fragment.QTRankSongsFragment;
import com.fendevel.watch.main.widget.QTAnimView;
import com.fendevel.watch.main.widget.QTLoadMoreView;
import com.fendevel.watch.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.fendevel.watch.AppHost.advance;
import static com.fendevel.watch.AppHost.texts;
import static com.fendevel.watch.AppHost.waitFor;
import static com.fendevel.watch.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ranking, album and book lists, opened as a user opens them, with their loading view and
 * footer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The page shown in a container, which must be of the given type.
     */
    private static Fragment shown(QTMainActivity activity, int containerId, Class<? extends Fragment> type) {
        // Null when the container is empty; isInstance then fails, and the assertion message shows
        // the actual fragment or null.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        assertTrue(String.valueOf(fragment), type.isInstance(fragment));
        return fragment;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Needs the fragment's view to exist, since getView is null outside the span from
        // onCreateView to onDestroyView.
        return fragment.getView().findViewById(id);
    }

    /**
     * Waits for the list to hold count rows before its footer, and lays it out.
     */
    private static RecyclerView loaded(Fragment fragment, int id, int count) throws Exception {
        final RecyclerView list = list(fragment, id);
        // The adapter counts the footer as one more item, so 6 rows means 7 items. waitFor
        // advances the main looper 10 ms at a time, for up to ten seconds of real time, so server
        // replies get delivered.
        waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        // Gives the new rows a layout pass so their view holders exist for row and tapRow.
        advance(20);
        return list;
    }

    /**
     * The text of a row, laid out by scrolling to it.
     */
    private static List<String> row(RecyclerView list, int position) {
        // A RecyclerView only creates holders for positions it has laid out, so scroll first.
        // Without the 20 ms advance the holder lookup returns null.
        list.scrollToPosition(position);
        advance(20);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        advance(20);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Taps a row and waits until it plays, with the list's songs as the queue.
     */
    private static void tapPlays(RecyclerView list, int position, long songId, int queue) throws Exception {
        tapRow(list, position);
        // Blocks until the player manager reports the play state the test waits on, then checks
        // the tapped song's id and that the whole list became the queue.
        waitFor(() -> Constant.PLAYER_MANAGER.getPlayState() == 2);
        assertEquals(Long.valueOf(songId), Constant.PLAYER_MANAGER.getSong().getSongId());
        assertEquals(queue, Constant.PLAYER_MANAGER.getSongs().size());
    }

    private static void tapFooter(RecyclerView list) {
        tapRow(list, list.getAdapter().getItemCount() - 1);
    }

    /**
     * Taps the footer while the server is down, waits for the footer to offer another try, and
     * takes it with the server up.
     */
    private static RecyclerView retriesAFailedLoadMore(Fragment fragment, int id, int count) throws Exception {
        final RecyclerView list = list(fragment, id);
        // A null reply leaves the port closed, so the footer's request fails instead of getting an
        // answer.
        AppHost.serverDown(null);
        try {
            tapFooter(list);
            waitFor(() -> texts(list).contains("点击加载更多"));
        } finally {
            // In finally so that even a timeout brings the server back for the remaining steps and
            // tests.
            AppHost.serverUp();
        }
        tapFooter(list);
        // count is the total after the retry; for example, 6 loaded rows plus a 2-row page gives
        // 8.
        return loaded(fragment, id, count);
    }

    private static void pullDown(View view) {
        long now = SystemClock.uptimeMillis();
        // Down at y 10, move to y 300, up at y 300: a 290 px downward drag at x 100, dispatched
        // straight to the view rather than through the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private static void tapTile(QTMainActivity activity, String title) {
        ((View) withText(activity.findViewById(R.id.main_content_ll), title).getParent()).performClick();
        // 800 ms of looper time lets the fragment transaction and any pending posts run before the
        // container is checked.
        advance(800);
    }

    @Test
    public void bannerOpensRankingThatPagesRefreshesPlaysAndGoesBack() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        ViewGroup pager = ((com.bigkoo.convenientbanner.ConvenientBanner) activity.findViewById(R.id.main_content_banner_vp)).getViewPager();
        // Waits until the banner's pager has a page to click.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        advance(800);
        Fragment ranking = shown(activity, R.id.main_bottom_fl, QTRankSongsFragment.class);
        assertEquals("儿歌热榜", ((TextView) ranking.getView().findViewById(R.id.head_title_tv)).getText().toString());
        // The first page holds 6 songs in a two-column grid; later steps page to 8 rows and then
        // to no more.
        RecyclerView list = loaded(ranking, R.id.songs_rv, 6);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("[小星星, 0.9M  来自星星]", row(list, 0).toString());

        list = retriesAFailedLoadMore(ranking, R.id.songs_rv, 8);
        assertEquals("[小燕子, 1.2M  来自燕子]", row(list, 7).toString());
        tapFooter(list);
        // The next page ends paging, and the footer shows its no-more text.
        waitFor(() -> texts(list(ranking, R.id.songs_rv)).contains("没有更多了"));

        // a pull starts paging again
        list.scrollToPosition(0);
        // Scrolling to the top first lets the drag reach the refresh layout instead of scrolling
        // the list.
        advance(20);
        pullDown(ranking.getView().findViewById(R.id.songs_pfl));
        // Checked right after the drag, before any looper time, while the request is still
        // outstanding.
        assertTrue(((PtrFrameLayout) ranking.getView().findViewById(R.id.songs_pfl)).isRefreshing());
        // A refresh drops later pages and shows the first 6 rows again; refreshing is off once
        // they arrive.
        list = loaded(ranking, R.id.songs_rv, 6);
        assertFalse(((PtrFrameLayout) ranking.getView().findViewById(R.id.songs_pfl)).isRefreshing());
        tapFooter(list);
        list = loaded(ranking, R.id.songs_rv, 8);

        // Position 2 holds song id 2, and the 8 loaded rows become the queue; the tap also starts
        // the player screen.
        tapPlays(list, 2, 2, 8);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QTPlayerActivity.class.getName(), started.getComponent().getClassName());

        ranking.getView().findViewById(R.id.songs_back_iv).performClick();
        advance(400);
        // Back removes the ranking page, leaving the bottom container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_bottom_fl));
    }

    @Test
    public void categoryTileOpensAlbumsThatPageToNoMoreAndOpenSongsAbove() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        tapTile(activity, "儿歌");
        Fragment albums = shown(activity, R.id.main_bottom_fl, QTAlbumsFragment.class);
        RecyclerView list = loaded(albums, R.id.songs_rv, 6);
        assertEquals("[经典儿歌, 宝宝爱唱的儿歌]", row(list, 0).toString());
        list = retriesAFailedLoadMore(albums, R.id.songs_rv, 8);
        tapFooter(list);
        advance(100);
        waitFor(() -> texts(list(albums, R.id.songs_rv)).contains("没有更多了"));

        // Row 1 is an album. Tapping it opens that album's songs in the middle container, titled
        // with the album's name.
        tapRow(list, 1);
        advance(800);
        Fragment songs = shown(activity, R.id.main_mid_fl, QTAlbumSongsFragment.class);
        assertEquals("动物儿歌", ((TextView) songs.getView().findViewById(R.id.head_title_tv)).getText().toString());
        loaded(songs, R.id.songs_rv, 3);
    }

    @Test
    public void albumTileOpensSongsThatPageUntilAnEmptyPageAndPlay() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        tapTile(activity, "经典儿歌");
        Fragment songs = shown(activity, R.id.main_bottom_fl, QTAlbumSongsFragment.class);
        RecyclerView list = loaded(songs, R.id.songs_rv, 6);
        // a second tap while the page loads starts no second load
        tapFooter(list);
        tapFooter(list);
        list = loaded(songs, R.id.songs_rv, 8);
        // Position 8 is the footer, back in its idle tap-to-load state once the page has arrived.
        assertEquals("[点击加载更多]", row(list, 8).toString());
        tapFooter(list);
        // an empty page ends paging; a pull starts it again
        waitFor(() -> texts(list(songs, R.id.songs_rv)).contains("没有更多了"));
        // Still 8 rows plus the footer, because the empty page added nothing.
        assertEquals(9, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        advance(20);
        pullDown(songs.getView().findViewById(R.id.songs_pfl));
        loaded(songs, R.id.songs_rv, 6);
        list = retriesAFailedLoadMore(songs, R.id.songs_rv, 8);

        // Position 7, the last row, is song id 8, and all 8 rows become the queue.
        tapPlays(list, 7, 8, 8);
    }

    @Test
    public void booksTabShowsTabsAGridThatReloadsAndPlays() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        activity.findViewById(R.id.main_bottom_book_tv).performClick();
        advance(10);
        Fragment books = shown(activity, R.id.main_content_fl, QTBooksFragment.class);
        // The grid has 5 columns. The first-level tabs, and the second-level tabs of the selected
        // category led by 全部, are checked from the page's text.
        RecyclerView grid = loaded(books, R.id.book_category_rv, 6);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View page = books.getView();
        assertEquals("[绘本, 国学]", texts(page.findViewById(R.id.book_category_title_ll)).toString());
        assertEquals("[全部, 童话绘本, 科普绘本]", texts(page.findViewById(R.id.book_category_sub_title_ll)).toString());

        // Here the retried page is the last one, so the footer already shows no more.
        grid = retriesAFailedLoadMore(books, R.id.book_category_rv, 8);
        assertTrue(texts(grid).contains("没有更多了"));
        // a pull, and coming back to the tab, show page 1 alone
        grid.scrollToPosition(0);
        advance(20);
        pullDown(page.findViewById(R.id.book_category_pfl));
        grid = loaded(books, R.id.book_category_rv, 6);
        tapFooter(grid);
        // Paged to 8 again so the tab switch below has pages to reset.
        loaded(books, R.id.book_category_rv, 8);
        activity.findViewById(R.id.main_bottom_home_tv).performClick();
        activity.findViewById(R.id.main_bottom_book_tv).performClick();
        advance(10);
        // The same fragment object is kept across the tab switch, but its view is read again in
        // case it was recreated.
        page = books.getView();
        grid = loaded(books, R.id.book_category_rv, 6);

        // A second-level tab narrows the grid to that category's 4 books, so paging already shows
        // no more.
        withText(page, "童话绘本").performClick();
        grid = loaded(books, R.id.book_category_rv, 4);
        assertEquals("[丑小鸭]", row(grid, 3).toString());
        assertTrue(texts(grid).contains("没有更多了"));

        // Switching the first-level tab reloads 6 rows and replaces the second-level tabs with
        // that category's own.
        withText(page, "国学").performClick();
        grid = loaded(books, R.id.book_category_rv, 6);
        assertEquals("[全部, 古诗, 三字经]", texts(page.findViewById(R.id.book_category_sub_title_ll)).toString());

        pullDown(page.findViewById(R.id.book_category_pfl));
        grid = loaded(books, R.id.book_category_rv, 6);

        // Row 1 plays song id 10, with the 6 rows on screen as the queue.
        tapPlays(grid, 1, 10, 6);
    }

    @Test
    public void loadingViewAnimatesThenShowsUnreachableWhenTheRequestFails() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        AppHost.serverDown(null);
        try {
            tapTile(activity, "童话");
            final View page = activity.getSupportFragmentManager().findFragmentById(R.id.main_bottom_fl).getView();
            QTAnimView icon = page.findViewById(R.id.loading_icon);
            // Checked straight after the tile tap, before the failed request is reported, while
            // the loading animation runs.
            assertTrue(icon.isRunning());
            waitFor(() -> texts(page).contains(activity.getString(R.string.loading_network_unreachable_tips)));
            // After the failure the icon shows the unreachable drawable; getCreatedFromResId gives
            // the resource it was created from.
            assertEquals(R.drawable.ic_loading_network_unreachable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        } finally {
            AppHost.serverUp();
        }
    }

    /**
     * A page on the base refresh fragment, as a screen would extend it, with an empty list.
     */
    public static class EmptyRefreshPage extends QTBaseRefreshFragment {
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A zero-item adapter; the base fragment adds its loading view as one more item, as
            // the test below checks.
            setAdapter(new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return null;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 0;
                }
            });
        }
    }

    @Test
    public void baseRefreshPageLaysOutItsListUnderTheLoadingView() throws Exception {
        QTMainActivity activity = AppHost.startMain();
        QTBaseRefreshFragment page = new EmptyRefreshPage();
        // commitNow adds the page synchronously, so its view exists for the checks below.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_bottom_fl, page).commitNow();
        assertTrue(list(page, R.id.refresh_rv).getLayoutManager() instanceof LinearLayoutManager);
        // The page adapter's 0 items plus the loading view give 1.
        assertEquals(1, list(page, R.id.refresh_rv).getAdapter().getItemCount());
        assertTrue(texts(page.getView()).contains(activity.getString(R.string.loading_tip_text)));
    }

    @Test
    public void loadMoreFooterShowsEachState() {
        final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View.OnClickListener retry = v -> { };
        ILoadMoreViewFactory.ILoadMoreView footer = new QTLoadMoreView().madeLoadMoreView();
        // The footer asks this handler to inflate its layout; adding the view to parent lets the
        // test find the text and progress bar inside it.
        footer.init(layoutId -> {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            parent.addView(view);
            return view;
        }, retry);
        TextView text = parent.findViewById(R.id.view_footer_load_more_tv);
        View bar = parent.findViewById(R.id.view_footer_load_more_pb);
        assertEquals("点击加载更多", text.getText().toString());
        // In the idle state the footer's root view carries the retry listener, so a tap loads
        // more.
        assertEquals(retry, shadowOf(parent.getChildAt(0)).getOnClickListener());
        footer.showLoading();
        assertEquals("正在加载中...", text.getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While loading, the listener is removed, so taps cannot start a second request.
        assertNull(shadowOf(parent.getChildAt(0)).getOnClickListener());
        footer.showFail(new Exception());
        assertEquals("加载失败，点击重新", text.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        footer.showNomore();
        assertEquals("没有更多了噢", text.getText().toString());
        // No-more adds a right-hand compound drawable; index 2 of getCompoundDrawables is the
        // right side.
        assertNotNull(text.getCompoundDrawables()[2]);
        footer.setFooterVisibility(false);
        // Hiding applies to the footer's root view, the first child of parent.
        assertEquals(View.GONE, parent.getChildAt(0).getVisibility());
    }
}
