/*
 * Exercises the shared screens against the backend replacement: item detail, the two pay screens,
 * the web screen, the QR scanner, and the bind and QR-code dialogs. Screens are built directly
 * with Robolectric from a GoodsBean put under the "data" extra, and most tests first log in
 * through ServerTest.login. Results are read from started intents, toasts, dialogs and follow-up
 * API calls to the same server. The server's paid flag decides whether a pay attempt ends as
 * unpaid or settled. Bind results and QR dismissals reach the test through EventBus and are
 * collected in events, in tests that register this object.
 */
package com.ixnotra.main.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.store.StorePaySuccess;
import com.ixnotra.main.user.UserLogin;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.dm7.barcodescanner.zbar.ZBarScannerView;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommonTest extends ServerTest {

    /**
     * The phone number every login here uses; fill also types it as the bind contact.
     */
    private static final String TEL = "13800138000";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled only by the two subscriber methods, so it stays empty unless the test registered this
     * object on the default EventBus, which ServerTest drops after each test.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onBind(EventMessage.BindResult e) { events.add(e); }

    @Subscribe
    public void onQrDismiss(EventMessage.QrCodeDismiss e) { events.add(e); }

    /** The bean HomeAct / HomeOthers / HomeWashCar / StoreAct build from a goods or card row. */
    private static GoodsBean bean(int type, int id, String title, int member, int money, int coin) {
        // member and money become the original and reduced prices, and coin the coins needed. A
        // coin of 0 also turns coin use off, so bean(..., 10) can pay with coins and bean(..., 0)
        // cannot. The count is always 1.
        GoodsBean b = new GoodsBean();
        b.setType(type); b.setId(id); b.setTitle(title); b.setNum(1);
        b.setOriginalPrice(member); b.setReducePrice(money); b.setNeedCoin(coin); b.setCanUseCoin(coin != 0);
        return b;
    }

    private <T extends Activity> T start(Class<T> cls, GoodsBean bean) {
        // setup runs create through resume. The dialog tests pass Activity.class with a null bean
        // to get a plain host screen.
        return Robolectric.buildActivity(cls, new Intent(context, cls).putExtra("data", bean)).setup().get();
    }

    private String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private ApiService api() { return RetrofitBase.retrofit(context).create(ApiService.class); }

    /** What the payment stand-in now answers for that order. */
    private String payAgain(String orderNo) throws Exception {
        // Requests a prepay id again for the same out_trade_no, in the XML body the endpoint
        // takes, and returns the rmsg field of the JSON answer.
        RequestBody body = RequestBody.create(MediaType.parse("text/xml"), "<xml><out_trade_no>" + orderNo + "</out_trade_no></xml>");
        return new JSONObject(api().getPrepareId(body).execute().body().string()).getString("rmsg");
    }

    private void payAndWait(CommonPay act) throws Exception {
        click(act.findViewById(R.id.btn_pay));
        // Done when the loading view is hidden again or the screen is closing, whichever the pay
        // outcome leads to.
        waitFor(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE || act.isFinishing());
    }

    @Test
    public void detailShowsTheItemAndBuysItAfterLogin() throws Exception {
        // Stored without the trailing slash of server.url(), as the settings answer stores it, so
        // paths such as /img/goods_206_l.png join onto it.
        SharePreferenceUtil.save(context, server.url().replaceAll("/$", ""), "timagehost", "setting");
        GoodsBean b = bean(0, 206, "内饰深度清洁", 59, 49, 10);
        b.setPayPrice(59); b.setImgUrlLarge("/img/goods_206_l.png");
        CommonDetail act = start(CommonDetail.class, b);
        assertEquals("内饰深度清洁", text(act, R.id.tv_title));
        click(act.findViewById(R.id.btn_buy));
        // Without a login, the buy button opens UserLogin instead of paying.
        assertEquals(UserLogin.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        login(TEL);
        // The same button after login opens CommonPay with the same bean.
        click(act.findViewById(R.id.btn_buy));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CommonPay.class.getName(), next.getComponent().getClassName());
        assertEquals(206, ((GoodsBean) next.getParcelableExtra("data")).getId());
    }

    @Test
    public void unpaidCardOrderIsCancelledAndTheUserTold() throws Exception {
        login(TEL);
        GoodsBean b = bean(1, 11, "单次精洗券", 15, 10, 5);
        b.setPayPrice(15);
        CommonPay act = start(CommonPay.class, b);
        // The screen shows payPrice 15, because the coin box has not been ticked.
        assertEquals("¥15", text(act, R.id.tv_price));
        assertEquals(View.VISIBLE, act.findViewById(R.id.cb_coin).getVisibility());
        // The paid flag is still false, so this attempt is reported as unpaid.
        payAndWait(act);
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // Turning the paid flag on afterwards does not revive the order: asking again for the same
        // number reports it cancelled.
        server.setPaid(true);
        assertEquals("订单已取消", payAgain(act.orderNo));
    }

    @Test
    public void payConfirmFromTheStoreOrdersGoodsAndCancelsUnpaid() throws Exception {
        login(TEL);
        SharePreferenceUtil.save(context, 0, "type", "setting");
        PayConfirmAct act = start(PayConfirmAct.class, bean(0, 201, "精致洗车", 30, 25, 5));
        // Starting the screen is expected to leave type at -1 in place of the 0 saved above.
        assertEquals(-1, (int) SharePreferenceUtil.get(context, -1, "type", "setting"));
        // No payPrice is set, so the ¥30 shown equals the bean's original price.
        assertEquals("¥30", text(act, R.id.tv_price));
        payAndWait(act);
        // Goods orders get numbers beginning with G.
        assertTrue(act.orderNo.startsWith("G"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        server.setPaid(true);
        assertEquals("订单已取消", payAgain(act.orderNo));
    }

    @Test
    public void paidCardWithCoinsIsSubmittedAndShowsTheReceipt() throws Exception {
        login(TEL);
        // Paid before the attempt, so this order settles and the receipt screen follows.
        server.setPaid(true);
        GoodsBean b = bean(1, 13, "洗车月卡", 99, 89, 10);
        b.setUsefulDays(30); b.setUseTimes(-1);
        PayConfirmAct act = start(PayConfirmAct.class, b);
        // Ticking the coin box switches to the reduced price: 99 drops to 89, with 10 coins spent.
        click(act.findViewById(R.id.cb_coin));
        assertEquals("¥89", text(act, R.id.tv_price));
        payAndWait(act);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(StorePaySuccess.class.getName(), next.getComponent().getClassName());
        // The receipt is built from the very intent the pay screen started, as the device would
        // do.
        StorePaySuccess success = Robolectric.buildActivity(StorePaySuccess.class, next).setup().get();
        assertEquals("89", text(success, R.id.tv_price));
        // A 1970 time would mean a zero timestamp reached the receipt.
        assertFalse(text(success, R.id.tv_pay_time).startsWith("1970"));
        // the card's coins are spent only when the server settles the submitted order
        assertEquals(110, api().getUserInfo(new HashMap<>()).execute().body().getData().getTaccount().getTvirtual());
    }

    @Test
    public void webShowsTheTitleAndLoadsTheUrl() {
        // The "data" extra carries the title and "url" carries the page; the WebView's shadow
        // records the last URL it loaded.
        String url = server.url() + "oillog.html?tuserid=1";
        CommonWeb act = Robolectric.buildActivity(CommonWeb.class,
                new Intent(context, CommonWeb.class).putExtra("data", "加油记录").putExtra("url", url)).setup().get();
        assertEquals("加油记录", text(act, R.id.tv_title));
        assertEquals(url, shadowOf((android.webkit.WebView) act.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(act.findViewById(R.id.iv_back));
        assertTrue(act.isFinishing());
    }

    /**
     * Builds the scanner screen and hands the code straight to its scanner view; callers then wait
     * for whatever the screen does with it.
     */
    private ZbarQrCodeScan scan(String code) {
        ZbarQrCodeScan act = Robolectric.buildActivity(ZbarQrCodeScan.class).setup().get();
        ((ZBarScannerView) act.findViewById(R.id.scanner_view)).scan(code);
        return act;
    }

    /** Types plate, name and phone into either bind dialog and confirms. */
    private void fill(Dialog d, String... input) {
        // Each row holds a field's id in BindGoodsDialog (an EditText) and in CommonBindDialog (a
        // TextInputLayout). Column 1 is picked for CommonBindDialog, and text always goes to the
        // EditText inside.
        int[][] ids = {{R.id.et_car_id, R.id.til_container_no}, {R.id.et_name, R.id.til_container_name}, {R.id.et_tel, R.id.til_container_tel}};
        // input must hold at least three strings, in plate, name, phone order.
        for (int i = 0; i < 3; i++) {
            View v = d.findViewById(ids[i][d instanceof CommonBindDialog ? 1 : 0]);
            (v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v).setText(input[i]);
        }
        // The two dialogs confirm with different buttons.
        click(d.findViewById(d instanceof CommonBindDialog ? R.id.btn_bind : R.id.tv_confirm));
    }

    @Test
    public void scannedGoodsRecordIsBoundInTheBindDialog() throws Exception {
        login(TEL);
        EventBus.getDefault().register(this);
        // This scan is expected to open BindGoodsDialog once the server's answer arrives.
        ZbarQrCodeScan act = scan("CW-G-501");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindGoodsDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, "京B66666", "李四", TEL);
        waitFor(() -> !d.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Exactly one BindResult arrives, and the scanner closes after the bind.
        assertEquals(1, events.size());
        assertTrue(act.isFinishing());
    }

    @Test
    public void shopPayCodePaysTheUsableAmount() throws Exception {
        login(TEL);
        ZbarQrCodeScan act = scan("PAY-SHOP-3");
        // The pay code first asks for confirmation in an AlertDialog, and the positive button
        // accepts it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(act::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        String total = api().getGasCount(new HashMap<>()).execute().body().string();
        // After paying the usable amount, the server's total money is 0.
        assertEquals(0, new JSONObject(total).getJSONObject("data").getInt("totalmoney"));
    }

    @Test
    public void commonBindDialogBindsACard() throws Exception {
        login(TEL);
        EventBus.getDefault().register(this);
        Activity host = start(Activity.class, null);
        // Built directly on a bare host with record 601, type 1 and the button text 绑定.
        CommonBindDialog d = new CommonBindDialog(host, R.style.NoBorderDialog, "601", 1, "绑定");
        d.show();
        fill(d, "京C12345", "王五", TEL);
        waitFor(() -> !d.isShowing());
        assertEquals(1, events.size());
    }

    @Test
    public void qrCodeDialogShowsTheRecordAndReportsItsDismissal() {
        EventBus.getDefault().register(this);
        Activity host = start(Activity.class, null);
        QRCodeDialog dialog = new QRCodeDialog();
        // The arguments are set after show but before the looper runs, so they are in place by the
        // time the queued fragment transaction builds the view.
        dialog.show(host.getFragmentManager(), "");
        Bundle bundle = new Bundle();
        bundle.putString("data", "304"); bundle.putString("type", "3"); bundle.putString("name", "精致洗车");
        dialog.setArguments(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("精致洗车", ((TextView) dialog.getDialog().findViewById(R.id.tv_name)).getText().toString());
        // A drawable on the QR image shows a code was drawn for record 304.
        assertNotNull(((ImageView) dialog.getDialog().findViewById(R.id.iv_qr_code)).getDrawable());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing posts a QrCodeDismiss event with isDismiss true.
        assertTrue(((EventMessage.QrCodeDismiss) events.get(0)).isDismiss);
    }

    @Test
    public void bindFormsRejectBadInputAndTheServersRefusal() throws Exception {
        login(TEL);
        Activity host = start(Activity.class, null);
        BindGoodsDialog d = new BindGoodsDialog(host, "303", 0);
        d.show();
        // Each case leaves one field invalid and names the toast it must raise. The check is
        // local, so each toast is read at once, without waitFor.
        String[][] cases = {{"京A1", "", "13800138000", "姓名不能为空"}, {"京A1", "张三", "1380013", "请输入正确的手机号"},
                {"", "张三", "13800138000", "车牌号不能为空"}};
        for (String[] c : cases) {
            fill(d, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(d, "京A12345", "张三", TEL);
        // Valid input for record 303, which the server refuses as already bound; the dialog stays
        // open after the refusal.
        waitFor(() -> "已绑定，不能重复绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        CommonBindDialog c = new CommonBindDialog(host, R.style.NoBorderDialog, "402", 1, "绑定");
        c.show();
        // A plate with an inner space is refused by CommonBindDialog on the spot, without waiting
        // for the server.
        fill(c, "京A 1", "张三", TEL);
        assertEquals("车牌号不能有空格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCodeIsReportedAndScanningGoesOn() throws Exception {
        login(TEL);
        ZbarQrCodeScan act = scan("NO-SUCH-CODE");
        // An unrecognised code only raises a toast. The same scanner then takes another code,
        // which opens the bind dialog.
        waitFor(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        ((ZBarScannerView) act.findViewById(R.id.scanner_view)).scan("CW-C-601");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindGoodsDialog);
    }
}
