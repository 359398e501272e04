/*
 * Robolectric tests of the "my" tab (NewUser) inside MainActivity, logged in and run against the
 * ServerTest backend. One test checks the name, coins, fuel balance and ticket count. It then
 * changes the nickname through the API, pulls to refresh and taps each row, checking the screen or
 * web URL each one opens. The other test makes the two balance endpoints answer with HTTP errors
 * and checks that the fields keep their initial zero texts.
 */
package com.ixnotra.main.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.ixnotra.MainActivity;
import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.main.common.CommonWeb;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static com.ixnotra.main.home.HomeActTest.pull;
import static com.ixnotra.main.home.Ui.started;
import static org.junit.Assert.assertEquals;

public class NewUserTest extends ServerTest {

    private static String text(NewUser a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsTheAccountAndOpensItsScreens() throws Exception {
        login("13800138000");
        MainActivity main = startMain();
        click(main.findViewById(R.id.rb_user));
        NewUser a = startCurrentTab(main);
        // The balances come in separate answers, so this waits until both leave their initial zero
        // texts.
        waitFor(() -> !"0元".equals(text(a, R.id.tv_rest_gas)) && !"0张".equals(text(a, R.id.tv_rest_ticket)));
        assertEquals("洗车达人", text(a, R.id.tv_name));
        assertEquals("120个", text(a, R.id.tv_rest_coin));
        assertEquals("305元", text(a, R.id.tv_rest_gas));
        assertEquals("5张", text(a, R.id.tv_rest_ticket));

        // the nickname changed elsewhere shows after a pull
        Map<String, String> params = new HashMap<>();
        params.put("tmobile", "");
        params.put("tname", "洗车新人");
        // execute() runs the update synchronously on the test thread, outside the screen, so only
        // a refresh can show the new name.
        RetrofitBase.retrofit(a).create(ApiService.class).setUserInfo(params).execute();
        SwipeRefreshLayout refresh = a.findViewById(R.id.sw_refresh);
        // Drives a pull-to-refresh gesture on the swipe layout.
        pull(refresh);
        waitFor(() -> "洗车新人".equals(text(a, R.id.tv_name)));

        int[] rows = {R.id.iv_img, R.id.ll_wash_ticket, R.id.ll_gas_ticket, R.id.ll_wash_record,
                R.id.ll_car_circle_order, R.id.ll_about};
        Class<?>[] screens = {UserInfo.class, UserCard.class, UserOrder.class, UserWashCarRecord.class,
                UserCarCircleOrder.class, CommonWeb.class};
        // rows and screens pair by index, and each tap's intent is consumed by started in order.
        for (int i = 0; i < rows.length; i++) {
            click(a.findViewById(rows[i]));
            started(a, screens[i]);
        }
        click(a.findViewById(R.id.ll_rest_gas));
        // The fuel log URL carries user id 1.
        assertEquals(server.url() + "oillog.html?tuserid=1", started(a, CommonWeb.class).getStringExtra("url"));
        click(a.findViewById(R.id.ll_instruction));
        String instructions = started(a, CommonWeb.class).getStringExtra("url");
        assertEquals(server.url() + "WX_Web/Explain.html", instructions);
        // The instructions page is served by the backend and answers 200.
        assertEquals(200, ((HttpURLConnection) new URL(instructions).openConnection()).getResponseCode());
    }

    @Test
    public void balancesAnsweredWithAnHttpErrorKeepTheirZero() throws Exception {
        login("13800138000");
        server.failHttp("api/user/totalmoney", "api/goods/ordercount");
        MainActivity main = startMain();
        click(main.findViewById(R.id.rb_user));
        NewUser a = startCurrentTab(main);
        // The failed answers change nothing to wait on, so a fixed second passes instead.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("0元", text(a, R.id.tv_rest_gas));
        assertEquals("0张", text(a, R.id.tv_rest_ticket));
    }
}
