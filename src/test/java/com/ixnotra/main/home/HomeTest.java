/*
 * Robolectric tests of the four home goods screens (HomeOthers, HomeGas, HomeWash and
 * HomeWashCar), run against the backend server that ServerTest holds. Each test starts a screen
 * with a bare intent and waits until its list rows are bound. It then taps or drags through the Ui
 * helpers and checks row counts, texts and the GoodsBean handed to the next screen in the "data"
 * extra. Settings are fetched before every test, and some tests log in first. The failure tests
 * stop the server and restart it on the same port, so the retry panels reach the same URL again.
 */
package com.ixnotra.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.common.CommonDetail;
import com.ixnotra.main.common.CommonPay;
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

public class HomeTest extends ServerTest {

    /**
     * Used to build the start intents and to write preferences directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void settings() throws Exception {
        // Runs before each test, so a test that saves a setting afterwards, such as
        // fuelLimitHiddenAtZero, overrides the fetched value.
        fetchSettings();
    }

    /** Started as HomeAct starts its screens: an intent without extras. */
    private <T extends Activity> T start(Class<T> cls) {
        // setup() drives the activity through create, start and resume, so its views exist and its
        // start-up work has run when this returns.
        return Robolectric.buildActivity(cls, new Intent(context, cls)).setup().get();
    }

    /**
     * Asserts through started that the next started screen is cls, and returns the GoodsBean in
     * its extra. Each call consumes one started intent, so calls must follow the taps in the same
     * order.
     */
    private static GoodsBean data(Activity a, Class<?> cls) {
        return started(a, cls).getParcelableExtra("data");
    }

    @Test
    public void otherGoodsBuyAndDetail() throws Exception {
        login("13800138000");
        HomeOthers a = start(HomeOthers.class);
        // row stays null until the adapter binds position 0, so this waits for the first page's
        // answer.
        waitFor(() -> row(a, 0) != null);
        assertEquals(7, list(a).getAdapter().getItemCount());
        // The buy button inside the row leads to CommonPay, while tapping the row itself (below)
        // opens CommonDetail.
        click(row(a, 0).findViewById(R.id.tv_buy));
        GoodsBean bought = data(a, CommonPay.class);
        assertEquals("车险咨询服务", bought.getTitle());
        assertEquals(1, bought.getPayPrice());
        click(row(a, 1));
        assertEquals("内饰深度清洁", data(a, CommonDetail.class).getTitle());
    }

    @Test
    public void otherGoodsPagingStopsOnAnEmptyPage() throws Exception {
        HomeOthers a = start(HomeOthers.class);
        waitFor(() -> row(a, 0) != null);
        // The drag scrolls past the end, which starts the next page and shows the loading footer
        // at once.
        dragUp(list(a));
        assertEquals(View.VISIBLE, shown(a, R.id.loading));
        waitFor(() -> shown(a, R.id.loading) == View.GONE);
        // That page comes back empty, so the count stays at the first page's 7.
        assertEquals(7, list(a).getAdapter().getItemCount());
        dragUp(list(a));
        // After an empty page a further drag starts no load, so the footer stays hidden.
        assertEquals(View.GONE, shown(a, R.id.loading));
    }

    @Test
    public void fuelPricesBonusLimitStationsAndBuy() throws Exception {
        login("13800138000");
        HomeGas a = start(HomeGas.class);
        TextView bonus = a.findViewById(R.id.tv_send_price);
        TextView stations = a.findViewById(R.id.tv_gas_station_count);
        // Waits for both the four price rows (index 3) and the station count; "0" is the count's
        // text before its answer comes.
        waitFor(() -> row(a, 3) != null && !"0".equals(stations.getText().toString()));
        assertEquals("每天加油限额为500元", ((TextView) a.findViewById(R.id.tv_add_limit)).getText().toString());
        assertEquals("2", stations.getText().toString());
        // The first price row is picked on start, so its bonus shows until row 1 is tapped.
        assertEquals("赠送200元", bonus.getText().toString());
        click(row(a, 1));
        assertEquals("赠送80元", bonus.getText().toString());
        // The order carries the picked row: original price 500 and send price 80.
        click(a.findViewById(R.id.btn_buy));
        GoodsBean bought = data(a, PayConfirmAct.class);
        assertEquals(500, bought.getOriginalPrice());
        assertEquals(80, bought.getSendPrice());
    }

