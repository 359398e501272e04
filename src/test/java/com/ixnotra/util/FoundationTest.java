/*
 * Checks, under Robolectric, that stored user values read back by the type of the default given,
 * and that logout clears both the in-memory user and each stored value a silent login would reuse.
 * It also checks that the phone check accepts only eleven-digit numbers beginning with 1, that
 * both date formatters agree, and that a Retrofit request sent with an empty map still carries the
 * stored user id.
 */
package com.ixnotra.util;

import android.content.Context;

import com.ixnotra.ServerTest;
import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.BaseResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class FoundationTest extends ServerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAreReadByTheDefaultsType() {
        SharePreferenceUtil.save(context, 7, "userid", "user");
        SharePreferenceUtil.save(context, "13800138000", "tel", "user");
        // The default's type picks the read: the int default 0 gives back the saved 7, and the
        // String default "" gives back the saved number.
        int userId = SharePreferenceUtil.get(context, 0, "userid", "user");
        String tel = SharePreferenceUtil.get(context, "", "tel", "user");
        assertEquals(7, userId);
        assertEquals("13800138000", tel);
        // A key that was never saved gives back the default passed, here "none".
        assertEquals("none", SharePreferenceUtil.get(context, "none", "missing", "user"));
    }

    @Test
    public void logoutForgetsWhatASilentLoginWouldUse() {
        SharePreferenceUtil.save(context, "13800138000", "tel", "user");
        SharePreferenceUtil.save(context, 1, "userid", "user");
        SharePreferenceUtil.save(context, "openid-1", "openid", "user");
        SharePreferenceUtil.save(context, "token-1", "refreshToken", "user");
        UserBean user = new UserBean();
        user.setLoginSuccess(true);
        UserUtil.setUserInfo(user);

        UserUtil.logout();

        assertFalse(UserUtil.isLogin());
        assertFalse(UserUtil.getUserInfo().isLoginSuccess());
        // After logout the test expects -1 from getUserId, while the raw "userid" key read with
        // default 0 gives 0. So getUserId does not simply pass that default through.
        assertEquals(-1, UserUtil.getUserId(context));
        assertEquals("", SharePreferenceUtil.get(context, "", "tel", "user"));
        assertEquals(0, (int) SharePreferenceUtil.get(context, 0, "userid", "user"));
        assertEquals("", SharePreferenceUtil.getOpenId(context));
        assertEquals("", SharePreferenceUtil.getRefreshToken(context));
    }

    @Test
    public void isTelAcceptsOnlyMobileNumbers() {
        // isTel gives "" for an accepted number and other text otherwise. The rejected cases are
        // an empty string, ten digits, and eleven digits starting with 2.
        assertEquals("", Util.isTel("13800138000"));
        assertNotEquals("", Util.isTel(""));
        assertNotEquals("", Util.isTel("1380013800"));
        assertNotEquals("", Util.isTel("23800138000"));
    }

    @Test
    public void bothDateFormsGiveTheSameText() {
        // TimeZone.setDefault changes the zone for the whole JVM, and both calls format in it.
        // 1577836800000 ms is 2020-01-01 00:00 UTC, which GMT+8 shows as 08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2020-01-01 08:00:00", Util.getFormatDate(1577836800000L, "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2020-01-01 08:00:00", Util.getFormatDate("1577836800000", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void retrofitAddsTheCurrentUserToARequestThatLacksIt() throws Exception {
        // Only the user id 1 is stored and the map sent is empty. The answer is still expected to
        // carry code 1 and tid 1, so the id must come from the stored value.
        SharePreferenceUtil.save(context, 1, "userid", "user");
        ApiService service = RetrofitBase.retrofit(context).create(ApiService.class);
        Response<BaseResponse<UserBean>> response = service.getUserInfo(new HashMap<String, String>()).execute();
        assertEquals(1, response.body().getCode());
        assertEquals(1, response.body().getData().getTaccount().getTid());
    }
}
