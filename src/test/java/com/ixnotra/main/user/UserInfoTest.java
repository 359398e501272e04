/*
 * Tests the profile screen UserInfo and the phone-change screen UserChangeBoundTel that it opens,
 * against the test backend. Each test logs in, builds the screen, drives taps and dialogs, then
 * compares the view, the cached user from UserUtil and a fresh copy from the server via
 * serverUser. The avatar flow is replayed by hand in pickAndCrop: the gallery result goes back for
 * request code 1, then UCrop's result comes back with the cropped bytes already written to its
 * output URI. Steps that wait on the network poll a view, a toast count or the state of the OkHttp
 * threads before idling the main looper.
 */
package com.ixnotra.main.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;
import com.ixnotra.bean.UserBean;
import com.ixnotra.main.base.BaseResponse;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.UserUtil;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends ServerTest {

    /**
     * The application context is shared by the Retrofit calls and the preference reads in these
     * tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loadSettings() throws Exception {
        // Runs before each test and ahead of any login; the avatar test later reads "timagehost"
        // from the "setting" preferences.
        fetchSettings();
    }

    /** 如 NewUser 点头像那样打开资料页 */
    private UserInfo openInfo(String phone) throws Exception {
        login(phone);
        return Robolectric.buildActivity(UserInfo.class).setup().get();
    }

    /**
     * Sends getUserInfo with an empty map and returns the body, so assertions see the server's
     * state rather than the copy UserUtil caches.
     */
    private BaseResponse<UserBean> serverUser() throws Exception {
        ApiService service = RetrofitBase.retrofit(context).create(ApiService.class);
        return service.getUserInfo(new HashMap<String, String>()).execute().body();
    }

    /**
     * Left package-level and static so other tests in this package can click a view by id; it
     * hands the found view to the inherited click.
     */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Tapping ll_user_name shows the nickname dialog, which is then taken as the most recent
     * AlertDialog.
     */
    private AlertDialog openNicknameDialog(UserInfo info) {
        click(info, R.id.ll_user_name);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void nicknameIsSavedOnTheServer() throws Exception {
        UserInfo info = openInfo("13800138000");
        AlertDialog dialog = openNicknameDialog(info);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK starts disabled while the field is empty.
        assertFalse(ok.isEnabled());
        ((EditText) dialog.findViewById(R.id.et_first)).setText("洗车达人");
        assertTrue(ok.isEnabled());
        ok.performClick();
        TextView name = info.findViewById(R.id.tv_name);
        // The name view changes only after the server answers, so it is polled; both the cached
        // user and the server copy must then carry the new name.
        waitFor(() -> "洗车达人".equals(name.getText().toString()));
        assertEquals("洗车达人", UserUtil.getUserInfo().getTaccount().getTname());
        assertEquals("洗车达人", serverUser().getData().getTaccount().getTname());
    }

    @Test
    public void nicknameWithSpaceOrEmptyKeepsOkOff() throws Exception {
        AlertDialog dialog = openNicknameDialog(openInfo("13800138000"));
        EditText et = dialog.findViewById(R.id.et_first);
        TextInputLayout til = dialog.findViewById(R.id.til_first);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Each setText runs the validation at once: a space disables OK and puts an error on the
        // TextInputLayout, a valid name enables OK, and empty text disables it again with a
        // different error.
        et.setText("洗车 达人");
        assertFalse(ok.isEnabled());
        assertEquals("昵称不能包含空格", til.getError().toString());
        et.setText("洗车达人");
        assertTrue(ok.isEnabled());
        et.setText("");
        assertFalse(ok.isEnabled());
        assertEquals("昵称不能为空", til.getError().toString());
    }

    /** 选图（请求码 1）交给 UCrop，再如宿主那样把 UCrop 的结果（写好的裁剪文件）交回 */
    private void pickAndCrop(UserInfo info, byte[] cropped) throws Exception {
        ShadowActivity shadow = shadowOf(info);
        click(info, R.id.ll_user_head);
        // The tap first starts the gallery pick for a result, with request code 1.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // The bytes go into a real cache file so the pick result can point at it with a file URI.
        File src = new File(info.getCacheDir(), "gallery.png");
        Files.write(src.toPath(), cropped);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        // Returning the pick makes the screen start UCrop; the bytes are written to UCrop's output
        // URI before the crop result is sent back, since that file is what gets shown and
        // uploaded.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), cropped);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        UserInfo info = openInfo("13800138000");
        byte[] image = png();
        pickAndCrop(info, image);
        ImageView head = info.findViewById(R.id.iv_user_head);
        // 显示的是本地裁剪图（40×40，服务器占位图是 64×64）
        waitFor(() -> head.getDrawable() != null && head.getDrawable().getCurrent().getIntrinsicWidth() == 40);
        // After upload the cached logo path must match the server's, and fetching that path from
        // the image host must return exactly the bytes that were picked.
        String logo = UserUtil.getUserInfo().getTaccount().getTlogo();
        assertEquals(logo, serverUser().getData().getTaccount().getTlogo());
        String host = SharePreferenceUtil.get(context, "", "timagehost", "setting");
        try (InputStream in = new URL(host + "/" + logo).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void avatarOfAUserWithoutNicknameIsUploaded() throws Exception {
        // login returns the cached user; clearing its nickname makes the upload run for a user
        // whose tname is null.
        login("13800138000").getTaccount().setTname(null);
        UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();
        String logo = UserUtil.getUserInfo().getTaccount().getTlogo();
        pickAndCrop(info, png());
        // The cached logo path changing marks the end of the upload; the server's nickname for the
        // account must still be 洗车达人.
        waitFor(() -> !logo.equals(UserUtil.getUserInfo().getTaccount().getTlogo()));
        assertEquals("洗车达人", serverUser().getData().getTaccount().getTname());
    }

    @Test
    public void uploadRefusedByTheServerKeepsTheOldAvatar() throws Exception {
        UserInfo info = openInfo("13800138000");
        String logo = UserUtil.getUserInfo().getTaccount().getTlogo();
        // Threads that already exist are recorded so waitForAnswers looks only at OkHttp threads
        // started for this upload.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Plain text bytes instead of an image, so the server refuses the upload.
        pickAndCrop(info, "不是图片".getBytes("UTF-8"));
        waitForAnswers(before);
        // After the refusal the screen stays open and both the cached and the server logo keep
        // their old value.
        assertFalse(info.isFinishing());
        assertEquals(logo, UserUtil.getUserInfo().getTaccount().getTlogo());
        assertEquals(logo, serverUser().getData().getTaccount().getTlogo());
    }

    /** OkHttp 答完一次调用后，调度线程改回原名并在池中空闲等待；回调此时已交给主线程 */
    private void waitForAnswers(Set<Thread> before) throws InterruptedException {
        // Done only when at least one new OkHttp thread, other than the connection pool, exists
        // and every such thread is an idle dispatcher in TIMED_WAITING; an empty set keeps
        // waiting.
        waitFor(() -> {
            List<Thread> calls = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> !before.contains(t) && t.getName().startsWith("OkHttp ")
                            && !t.getName().equals("OkHttp ConnectionPool"))
                    .collect(Collectors.toList());
            return !calls.isEmpty() && calls.stream().allMatch(t ->
                    t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.TIMED_WAITING);
        });
        // Runs the callbacks that the finished calls posted to the main thread, so the assertions
        // after it see their effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean loggedInOnServer(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", phone);
        params.put("ttype", "2");
        ApiService service = RetrofitBase.retrofit(context).create(ApiService.class);
        try {
            // loginCheck is sent with the phone as tuid and ttype 2; a code of 1 means the server
            // still holds the login. The IOException is wrapped so callers, including lambdas,
            // need not declare it.
            return service.loginCheck(params).execute().body().getCode() == 1;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void logoutEndsTheLoginAndCloses() throws Exception {
        UserInfo info = openInfo("13800138000");
        assertTrue(loggedInOnServer("13800138000"));
        // Logging out is confirmed in an AlertDialog; after idling, the screen finishes and the
        // local login and the stored "tel" are cleared at once, while the server-side logout is
        // polled.
        click(info, R.id.ll_logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertFalse(UserUtil.isLogin());
        assertEquals("", SharePreferenceUtil.get(context, "", "tel", "user"));
        waitFor(() -> !loggedInOnServer("13800138000"));
    }

    /** 如资料页点“手机号”那样打开换绑页 */
    private UserChangeBoundTel openChangeTel(UserInfo info) {
        click(info, R.id.ll_user_tel);
        // The tap only starts an intent, so the test builds UserChangeBoundTel from that intent
        // itself.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(UserChangeBoundTel.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserChangeBoundTel.class, next).setup().get();
    }

    /** 点按钮并等服务器答复的提示 */
    private String clickForToast(Activity activity, int id) throws InterruptedException {
        // Counting toasts before the click lets the wait tell a new toast from an earlier one with
        // the same text.
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 向原号码和新号码各要一个码，再按 原码、新码 填好 */
    private void requestCodes(UserChangeBoundTel act, String oldCode, String newCode) throws InterruptedException {
        // The old number is whichever account is logged in; the tests that call this log in
        // 13900139000, which is why its code is read below.
        assertEquals("获取验证码成功", clickForToast(act, R.id.btn_get_old_verification_code));
        ((EditText) act.findViewById(R.id.et_new_tel)).setText("13700137000");
        assertEquals("获取验证码成功", clickForToast(act, R.id.btn_get_new_verification_code));
        // Once a code is sent, the new-number button stays disabled.
        assertFalse(act.findViewById(R.id.btn_get_new_verification_code).isEnabled());
        // A null argument takes the code the server last sent to that number; a given string is
        // typed as is, to test a wrong code.
        fillCodes(act, oldCode == null ? server.lastCode("13900139000") : oldCode,
                newCode == null ? server.lastCode("13700137000") : newCode);
    }

    private static void fillCodes(Activity act, String oldCode, String newCode) {
        ((EditText) act.findViewById(R.id.et_old_verification_code)).setText(oldCode);
        ((EditText) act.findViewById(R.id.et_new_verification_code)).setText(newCode);
    }

    @Test
    public void changedPhoneEndsLoginAndLogsInToTheSameAccount() throws Exception {
        // The account id is kept to prove that the new phone logs into the same account.
        int tid = login("13900139000").getTaccount().getTid();
        UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();
        UserChangeBoundTel act = openChangeTel(info);
        assertEquals("13900139000", ((TextView) act.findViewById(R.id.tv_old_tel)).getText().toString());
        requestCodes(act, null, null);
        // A successful change finishes both screens and ends the login both locally and on the
        // server.
        assertEquals("修改绑定手机成功,请重新登陆", clickForToast(act, R.id.btn_submit));
        assertTrue(act.isFinishing());
        assertTrue(info.isFinishing());
        assertFalse(UserUtil.isLogin());
        assertFalse(loggedInOnServer("13900139000"));
        assertEquals(tid, login("13700137000").getTaccount().getTid());
    }

    @Test
    public void wrongPhoneCodeIsRefused() throws Exception {
        login("13900139000");
        UserInfo info = Robolectric.buildActivity(UserInfo.class).setup().get();
        UserChangeBoundTel act = openChangeTel(info);
        // 服务器发的码是六位且不以 0 开头
        requestCodes(act, "000000", null);
        // A wrong old code is refused first; then the old code is right and the new one wrong,
        // which gives a different message, and the login survives both.
        assertEquals("原手机验证码错误或已过期", clickForToast(act, R.id.btn_submit));
        fillCodes(act, server.lastCode("13900139000"), "000000");
        assertEquals("新手机验证码错误或已过期", clickForToast(act, R.id.btn_submit));
        assertFalse(act.isFinishing());
        assertTrue(UserUtil.isLogin());
        assertTrue(loggedInOnServer("13900139000"));
    }

    /**
     * A blank 40×40 RGB PNG; avatarIsCroppedUploadedAndShown tells it from the server's 64×64
     * placeholder by that width.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