    @Test
    public void fuelPriceTappedStaysPickedWhenTheListRebinds() throws Exception {
        HomeGas a = start(HomeGas.class);
        waitFor(() -> row(a, 1) != null);
        click(row(a, 1));
        RecyclerView list = list(a);
        // Forces every row to rebind, so the picked state must live in the adapter and not only in
        // the tapped view.
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> !list.hasPendingAdapterUpdates());
        // The tapped row keeps its pressed drawable and row 0 keeps its plain one.
        assertEquals(R.drawable.ic_home_gas_2_pre, shadowOf(row(a, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_home_gas_1, shadowOf(row(a, 0).getBackground()).getCreatedFromResId());
    }

    @Test
    public void fuelLimitHiddenAtZero() {
        // A zero limit saved after the fetch hides the limit line; it is checked right after
        // start, without waiting.
        SharePreferenceUtil.save(context, 0, "gaslimit", "setting");
        HomeGas a = start(HomeGas.class);
        assertEquals(View.GONE, shown(a, R.id.tv_add_limit));
    }

    @Test
    public void washPackagesAndWashCardsBuy() throws Exception {
        HomeWash wash = start(HomeWash.class);
        waitFor(() -> row(wash, 0) != null);
        assertEquals(6, list(wash).getAdapter().getItemCount());
        click(row(wash, 0).findViewById(R.id.tv_buy));
        GoodsBean pkg = data(wash, PayConfirmAct.class);
        // The first wash package goes to PayConfirmAct as type 1, id 19.
        assertEquals(1, pkg.getType());
        assertEquals(19, pkg.getId());

        // Only the wash-card half runs logged in.
        login("13800138000");
        HomeWashCar car = start(HomeWashCar.class);
        waitFor(() -> row(car, 0) != null);
        assertEquals(4, list(car).getAdapter().getItemCount());
        // On wash cards, tapping the row itself (not a buy button) goes straight to payment.
        click(row(car, 1));
        GoodsBean card = data(car, PayConfirmAct.class);
        assertEquals("洗车季卡", card.getTitle());
        assertEquals(1, card.getType());
    }

    @Test
    public void failedLoadsShowRetryAndRetryingLoads() throws Exception {
        // Keeps the port so the restarted server answers at the URL the screens already use.
        int port = URI.create(server.url()).getPort();
        server.stop();
        // All four screens start while the server is down, so each first load fails.
        Activity[] screens = {start(HomeOthers.class), start(HomeGas.class), start(HomeWash.class), start(HomeWashCar.class)};
        for (Activity a : screens) {
            waitFor(() -> shown(a, R.id.ll_loading_failure) == View.VISIBLE);
        }
        server = BackendServer.start(port);
        for (Activity a : screens) {
            // Tapping the failure panel is the retry; it must load the rows and hide the panel.
            click(a.findViewById(R.id.ll_loading_failure));
            waitFor(() -> row(a, 0) != null);
            assertEquals(View.GONE, shown(a, R.id.ll_loading_failure));
        }
    }

    @Test
    public void retryTappedAgainBeforeItsAnswerLoadsOnce() throws Exception {
        int port = URI.create(server.url()).getPort();
        server.stop();
        Activity[] screens = {start(HomeOthers.class), start(HomeGas.class), start(HomeWashCar.class)};
        // The expected row count for each screen in screens, by index; a duplicated load would add
        // rows beyond these.
        int[] rows = {7, 4, 4};
        for (Activity a : screens) {
            waitFor(() -> shown(a, R.id.ll_loading_failure) == View.VISIBLE);
        }
        server = BackendServer.start(port);
        for (int i = 0; i < screens.length; i++) {
            Activity a = screens[i];
            // a finger taps three times, where the panel still shows
            for (int tap = 0; tap < 3; tap++) {
                // Taps only while the panel still shows, so if the first tap hides it the later
                // taps are skipped.
                if (shown(a, R.id.ll_loading_failure) == View.VISIBLE) {
                    click(a.findViewById(R.id.ll_loading_failure));
                }
            }
            waitFor(() -> row(a, 0) != null);
            // Waits a further 300 ms after the first row appears, so that any second answer would
            // land before the count is checked.
            long settled = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(rows[i], list(a).getAdapter().getItemCount());
        }
    }

    @Test
    public void packagesAnsweredWithAnErrorStatusShowRetry() throws Exception {
        // Makes the vipcard endpoint answer with an HTTP error status; both wash screens load from
        // it.
        server.failHttp("api/pub/vipcard");
        for (Activity a : new Activity[]{start(HomeWash.class), start(HomeWashCar.class)}) {
            waitFor(() -> shown(a, R.id.ll_loading_failure) == View.VISIBLE);
            // The loading indicator must be hidden once the failure panel shows.
            assertEquals(View.GONE, shown(a, R.id.loading));
        }
    }
}
