/*
 * Tests the home tab inside MainActivity against the backend replacement. It covers the flash-sale
 * list and its refresh, the buy and detail taps, a sale with no goods, the banner, and leaving
 * with a double back. homeTab starts MainActivity and its current tab, then waits until the sale
 * list holds rows beyond its headers. saleRow reads rows by position after those headers. data
 * reads the title of the GoodsBean in the "data" extra of the intent that started returns for a
 * class.
 */
package com.ixnotra.main.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnotra.MainActivity;
import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.common.CommonDetail;
import com.ixnotra.main.common.CommonPay;
import com.ixnotra.main.user.UserLogin;
import com.ixnotra.stubs.BackendServer;
import com.ixnotra.util.RetrofitBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.ixnotra.main.home.Ui.started;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActTest extends ServerTest {

    private MainActivity main;

    private HomeAct homeTab() throws Exception {
        main = startMain();
        HomeAct a = startCurrentTab(main);
        ListView sale = a.findViewById(R.id.list_view);
        // getCount includes the header views, so rows exist only once the count exceeds them.
        waitFor(() -> sale.getCount() > sale.getHeaderViewsCount());
        return a;
    }

    private static View saleRow(Activity a, int position) {
        ListView sale = a.findViewById(R.id.list_view);
        // Builds a fresh row through the adapter instead of reading a child view, so the row need
        // not be laid out. The position counts from the first row after the headers.
        return sale.getAdapter().getView(sale.getHeaderViewsCount() + position, null, sale);
    }

    private static String data(Activity a, Class<?> cls) {
        return started(a, cls).<GoodsBean>getParcelableExtra("data").getTitle();
    }

    /**
     * Pull to refresh as the layout ends it: Robolectric never finishes the spinner's animation, whose
     * end calls the listener, so the listener is called here.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener is the layout's private field holding the listener its owner set.
        // setRefreshing(true) only shows the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void flashSaleRefreshBuyAndDetail() throws Exception {
        HomeAct a = homeTab();
        ListView sale = a.findViewById(R.id.list_view);
        // Four sale goods. The refresh must load the same four again rather than add to them.
        assertEquals(4, sale.getCount() - sale.getHeaderViewsCount());
        SwipeRefreshLayout refresh = a.findViewById(R.id.sw_refresh);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(4, sale.getCount() - sale.getHeaderViewsCount());
        // Before login, buy goes to UserLogin; started only has to find that intent.
        click(saleRow(a, 0).findViewById(R.id.btn_buy));
        started(a, UserLogin.class);
        login("13800138000");
        click(saleRow(a, 0).findViewById(R.id.btn_buy));
        // After login, the first row's buy opens CommonPay with its goods; next, the second row's
        // item opens CommonDetail.
        assertEquals("玻璃水2瓶", data(a, CommonPay.class));
        click(saleRow(a, 1).findViewById(R.id.ll_item));
        assertEquals("内饰深度清洁", data(a, CommonDetail.class));
    }

    @Test
    public void saleWithoutGoodsSaysSo() throws Exception {
        // Copies the seed with every "trob": 1 replaced by 0 and restarts the server on it. The
        // placeholder image is copied beside the new seed.
        Path dir = Files.createTempDirectory("seed");
        Files.copy(Paths.get("stubs/server/placeholder.png"), dir.resolve("placeholder.png"));
        Path seed = dir.resolve("seed.json");
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8);
        Files.write(seed, json.replace("\"trob\": 1", "\"trob\": 0").getBytes(UTF_8));
        server.stop();
        System.setProperty("backend.seed", seed.toString());
        try {
            server = BackendServer.start(0);
        } finally {
            // Cleared in finally, so later server starts use the default seed even if this start
            // throws.
            System.clearProperty("backend.seed");
        }
        // Retrofit must point at the new server's port before the screens start.
        RetrofitBase.baseUrl = server.url();
        HomeAct a = startCurrentTab(startMain());
        // With no sale goods, the tab raises this toast and the list keeps only its headers.
        waitFor(() -> "暂时没有秒杀商品".equals(ShadowToast.getTextOfLatestToast()));
        ListView sale = a.findViewById(R.id.list_view);
        assertEquals(sale.getHeaderViewsCount(), sale.getCount());
    }

    @Test
    public void bannerOpensTheNewUserCard() throws Exception {
        HomeAct a = homeTab();
        // The banner's first child is its pager, whose first page is expected to show
        // home_banner_3.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(R.drawable.home_banner_3, shadowOf(page.getDrawable()).getCreatedFromResId());
        click(page);
        // Tapping that page opens the detail of the 新用户洗车卡 card.
        assertEquals("新用户洗车卡", data(a, CommonDetail.class));
    }

    @Test
    public void doubleBackLeaves() throws Exception {
        main = startMain();
        HomeAct a = startCurrentTab(main);
        a.onBackPressed();
        // The first back only warns and keeps the tab open; the second finishes it.
        assertEquals("再按一次退出天天洗车", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // on a phone the tab's finish closes MainActivity too; Robolectric's finish stops at the tab
        assertTrue(a.isFinishing());
    }
}
