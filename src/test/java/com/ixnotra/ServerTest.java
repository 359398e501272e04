package com.ixnotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.ixnotra.bean.UserBean;
import com.ixnotra.stubs.BackendServer;
import com.ixnotra.util.ApiService;
import com.ixnotra.util.RetrofitBase;
import com.ixnotra.util.SharePreferenceUtil;
import com.ixnotra.util.UserUtil;
import com.ixnotra.util.Util;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for each test and points the app's server settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        RetrofitBase.baseUrl = server.url();
        UserUtil.setUserInfo(new UserBean());
        // images load from this machine only: some rows name pictures on public hosts
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(Context c, GenericLoaderFactory f) {
                        final HttpUrlGlideUrlLoader loader = new HttpUrlGlideUrlLoader();
                        return (url, width, height) -> url.toStringUrl().startsWith(server.url())
                                ? loader.getResourceFetcher(url, width, height) : null;
                    }

                    @Override
                    public void teardown() {
                    }
                });
        // a click left pending by the last test must not swallow this test's first click
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way reach this test's screens, not the next test's
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        // as a new process would: no screen of this test stays subscribed to the app's events
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in by SMS code against the server and keeps the login as UserLogin does. */
    protected UserBean login(String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiService service = RetrofitBase.retrofit(context).create(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("tphone", phone);
        service.getVerificationCode(params).execute();
        params.put("tcode", server.lastCode(phone));
        UserBean user = service.loginByTel(params).execute().body().getData();
        SharePreferenceUtil.save(context, phone, "tel", "user");
        SharePreferenceUtil.save(context, user.getTaccount().getTid(), "userid", "user");
        user.setLoginSuccess(true);
        UserUtil.setUserInfo(user);
        return user;
    }

    /** The settings MainActivity fetches at every start: the image host and the rest. */
    protected void fetchSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Util.getSettingInfo(context);
        waitFor(() -> !"".equals(SharePreferenceUtil.get(context, "", "tdetail", "setting")));
    }

    /** Starts the app as a launcher does, from the manifest's launcher entry. */
    protected MainActivity startMain() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Starts the current tab's activity as the TabHost would (Robolectric's never does): with
     * MainActivity as its parent and its window inside the tab content.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startCurrentTab(MainActivity main) throws Exception {
        TabHost host = main.findViewById(android.R.id.tabhost);
        Intent intent = shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent();
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        shadowOf(controller.get()).setParent(main);
        controller.create().start().postCreate(null).resume();
        ViewGroup content = main.findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        content.addView(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    /** Taps a view and lets the main looper run, so that ButterKnife takes the next tap too. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as Retrofit's answers arrive on it. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
