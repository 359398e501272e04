/*
 * Exercises the card screen UserCard against the test backend. Each test logs in the same account
 * through openMyCards, builds the activity and waits for its list to show seven rows before
 * tapping anything. The tests confirm dialogs and then check toasts, list sizes, the goods sent to
 * PayConfirmAct and the record passed to the QR dialog. The last test leaves the screen while the
 * coupon load is still pending and then drains the main looper.
 */
package com.ixnotra.main.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ixnotra.R;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.common.PayConfirmAct;
import com.ixnotra.main.common.QRCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * row and settle come from UserListTest: row scrolls a position into view and lets the main looper
 * run before returning that row's view.
 */
public class UserCardTest extends UserListTest {

    /**
     * act and list are set by openMyCards, so each test must call it before touching either field.
     */
    private UserCard act;
    private RecyclerView list;

    private void openMyCards() throws Exception {
        login("13800138000");
        act = Robolectric.buildActivity(UserCard.class).setup().get();
        list = act.findViewById(R.id.recycler_view);
        // This account's list has seven rows; the tests then use rows 0, 2 and 4 of it.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void annualCardsThenBuyingThenCoupons() throws Exception {
        openMyCards();
        // Row 2 opens a confirming AlertDialog, and only its positive button starts the bulk
        // creation, after which the list reloads to 16 rows.
        row(list, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("开卡成功，已生成10张年卡", ShadowToast.getTextOfLatestToast());

        // The buy tab reuses the same RecyclerView, which then holds six goods.
        act.findViewById(R.id.tv_buy_card).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        row(list, 0).findViewById(R.id.btn_buy).performClick();
        // Buy does not open the pay screen itself but starts an intent, whose "data" extra carries
        // the first row's GoodsBean.
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(PayConfirmAct.class.getName(), pay.getComponent().getClassName());
        GoodsBean goods = pay.getParcelableExtra("data");
        assertEquals(19, goods.getId());
        assertEquals(1, goods.getType());

        act.findViewById(R.id.tv_ticket).performClick();
        // The coupons live in their own fl_ticket container with a separate recycler_view, so the
        // screen is settled first to let it attach and lay out.
        settle();
        RecyclerView coupons = act.findViewById(R.id.fl_ticket).findViewById(R.id.recycler_view);
        waitFor(() -> coupons.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aBoundCountCardAndACountCardShowTheirQrCode() throws Exception {
        openMyCards();
        // rows and records are parallel arrays: tapping row 0 must show record 409 and row 4
        // record 403.
        int[] rows = {0, 4};
        String[] records = {"409", "403"};
        for (int i = 0; i < rows.length; i++) {
            row(list, rows[i]).performClick();
            settle();
            QRCodeDialog qr = (QRCodeDialog) act.getFragmentManager().findFragmentByTag("");
            assertEquals(records[i], qr.getArguments().getString("data"));
            // The dialog is dismissed and settled before the next pass, so the next lookup finds
            // the new dialog and not the old one.
            qr.dismiss();
            settle();
        }
    }

    @Test
    public void aFailedBulkCreationIsReported() throws Exception {
        openMyCards();
        // The bulk-creation endpoint answers with an HTTP error, so confirming must report the
        // failure in a toast instead of reloading the list.
        server.failHttp("api/b2c/user/CarBatchCard");
        row(list, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "开卡失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingWhileTheCouponsLoad() throws Exception {
        login("13800138000");
        // The controller is kept so the lifecycle can be driven down to destroy while the request
        // is in flight.
        ActivityController<UserCard> screen = Robolectric.buildActivity(UserCard.class).setup();
        screen.get().findViewById(R.id.tv_ticket).performClick();
        // Running the pending transaction attaches the coupon view now, so its load starts before
        // the sleep.
        screen.get().getFragmentManager().executePendingTransactions();
        // the answer waits on the main looper until the screen is gone
        Thread.sleep(1000);
        screen.pause().stop().destroy();
        // Idling after destroy delivers the late answer to a screen that is gone; the test passes
        // only if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
