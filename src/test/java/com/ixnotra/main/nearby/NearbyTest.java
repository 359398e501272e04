/*
 * Robolectric tests of the nearby tab (NearbyAct inside MainActivity) and of the shop detail
 * screen, run against the ServerTest backend. Location comes from a shadowed LocationManager
 * holding a network fix, together with a granted or denied coarse-location permission. The
 * permission answer is delivered by calling MainActivity.onRequestPermissionsResult with the
 * request the shadow recorded. The tests then wait for list rows and check titles, distances and
 * the wash shortcut from the home tab. They also check the shop's header and card groups and the
 * intents for buying, map navigation and dialing.
 */
package com.ixnotra.main.nearby;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnotra.MainActivity;
import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.BaiduLBSBean;
import com.ixnotra.bean.GoodsBean;
import com.ixnotra.main.common.CommonPay;
import com.ixnotra.main.home.HomeAct;
import com.ixnotra.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.ixnotra.main.home.Ui.list;
import static com.ixnotra.main.home.Ui.row;
import static com.ixnotra.main.home.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NearbyTest extends ServerTest {

    /**
     * Used to grant or deny the permission and to reach the LocationManager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field because tests read and answer its recorded permission request after
     * nearbyTab returns.
     */
    private MainActivity main;

    private NearbyAct nearbyTab() throws Exception {
        // Checking the nearby radio button switches main's tab; startCurrentTab returns the
        // activity now hosted for it.
        main = startMain();
        click(main.findViewById(R.id.rb_nearby));
        return startCurrentTab(main);
    }

    /** The device: location allowed, and a network fix in Beijing. */
    private void placeDevice() {
        // Grant and fix must be in place before the screen asks for a location; each test calls
        // this before the load or before answering the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.40);
        here.setLatitude(39.91);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Builds the detail screen from the exact intent the list started, so it receives the tapped
     * shop in its extra.
     */
    private NearbyShopDetail firstShop() throws Exception {
        placeDevice();
        NearbyAct a = nearbyTab();
        waitFor(() -> row(a, 0) != null);
        click(row(a, 0));
        return Robolectric.buildActivity(NearbyShopDetail.class, started(a, NearbyShopDetail.class)).setup().get();
    }

    private static View header(NearbyShopDetail a) {
        ExpandableListView cards = a.findViewById(R.id.ex_list_view);
        // With no view passed for reuse, position 0 of the plain adapter is inflated anew on each
        // call and read as the shop header.
        return cards.getAdapter().getView(0, null, cards);
    }

    @Test
    public void pointsNearTheDeviceOnceLocationIsAllowed() throws Exception {
        NearbyAct a = nearbyTab();
        // The request nearbyTab triggered; its code and permissions are echoed back with the
        // answer.
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Placed after the request but before the answer, so the grant and the fix exist when the
        // tab reacts.
        placeDevice();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> row(a, 0) != null);
        assertEquals(5, list(a).getAdapter().getItemCount());
        assertEquals("天天洗车(王府井店)", text(row(a, 0), R.id.tv_title));
        // The distance from the Beijing fix to the first point, formatted to one decimal in km.
        assertEquals("1.0km", text(row(a, 0), R.id.tv_distance));
        click(row(a, 0));
        BaiduLBSBean.ContentsBean shop = started(a, NearbyShopDetail.class).getParcelableExtra("data");
        assertEquals("天天洗车(王府井店)", shop.getTitle());
    }

    @Test
    public void refusedLocationOffersTheSettings() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        NearbyAct a = nearbyTab();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows this dialog, and the list stays empty.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此应用没有位置权限,可能无法正常工作。是否设置应用权限？", shadowOf(dialog).getMessage());
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void washShortcutShowsWashPoints() throws Exception {
        placeDevice();
        main = startMain();
        HomeAct home = startCurrentTab(main);
        // The home wash shortcut checks the nearby radio button in main.
        click(home.findViewById(R.id.tv_wash));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_nearby)).isChecked());
        NearbyAct a = startCurrentTab(main);
        waitFor(() -> row(a, 0) != null);
        // The title switches to the wash-point one, and only 2 points are listed.
        assertEquals("附近洗车点", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(2, list(a).getAdapter().getItemCount());
        // The read defaults to 1, so 0 shows the shortcut stored a 0 under "map".
        assertEquals(0, (int) SharePreferenceUtil.get(a, 1, "map", "setting"));
    }

    @Test
    public void shopHeaderCardsAndBuy() throws Exception {
        login("13800138000");
        NearbyShopDetail a = firstShop();
        ExpandableListView view = a.findViewById(R.id.ex_list_view);
        ExpandableListAdapter cards = view.getExpandableListAdapter();
        // The card groups come from an answer, so this waits for both of them.
        waitFor(() -> cards.getGroupCount() == 2);
        View header = header(a);
        // Title, phone, address, normal and member price are checked as one joined string.
        assertEquals("天天洗车(王府井店)010-65120001北京市东城区王府井大街88号¥45¥30", text(header, R.id.tv_title) + text(header, R.id.tv_tel) + text(header, R.id.tv_location)
                + text(header, R.id.tv_normal_price) + text(header, R.id.tv_member_price));
        assertEquals("洗车券低至9元", text(cards.getGroupView(0, false, null, view), R.id.tv_title));
        assertEquals("会员卡", text(cards.getGroupView(1, false, null, view), R.id.tv_title));
        assertEquals(2, cards.getChildrenCount(0));
        // The buy button of child 1 in group 0 passes that coupon to CommonPay.
        click(cards.getChildView(0, 1, false, null, view).findViewById(R.id.tv_buy));
        assertEquals("单次精洗券", started(a, CommonPay.class).<GoodsBean>getParcelableExtra("data").getTitle());
    }

    @Test
    public void navigateAndDial() throws Exception {
        NearbyShopDetail a = firstShop();
        // The shop's coordinates as the list passed them: index 0 longitude, index 1 latitude.
        List<Double> baidu = a.getIntent().<BaiduLBSBean.ContentsBean>getParcelableExtra("data").getLocation();
        click(header(a).findViewById(R.id.tv_location));
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        // The "to" query parameter holds "lng,lat".
        String[] to = Uri.parse(guide.getDataString()).getQueryParameter("to").split(",");
        double lng = Double.parseDouble(to[0]), lat = Double.parseDouble(to[1]);
        // The target must differ from the passed coordinates by more than 1e-5 yet stay within
        // 0.02, so the point is converted but not moved far.
        assertNotEquals(baidu.get(0), lng, 1e-5);
        assertNotEquals(baidu.get(1), lat, 1e-5);
        assertEquals(baidu.get(0), lng, 0.02);
        assertEquals(baidu.get(1), lat, 0.02);
        click(header(a).findViewById(R.id.tv_tel));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the header's number as a tel: URI.
        assertEquals("tel:010-65120001", dial.getDataString());
    }
}
