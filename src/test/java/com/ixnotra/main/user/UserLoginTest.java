/*
 * Tests the login screen UserLogin for SMS-code login, registration with an invitation code,
 * WeChat login, and refused input. Each test opens the screen from the intent that UserUtil.login
 * starts, types a phone and the code the backend last sent, taps, and waits for the screen to
 * finish. The test object registers on the default EventBus before each test, so onLogin keeps the
 * latest LoginSuccess event, whose code is 0 after a login and 1 after a registration. Results are
 * read back from UserUtil and the "user" preferences.
 */
package com.ixnotra.main.user;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ixnotra.ServerTest;
import com.ixnotra.util.EventMessage;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.UserUtil;
import com.ixnotra.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserLoginTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by onLogin and null until a LoginSuccess event is posted.
     */
    private EventMessage.LoginSuccess loginEvent;

    @Subscribe
    public void onLogin(EventMessage.LoginSuccess event) {
        loginEvent = event;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /** Opens the login screen the way checkLogin does, through UserUtil.login. */
    private UserLogin open() {
        UserUtil.login(app);
        // UserUtil.login only starts an intent on the application, so the screen is built from
        // that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UserLogin.class, intent).setup().get();
    }

    /** Types the phone, taps 获取验证码 and types the code the server sent. */
    private void enterCode(UserLogin act, String phone) throws Exception {
        act.etTel.setText(phone);
        click(act.btnGetVerificationCode);
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // A code that was sent leaves the request button disabled.
        assertFalse(act.btnGetVerificationCode.isEnabled());
        act.etVerificationCode.setText(server.lastCode(phone));
    }

    @Test
    public void logsInBySmsCode() throws Exception {
        UserLogin act = open();
        enterCode(act, "13800138000");
        click(act.btnLogin);
        waitFor(act::isFinishing);

        assertTrue(UserUtil.isLogin());
        // This account has user id 1, both in UserUtil and in the "userid" preference.
        assertEquals(1, UserUtil.getUserId(app));
        assertEquals("13800138000", SharePreferenceUtil.get(app, "", "tel", "user"));
        assertEquals(1, (int) SharePreferenceUtil.get(app, 0, "userid", "user"));
        assertEquals(0, loginEvent.code);
    }

    @Test
    public void registersWithAnInvitationCode() throws Exception {
        UserLogin act = open();
        click(act.tvRegister);
        assertEquals(View.VISIBLE, act.btnRegister.getVisibility());
        enterCode(act, "13700137000");
        act.etInvitationCode.setText("CW8888");
        click(act.btnRegister);
        waitFor(act::isFinishing);

        assertEquals("13700137000", SharePreferenceUtil.get(app, "", "tel", "user"));
        // A fresh registration gets an id above 2, the ids the login tests in this class see for
        // the two existing accounts.
        assertTrue(SharePreferenceUtil.get(app, 0, "userid", "user") > 2);
        assertEquals(1, loginEvent.code);
    }

    @Test
    public void logsInThroughWeChat() throws Exception {
        UserLogin act = open();
        click(act.tvWeChatLogin);
        // The WeChat tap starts an activity whose intent is handed to WXEntryActivity, which
        // finishes at once.
        Intent fromWeChat = shadowOf(act).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
        // When the WeChat step ends the WeChat button hides and an openid is stored; the phone
        // login below then binds it to account 2, which is shown by tisweixin and one taccountopen
        // entry.
        waitFor(() -> act.tvWeChatLogin.getVisibility() == View.GONE);
        assertFalse(SharePreferenceUtil.getOpenId(app).isEmpty());

        enterCode(act, "13900139000");
        click(act.btnLogin);
        waitFor(act::isFinishing);

        assertTrue(UserUtil.isLogin());
        assertEquals(2, UserUtil.getUserId(app));
        assertTrue(UserUtil.getUserInfo().getTaccount().isTisweixin());
        assertEquals(1, UserUtil.getUserInfo().getTaccountopen().size());
    }

    @Test
    public void badPhoneWrongCodeAndUnknownInvitationAreRefused() throws Exception {
        UserLogin act = open();
        // A ten-digit number is refused before any request: no code is recorded and the button
        // stays enabled.
        act.etTel.setText("1380013800");
        click(act.btnGetVerificationCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(act.btnGetVerificationCode.isEnabled());
        assertNull(server.lastCode("1380013800"));

        enterCode(act, "13800138000");
        // The right code was sent, but a different one is typed, so the server refuses and nothing
        // is logged in.
        act.etVerificationCode.setText("000000");
        click(act.btnLogin);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertFalse(UserUtil.isLogin());

        click(act.tvRegister);
        act.etTel.setText("13700137000");
        // An unknown invitation code is refused, and nothing is saved to the "tel" preference.
        act.etInvitationCode.setText("NOSUCH");
        click(act.btnRegister);
        waitFor(() -> "邀请码不存在，请核对后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertEquals("", SharePreferenceUtil.get(app, "", "tel", "user"));

        // a register answered with an HTTP error status has no body to read
        server.failHttp("api/user/UserAPPLogin");
        act.etInvitationCode.setText("CW8888");
        click(act.btnRegister);
        // The HTTP error surfaces as a "failure" toast and the screen stays open.
        waitFor(() -> "failure".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }
}
