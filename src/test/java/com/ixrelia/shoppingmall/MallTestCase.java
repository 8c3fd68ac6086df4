package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import mallserver.MallServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement (one per test JVM, its data reset
 * before each test) as a user would: start screens, type, tap, wait for the pool threads and the
 * main looper, then read the screen, the next screen, the toast or the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestCase {

    protected static MallServer server;

    static {
        server = MallServer.start(0);
        System.setProperty("mall.server", server.url());
    }

    @Before
    public void resetApp() throws Exception {
        server.reset();
        // The double-click guards keep their last time across tests, while the clock restarts.
        for (String name : new String[]{"lastFastClickTime", "lastLIANGClickTime"}) {
            Field field = ThreadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        MallMainActivity.mthisCurFragmentKey = R.id.tab_home;
        // FileProvider keeps its roots, which name the external storage of the test that used it first.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity (created, started, resumed, visible) and lets it settle. */
    protected <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(cls, intent);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity the app started last (null if none), started the way the system would. */
    protected Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the activity the app started last, without starting it. */
    protected Intent nextIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Grants the permissions the activity asked for last (if any), as a user taps "allow". */
    protected void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Runs the main looper until the app's pool threads are idle and nothing is left to run. */
    protected void settle() {
        ThreadPoolExecutor pool = ThreadManager.getNormalPool();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's timers run for the given time, settling as they fire. */
    protected void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the visible view showing exactly this text (the tap goes to it or its nearest clickable parent). */
    protected void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (the app's toasts carry a custom view). */
    protected String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in as the server's user with this ID the way the app keeps a session: prefs and cookie. */
    protected void login(int userId) throws Exception {
        Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/userInfo/isLogin")
                .post(new FormBody.Builder().add("userId", "" + userId).build()).build()).execute();
        String cookie = response.header("Set-Cookie");
        response.close();
        PreferenceUtils.putString(app(), "cookie", cookie.substring(0, cookie.indexOf(';')));
        PreferenceUtils.putString(app(), "user_id", "" + userId);
        PreferenceUtils.putString(app(), "Level", "" + server.store().find("users", "ID", "" + userId).get("USER_TYPE"));
        PreferenceUtils.putBoolean(app(), "first_used", false);
    }
}
