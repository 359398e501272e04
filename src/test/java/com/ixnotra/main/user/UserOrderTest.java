/*
 * Tests the ticket lists UserOrder (self-service tickets) and UserOrderNormal (other tickets)
 * against the test backend. Tests log in, may buy tickets through buyTickets, build a screen and
 * wait for its row count before tapping. They cover the QR dialog's arguments, plate binding and
 * opening the scanner, paging past a 200-row first page both before and after a reload that
 * closing a QR dialog starts, empty lists while both reloads are pending, and rows of tickets that
 * need a plate opening nothing.
 */
package com.ixnotra.main.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.main.common.QRCodeDialog;
import com.ixnotra.main.common.ZbarQrCodeScan;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserOrderTest extends UserListTest {

    @Test
    public void selfServiceTicketShowsItsQrCode() throws Exception {
        login("13800138000");
        UserOrder act = Robolectric.buildActivity(UserOrder.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        // This account has two self-service tickets; the second one's QR dialog must carry record
        // 305 and type 3.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).performClick();
        settle();
        QRCodeDialog qr = (QRCodeDialog) act.getFragmentManager().findFragmentByTag("");
        assertEquals("305", qr.getArguments().getString("data"));
        assertEquals("3", qr.getArguments().getString("type"));
    }

    @Test
    public void otherTicketsBindAPlateAndOpenTheScanner() throws Exception {
        login("13800138000");
        UserOrderNormal act = Robolectric.buildActivity(UserOrderNormal.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // tv_use on a row opens the plate-binding dialog with its three TextInputLayouts.
        row(list, 0).findViewById(R.id.tv_use).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        ((TextInputLayout) bind.findViewById(R.id.til_container_no)).getEditText().setText("京A00001");
        ((TextInputLayout) bind.findViewById(R.id.til_container_name)).getEditText().setText("李四");
        ((TextInputLayout) bind.findViewById(R.id.til_container_tel)).getEditText().setText("13800138000");
        bind.findViewById(R.id.btn_bind).performClick();
        SwipeRefreshLayout refresh = act.findViewById(R.id.sw_refresh);
        // Binding closes the dialog and refreshes the list, so both are awaited before the first
        // row's plate is read.
        waitFor(() -> !bind.isShowing() && !refresh.isRefreshing());
        assertEquals("车牌号：京A00001", ((TextView) row(list, 0).findViewById(R.id.tv_car_no)).getText().toString());

        // With the camera permission granted, tapping row 3 starts ZbarQrCodeScan directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(list, 3).performClick();
        assertEquals(ZbarQrCodeScan.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingLoadsThePageAfterARefreshToo() throws Exception {
        // 201 tickets of a new user: the first page holds 200
        scrollThenReloadThenScroll("13700137001", UserOrder.class, "202");
        // The same paging run for the other list, on a new account and with goods 207.
        scrollThenReloadThenScroll("13700137002", UserOrderNormal.class, "207");
    }

    private void scrollThenReloadThenScroll(String phone, Class<? extends Activity> screen, String goodsId) throws Exception {
        login(phone);
        // 201 tickets are one more than the first page, so scrolling to the end must fetch a
        // second page holding one row.
        buyTickets(goodsId, 201);
        Activity act = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 200);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 201);

        // closing a ticket's QR code reloads the list from the start
        row(list, 0).performClick();
        settle();
        ((QRCodeDialog) act.getFragmentManager().findFragmentByTag("")).dismiss();
        // The reload comes back with the first page only, and scrolling must again fetch the 201st
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 200);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 201);
    }

    @Test
    public void closingAQrCodeLeavesNoRowToTapWhileTheListsReload() throws Exception {
        login("13700137003");
        buyTickets("202", 1);
        buyTickets("207", 1);
        Activity self = Robolectric.buildActivity(UserOrder.class).setup().get();
        Activity normal = Robolectric.buildActivity(UserOrderNormal.class).setup().get();
        RecyclerView[] lists = {self.findViewById(R.id.recycler_view), normal.findViewById(R.id.recycler_view)};
        for (RecyclerView list : lists) {
            waitFor(() -> list.getAdapter().getItemCount() == 1);
        }
        row(lists[0], 0).performClick();
        settle();
        // a server that is slow to answer: both reloads are still on their way
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // The socket listens with a backlog of 50 but is never accepted from, so requests to
            // this base URL connect and get no answer.
            RetrofitBase.baseUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/";
            ((QRCodeDialog) self.getFragmentManager().findFragmentByTag("")).dismiss();
            settle();
            for (RecyclerView list : lists) {
                // Both lists, not only the one whose dialog was closed, show no rows while their
                // reloads wait, so no stale row can be tapped.
                assertEquals(0, list.getChildCount());
            }
        }
    }

    @Test
    public void aTicketThatNeedsAPlateOpensNothingWhenItsRowIsTapped() throws Exception {
        // ten that need a plate, then ten newer ones that don't, listed first
        login("13700137005");
        // Goods 201 gives tickets that need a plate, goods 207 tickets that do not.
        buyTickets("201", 10);
        buyTickets("207", 10);
        UserOrderNormal act = Robolectric.buildActivity(UserOrderNormal.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // After scrolling to the end, the rows on screen are the older tickets that need a plate.
        scrollToEnd(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.tv_use).getVisibility());
            click(list.getChildAt(i));
        }
        // No tap may have opened a QR dialog or started an activity.
        assertNull(act.getFragmentManager().findFragmentByTag(""));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    /** Pays, from test code, for tickets of the logged-in user. */
    private void buyTickets(String goodsId, int count) throws Exception {
        // createStoreOrder makes an order for count tickets of goodsId, and its order number is
        // read from the first trecord of the answer.
        ApiService service = RetrofitBase.retrofit(RuntimeEnvironment.getApplication()).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tgoodsid", goodsId);
        params.put("tcount", String.valueOf(count));
        String no = service.createStoreOrder(params).execute().body().getData().getTrecord().get(0).getTorderno();
        // The server is set to paid before getPrepareId is sent with the order number as JSON; the
        // tests then expect the tickets on the user's lists.
        server.setPaid(true);
        service.getPrepareId(RequestBody.create(MediaType.parse("application/json"), "{\"torderno\":\"" + no + "\"}")).execute();
    }
}
