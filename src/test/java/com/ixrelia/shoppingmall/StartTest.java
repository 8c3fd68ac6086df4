/*
 * Checks start-up and the main screen. The splash opens the guide on first launch and the mall
 * after that, and a saved user is checked with the server before entry. The bottom tabs switch
 * fragments, with news and cart needing a login, and two quick back presses close the app. launch
 * runs the splash up to the screen it opens, and shows reads the main screen's fragment manager.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.ixrelia.shoppingmall.Activity.GuideActivity;
import com.ixrelia.shoppingmall.Activity.InitialActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.SettingActivity;
import com.ixrelia.shoppingmall.Fragment.MallClassFragment;
import com.ixrelia.shoppingmall.Fragment.MallCartFragment;
import com.ixrelia.shoppingmall.Fragment.MallHomeFragment;
import com.ixrelia.shoppingmall.Fragment.MallMeFragment;
import com.ixrelia.shoppingmall.Fragment.MallNewsFragment;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import org.junit.Test;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import static org.junit.Assert.*;

public class StartTest extends MallTestCase {

    /** Splash (after its permission and timer) and the activity it opens. */
    private Activity launch() {
        // The splash waits for its permission grant and then a timer; 1200 ms lets it open the
        // next screen.
        InitialActivity splash = start(InitialActivity.class);
        allow(splash);
        advance(1200);
        return next();
    }

    /** Whether the main screen shows its tab fragment of this class (Glide adds fragments too). */
    private boolean shows(Activity main, Class<? extends Fragment> tab) {
        // Returns on the first fragment of the class, visible or not; a tab never added counts as
        // not shown.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return !f.isHidden();
            }
        }
        return false;
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMallAndTheNextLaunchSkipsIt() {
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.guide_start);
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        assertTrue(shows(main, MallHomeFragment.class));
        // Granting at the main screen gives both storage permissions it asks for.
        allow(main);
        for (String storage : new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            assertEquals(PackageManager.PERMISSION_GRANTED, main.checkSelfPermission(storage));
        }
        // The second launch goes straight to the mall, so finishing the guide records that the app
        // has been used.
        assertTrue(launch() instanceof MallMainActivity);
    }

    @Test
    public void savedUserIsCheckedWithTheServer() {
        PreferenceUtils.putBoolean(app(), "first_used", false);
        PreferenceUtils.putString(app(), "user_id", "3");
        assertTrue(launch() instanceof MallMainActivity);
        // A known user id is accepted and its session cookie kept. Id 99 is unknown, so login
        // opens with a toast and nothing starts after it.
        assertTrue(PreferenceUtils.getString(app(), "cookie", "-1").startsWith("JSESSIONID="));

        PreferenceUtils.putString(app(), "user_id", "99");
        assertTrue(launch() instanceof LoginActivity);
        assertNotNull(toast());
        assertNull(next());
    }

    @Test
    public void noSavedUserOpensTheMallWithoutAskingTheServer() {
        PreferenceUtils.putBoolean(app(), "first_used", false);
        assertTrue(launch() instanceof MallMainActivity);
        // With no user saved, the cookie preference stays empty.
        assertEquals("", PreferenceUtils.getString(app(), "cookie"));
    }

    @Test
    public void bottomTabsOpenTheirFragmentsAndNewsAndCartNeedALogin() throws Exception {
        // Level -1 marks no logged-in user; the news tab then sends the user to login and closes
        // the main screen.
        PreferenceUtils.putString(app(), "Level", "-1");
        MallMainActivity main = start(MallMainActivity.class);
        click(main, R.id.tab_class);
        assertTrue(shows(main, MallClassFragment.class));
        click(main, R.id.tab_me);
        assertTrue(shows(main, MallMeFragment.class));
        click(main, R.id.tab_home);
        assertTrue(shows(main, MallHomeFragment.class));
        click(main, R.id.tab_news);
        assertEquals("请登录", toast());
        assertTrue(next() instanceof LoginActivity);
        assertTrue(main.isFinishing());

        login(3);
        main = start(MallMainActivity.class);
        click(main, R.id.tab_news);
        assertTrue(shows(main, MallNewsFragment.class));
        click(main, R.id.tab_cart);
        assertTrue(shows(main, MallCartFragment.class));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Activity below = start(SettingActivity.class);
        MallMainActivity main = start(MallMainActivity.class);
        // The first press only warns, and settle lets the toast show. A second press within two
        // seconds finishes the main screen and the one beneath it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(below.isFinishing());
    }
}
