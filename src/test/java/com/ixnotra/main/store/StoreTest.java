/*
 * Robolectric tests of the store, both as StoreAct and as the Store fragment alone in a plain
 * Activity, run against the ServerTest backend. They cover category tabs, paging, the sub-category
 * popup, the goods detail page and the loading-failure panels. Settings are fetched before each
 * test. Several tests race taps or tab switches against answers still in flight, then settle for
 * 300 ms so any late answer lands. The final row count then shows whether only the last request's
 * rows were kept.
 */
package com.ixnotra.main.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.stubs.BackendServer;
import com.ixnotra.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import static com.ixnotra.main.home.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends ServerTest {

    /**
     * Used to build the start intent and to read and write the "type" preference.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void settings() throws Exception {
        // Runs before each test, so the screens start with the server's settings.
        fetchSettings();
    }

    private StoreAct start() {
        return Robolectric.buildActivity(StoreAct.class, new Intent(context, StoreAct.class)).setup().get();
    }

    /** The store as a fragment, alone in a screen. */
    private Activity storeFragment() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist in the window's content
        // frame when this returns.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, new Store()).commitNow();
        return a;
    }

    /** Lets the answers still on their way arrive. */
    private void settle() throws InterruptedException {
        // Gives no condition to wait on, only a 300 ms window in which late answers can still
        // arrive.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String title(Activity a, int position) {
        return ((TextView) row(a, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void categoriesGoodsPagingAndBuy() throws Exception {
        login("13800138000");
        StoreAct a = start();
        waitFor(() -> row(a, 0) != null);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Three category tabs; the first shows 4 goods.
        assertEquals(3, tabs.getTabCount());
        assertEquals(4, list(a).getAdapter().getItemCount());
        // The first drag loads a next page that comes back empty; the second starts no load and
        // the count stays 4.
        dragUp(list(a));
        assertEquals(View.VISIBLE, shown(a, R.id.loading));
        waitFor(() -> shown(a, R.id.loading) == View.GONE);
        dragUp(list(a));
        assertEquals(View.GONE, shown(a, R.id.loading));
        assertEquals(4, list(a).getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        // Waits on both the count and a bound row, since the first tab's rows may still be
        // showing.
        waitFor(() -> list(a).getAdapter().getItemCount() == 2 && row(a, 0) != null);
        assertEquals("玻璃水2瓶", title(a, 0));
        click(row(a, 0).findViewById(R.id.tv_buy));
        assertEquals(205, ((GoodsBean) started(a, PayConfirmAct.class).getParcelableExtra("data")).getId());
        // The read defaults to -1, so 0 shows that buying stored 0 under "type".
        assertEquals(0, (int) SharePreferenceUtil.get(context, -1, "type", "setting"));
    }

    @Test
    public void subCategoryPopupFiltersTheList() throws Exception {
        StoreAct a = start();
        waitFor(() -> row(a, 0) != null);
        View choose = a.findViewById(R.id.tv_choose);
        // Taps only while no popup exists, and keeps trying until one opens.
        waitFor(() -> {
            if (shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null) {
                click(choose);
            }
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ViewGroup tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.id_flowlayout);
        // Three tags; tapping tag 1 filters the list to 2 goods.
        assertEquals(3, tags.getChildCount());
        assertEquals("汽车美容", ((TextView) tags.getChildAt(1)).getText().toString());
        click(tags.getChildAt(1));
        waitFor(() -> list(a).getAdapter().getItemCount() == 2 && row(a, 1) != null);
        assertEquals("打蜡护理", title(a, 1));
    }

    @Test
    public void goodsDetailShowsItsPageAndBuys() throws Exception {
        login("13800138000");
        StoreAct store = start();
        waitFor(() -> row(store, 0) != null);
        click(row(store, 0));
        StoreGoodsDetail a = Robolectric.buildActivity(StoreGoodsDetail.class, started(store, StoreGoodsDetail.class)).setup().get();
        assertEquals("内饰深度清洁", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥59", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        // The web view loads the detail page for goods 206 from the server's base URL.
        assertEquals(server.url() + "detail.html?tgoodsid=206",
                shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        SharePreferenceUtil.save(context, 1, "type", "setting");
        click(a.findViewById(R.id.tv_buy));
        assertEquals(206, ((GoodsBean) started(a, PayConfirmAct.class).getParcelableExtra("data")).getId());
        assertEquals(0, (int) SharePreferenceUtil.get(context, -1, "type", "setting"));
    }

    @Test
    public void failedLoadsShowRetryAndRetryingLoads() throws Exception {
        // Keeps the port so the restarted server answers at the same URL.
        int port = URI.create(server.url()).getPort();
        server.stop();
        StoreAct a = start();
        // A failed first load uses the main failure panel, while a failed tab switch uses
        // ll_loading_failure.
        waitFor(() -> shown(a, R.id.ll_main_loading_failure) == View.VISIBLE);
        server = BackendServer.start(port);
        click(a.findViewById(R.id.ll_main_loading_failure));
        waitFor(() -> row(a, 0) != null);

        // Stopped again so the tab switch below fails.
        server.stop();
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor(() -> shown(a, R.id.ll_loading_failure) == View.VISIBLE);
        server = BackendServer.start(port);
        click(a.findViewById(R.id.ll_loading_failure));
        // the retried tab switch replaces the first tab's 4 rows with this tab's 5
        waitFor(() -> shown(a, R.id.ll_loading_failure) == View.GONE && list(a).getAdapter().getItemCount() == 5);
    }

    @Test
    public void retryTappedAgainBeforeItsAnswerShowsTheTabOnce() throws Exception {
        int port = URI.create(server.url()).getPort();
        // The same race is checked in both hosts of the store.
        Activity[] screens = {start(), storeFragment()};
        for (Activity a : screens) {
            waitFor(() -> row(a, 0) != null);
        }
        for (Activity a : screens) {
            // The server is stopped and restarted for each screen, so each tab switch fails once
            // before its retry.
            server.stop();
            ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
            waitFor(() -> shown(a, R.id.ll_loading_failure) == View.VISIBLE);
            server = BackendServer.start(port);
            // a finger taps three times, where the panel still shows
            for (int tap = 0; tap < 3; tap++) {
                if (shown(a, R.id.ll_loading_failure) == View.VISIBLE) {
                    click(a.findViewById(R.id.ll_loading_failure));
                }
            }
            // Waits for rows and a hidden loading indicator, then settles, so duplicate answers
            // would show up as extra rows.
            waitFor(() -> row(a, 0) != null && shown(a, R.id.loading) == View.GONE);
            settle();
            // Tab 2 has 5 goods, so any more means it was loaded twice.
            assertEquals(5, list(a).getAdapter().getItemCount());
        }
    }

    @Test
    public void tabSwitchedAgainBeforeItsAnswerShowsOnlyTheLastTab() throws Exception {
        for (Activity a : new Activity[]{start(), storeFragment()}) {
            waitFor(() -> row(a, 0) != null);
            TabLayout tabs = a.findViewById(R.id.tab_layout);
            // Tab 2 is chosen before tab 1's answer comes back, so tab 1's 2 rows must be dropped:
            // 5 rows and no failure panel.
            tabs.getTabAt(1).select();
            tabs.getTabAt(2).select();
            waitFor(() -> shown(a, R.id.loading) == View.GONE);
            settle();
            assertEquals(5, list(a).getAdapter().getItemCount());
            assertEquals(View.GONE, shown(a, R.id.ll_loading_failure));
        }
    }
}
