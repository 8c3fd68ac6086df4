package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Activity.BaseActivity;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import mallserver.MallServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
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
        System.setProperty("wechat.api", server.url());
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
        Constants.BASE_URL = server.url();
        BaseActivity.mActivity.clear();
    }

    /** Until the next test, the app's calls get HTTP 404 (they reach the server under an unknown root). */
    protected void serverFails() {
        Constants.BASE_URL = server.url() + "/gone";
    }

    /** Until the next test, the app's calls find nobody listening, as without a network. */
    protected void serverDown() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Constants.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
        socket.close();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private final Map<String, MallServer.Handler> failing = new LinkedHashMap<>();

    /** Makes the server answer this path with HTTP 500 (a failure on its side) until the test ends. */
    @SuppressWarnings("unchecked")
    protected void failing(String path) throws Exception {
        Field posts = MallServer.class.getDeclaredField("posts");
        posts.setAccessible(true);
        failing.putIfAbsent(path, ((Map<String, MallServer.Handler>) posts.get(server)).get(path));
        server.post(path, request -> {
            throw new IllegalStateException("failing " + path);
        });
    }

    @After
    public void restoreServer() {
        for (Map.Entry<String, MallServer.Handler> handler : failing.entrySet()) {
            server.post(handler.getKey(), handler.getValue());
        }
    }

    /**
     * What the app's pool posts to the main thread at the end runs in this test, and this test's windows close:
     * else a late post (an image load's, or an SMS countdown's tick, whose timer runs on) would lay out their
     * screens in the next test's set-up, before that one has an application.
     */
    @After
    public void drain() {
        settle();
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        settle();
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

    /**
     * Starts the activity and taps the view with this id before any answer has come back (the server's handlers run
     * under its lock, held meanwhile, as a slow network would), then lets the answers through.
     */
    protected <T extends Activity> T startAndTap(Class<T> cls, int id, String... extras) {
        Intent intent = new Intent(app(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity;
        synchronized (server) {
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            activity.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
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

    /** Taps the dialog's view with this id. */
    protected void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** Taps the visible view showing exactly this text (the tap goes to it or its nearest clickable parent). */
    protected void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** The same in the dialog. */
    protected void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    private void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts of the view and those in it, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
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

    /** The app's preference with this key ("" if it has none). */
    protected String pref(String key) {
        return PreferenceUtils.getString(app(), key, "");
    }

    /** The server's row of the table with this ID (key "ID", or "id" in the tables that name it so). */
    protected Map<String, Object> row(String table, Object id) {
        Map<String, Object> row = server.store().find(table, "ID", id);
        return row != null ? row : server.store().find(table, "id", id);
    }

    /** Puts a row in the server's cart table (the goods of the SKU). */
    protected void inCart(long userId, String skuId, long number) {
        Map<String, Object> cart = new LinkedHashMap<>();
        cart.put("USER_ID", userId);
        cart.put("GOODS_ID", row("skus", skuId).get("goodsId"));
        cart.put("SKU_ID", skuId);
        cart.put("NUMBER", number);
        server.store().insert("carts", "ID", cart);
    }

    /** Calls the server as the app does (with its session cookie); the reply as a map. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> call(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        String json = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .header("cookie", pref("cookie")).post(body.build()).build()).execute().body().string();
        return new Gson().fromJson(json, LinkedHashMap.class);
    }

    /** The Me tab of a new main screen. */
    protected MallMainActivity meTab() {
        MallMainActivity main = start(MallMainActivity.class);
        click(main, R.id.tab_me);
        return main;
    }

    /** Checks the activity the app started last: its class and these extras ("key", "value", ...). */
    protected void assertStarted(Class<?> cls, String... extras) {
        Intent intent = nextIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    /** A code that is not the one sent to the phone. */
    protected String wrongCode(String phone) {
        return String.format("%06d", (Integer.parseInt(server.smsCode(phone)) + 1) % 1000000);
    }

    /** Fills RegisterActivity for the new phone 13900000009 with the code sent to it and this inviter, and submits. */
    protected void register(Activity register, String inviter) {
        type(register, R.id.register_phone_et, "13900000009");
        click(register, R.id.register_getcode_tv);
        assertEquals("验证码已发送", toast());
        type(register, R.id.register_code_et, server.smsCode("13900000009"));
        type(register, R.id.register_username_et, "新会员");
        type(register, R.id.register_password_et, "abc123");
        type(register, R.id.register_share_et, inviter);
        click(register, R.id.register_submit);
    }

    /** Taps these digits on the PasswordView's keys. */
    protected void typePassword(View passwordView, String digits) {
        for (char digit : digits.toCharArray()) {
            passwordView.findViewWithTag("" + digit).performClick();
        }
        settle();
    }

    /** A small photo file, as a camera or the gallery leaves one. */
    protected static void photo(OutputStream out) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps "拍照" in the photo dialog on top; the camera writes the photo where the app asked and says OK. */
    protected void takePhoto(Activity activity) throws Exception {
        click(ShadowDialog.getLatestDialog(), R.id.paizhao_mypop);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        photo(activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /** Taps "从相册选择" in the photo dialog on top; the gallery says OK with a picture that has no file (reads as none). */
    protected void pickNoFile(Activity activity) {
        click(ShadowDialog.getLatestDialog(), R.id.zhaopiantuku_mypop);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/0")));
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        settle();
    }

    /**
     * Drags the pull-to-refresh layout as a finger would, its content first scrolled to the start (down: refresh) or
     * the end (up: load more), and lets it load.
     */
    protected void pull(View layout, boolean down) {
        View content = ((ViewGroup) layout).getChildAt(0);
        int direction = down ? -1 : 1;
        advance(100);
        for (int i = 0; i < 100 && (content instanceof AbsListView ? ((AbsListView) content).canScrollList(direction)
                : content.canScrollVertically(direction)); i++) {
            if (content instanceof AbsListView) {
                ((AbsListView) content).scrollListBy(direction * 300);
            } else {
                content.scrollBy(0, direction * 300);
            }
            advance(100);
        }
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        float step = -direction * 40 * layout.getResources().getDisplayMetrics().density;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + step * 10, 0));
        advance(2000);
    }
}
