/*
 * Drives MainActivity against the backend replacement that ServerTest starts. The tests cover tab
 * switching through the radio buttons, the settings fetched at start, and the two outcomes of a
 * stored login. Each test starts MainActivity from its launcher entry. waitFor then runs the main
 * looper until a shared-preference value or the login state shows that the server's answer has
 * been stored.
 */
package com.ixnotra;

import android.content.Context;
import android.widget.RadioButton;

import com.ixnotra.main.home.HomeAct;
import com.ixnotra.main.nearby.NearbyAct;
import com.ixnotra.main.user.NewUser;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MainActivityTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void radioButtonsSwitchTheTabs() throws Exception {
        MainActivity main = startMain();
        assertEquals(HomeAct.class, startCurrentTab(main).getClass());
        // The three arrays are read by the same index: the i-th button must carry the i-th label
        // and open the i-th tab. Home comes last, so the loop also checks switching back from
        // another tab.
        int[] buttons = {R.id.rb_nearby, R.id.rb_user, R.id.rb_home};
        String[] labels = {"附近服务", "我的", "首页"};
        Class<?>[] tabs = {NearbyAct.class, NewUser.class, HomeAct.class};
        for (int i = 0; i < buttons.length; i++) {
            RadioButton button = main.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            click(button);
            assertEquals(tabs[i], startCurrentTab(main).getClass());
        }
    }

    @Test
    public void startFetchesTheSettings() throws Exception {
        startMain();
        // timagehost reads as the empty default until the settings answer is saved, so a non-empty
        // value marks its arrival.
        waitFor(() -> !"".equals(SharePreferenceUtil.get(context, "", "timagehost", "setting")));
        // The stored host has no trailing slash, while server.url() ends in one.
        assertEquals(server.url(), SharePreferenceUtil.get(context, "", "timagehost", "setting") + "/");
        assertEquals("about.html", SharePreferenceUtil.get(context, "", "tabout", "setting"));
        assertEquals(500, (int) SharePreferenceUtil.get(context, 0, "gaslimit", "setting"));
    }

    private void storeLogin(String tel, int userId) {
        SharePreferenceUtil.save(context, tel, "tel", "user");
        SharePreferenceUtil.save(context, userId, "userid", "user");
    }

    @Test
    public void storedPhoneLogsInAgain() throws Exception {
        storeLogin("13800138000", 1);
        startMain();
        waitFor(UserUtil::isLogin);
        assertEquals("洗车达人", UserUtil.getUserInfo().getTaccount().getTname());
    }

    @Test
    public void staleStoredLoginLogsOut() throws Exception {
        // The test expects MainActivity to reject this stored pair and clear both keys: tel back
        // to empty and userid back to 0.
        storeLogin("13900139000", 2);
        startMain();
        waitFor(() -> "".equals(SharePreferenceUtil.get(context, "", "tel", "user")));
        assertFalse(UserUtil.isLogin());
        assertEquals(0, (int) SharePreferenceUtil.get(context, 0, "userid", "user"));
    }
}
