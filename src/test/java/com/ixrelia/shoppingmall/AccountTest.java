/*
 * Robolectric tests of the account screens against the fake server: password and SMS login,
 * registration, password reset and change, pay password, nickname, logout and the Me tab's
 * entries. Each test drives screens with the inherited type, click and clickText helpers. It then
 * checks the next activity or intent, the toast, stored preferences (pref) and server rows (row,
 * server.store). SMS codes are read straight from the server with smsCode. advance(1000) comes
 * before a repeated tap, so the second tap is not lost to the double-tap guard.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.ixrelia.shoppingmall.Activity.AboutUsActivity;
import com.ixrelia.shoppingmall.Activity.AuthenticationActivity;
import com.ixrelia.shoppingmall.Activity.CommissionAcitvity;
import com.ixrelia.shoppingmall.Activity.DealFlowActivity;
import com.ixrelia.shoppingmall.Activity.FeedBackActivity;
import com.ixrelia.shoppingmall.Activity.ForgetPasswordActivity;
import com.ixrelia.shoppingmall.Activity.HomeOidleActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.LoginBindingActivity;
import com.ixrelia.shoppingmall.Activity.LowerLevelActivity;
import com.ixrelia.shoppingmall.Activity.ModifyTheNameActivity;
import com.ixrelia.shoppingmall.Activity.PayPassWordActivity;
import com.ixrelia.shoppingmall.Activity.RegisterActivity;
import com.ixrelia.shoppingmall.Activity.SetNewPayPassWordActivity;
import com.ixrelia.shoppingmall.Activity.SettingActivity;
import com.ixrelia.shoppingmall.Activity.ShareActivity;
import com.ixrelia.shoppingmall.Activity.UpdatePasswordActivity;
import com.ixrelia.shoppingmall.Activity.VerificationCodeAcitity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;

public class AccountTest extends MallTestCase {

    /** LoginActivity on its SMS tab with a code requested for the phone (after the double-tap guards' time). */
    private LoginActivity smsLoginWithCode(String phone) {
        advance(1000);
        LoginActivity login = start(LoginActivity.class);
        clickText(login, "短信登录");
        type(login, R.id.login_edittext_phone, phone);
        // Tapping the code button requests an SMS; callers check the toast and the button's label.
        click(login, R.id.login_texttext_code);
        return login;
    }

    /** Taps the Me tab's grid cell or menu row and returns the intent it started. */
    private Intent tapRow(MallMainActivity main, int list, int position) {
        RecyclerView rows = (RecyclerView) main.findViewById(list);
        // rl_layout inside the row's item view is the clickable area; the intent it starts is
        // returned without launching it.
        click(rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_layout));
        return nextIntent();
    }

    private String className(Intent intent) {
        // Screens are compared by the class name in the intent's component.
        return intent.getComponent().getClassName();
    }

    private Activity settingRow(String text) throws Exception {
        // Every settings test runs as user 3.
        login(3);
        SettingActivity setting = start(SettingActivity.class);
        clickText(setting, text);
        return next();
    }

    @Test
    public void passwordLoginStoresTheLoginStateAndOpensTheMall() {
        LoginActivity login = start(LoginActivity.class);
        // A ten-digit number is refused before any login attempt.
        type(login, R.id.login_edittext_phone, "1380000000");
        type(login, R.id.login_edittext_password, "123456");
        click(login, R.id.loginfg_submit);
        assertEquals("手机号码输入有误", toast());
        type(login, R.id.login_edittext_phone, "13800000003");
        type(login, R.id.login_edittext_password, "654321");
        click(login, R.id.loginfg_submit);
        // A correct number with a wrong password leaves the app logged out (Level stays "-1").
        assertEquals("手机号或密码错误", toast());
        assertEquals("-1", pref("Level"));
        advance(1000);
        type(login, R.id.login_edittext_password, "123456");
        click(login, R.id.loginfg_submit);
        // Login opens the main screen and finishes the login screen.
        assertTrue(next() instanceof MallMainActivity);
        assertTrue(login.isFinishing());
        assertEquals("3", pref("user_id"));
        assertEquals("1", pref("Level"));
        // User 3 has a pay password and is verified; the session cookie is stored as well.
        assertEquals("1", pref("isPayPassword"));
        assertEquals("1", pref("authenticationStatus"));
        assertTrue(pref("cookie").startsWith("JSESSIONID="));
    }

    @Test
    public void smsLoginCountsDownAndLogsInWithTheCode() {
        LoginActivity login = smsLoginWithCode("13800000004");
        assertEquals("验证码已发送", toast());
        // After a code is sent, the button shows a seconds countdown instead of its label.
        assertTrue(text(login, R.id.login_texttext_code).matches("\\d+s后重新发送"));
        type(login, R.id.login_edittext_code, server.smsCode("13800000004"));
        advance(1000);
        click(login, R.id.phonelogin_submit);
        assertTrue(next() instanceof MallMainActivity);
        assertEquals("4", pref("user_id"));
        // Unlike user 3, user 4 has neither a pay password nor verification.
        assertEquals("0", pref("isPayPassword"));
        assertEquals("0", pref("authenticationStatus"));
        assertEquals("登录成功", toast());
    }

    @Test
    public void registerMakesANewLoggedInUser() {
        LoginActivity login = start(LoginActivity.class);
        clickText(login, "注册");
        Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        // Registers phone 13900000009 with inviter code "3", which the store lookups below rely
        // on.
        register(register, "3");
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        Map<String, Object> user = server.store().find("users", "MOBILE_NO", "13900000009");
        assertEquals("abc123", user.get("PASSWORD"));
        // The inviter code becomes the new user's PARENT_ID, stored as a Long.
        assertEquals(3L, user.get("PARENT_ID"));
        assertEquals("" + user.get("ID"), pref("user_id"));
        assertEquals("1", pref("Level"));
        click(main, R.id.tab_me);
        // The name entered at registration appears on the Me tab.
        assertTrue(texts(main).contains("新会员"));
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        // The phone typed on the login screen is carried into the forgotten-password flow.
        type(login, R.id.login_edittext_phone, "13800000003");
        clickText(login, "忘记密码");
        Activity verify = next();
        assertTrue(verify instanceof VerificationCodeAcitity);
        // A wrong code is refused first; the real code after the clock moves on goes through.
        type(verify, R.id.verification_code, wrongCode("13800000003"));
        click(verify, R.id.verification_submit);
        assertEquals("验证码错误", toast());
        advance(1000);
        type(verify, R.id.verification_code, server.smsCode("13800000003"));
        click(verify, R.id.verification_submit);
        Activity reset = next();
        assertTrue(reset instanceof ForgetPasswordActivity);
        // The verified phone is passed to the reset screen as the mobile_no extra, and the
        // verification screen closes.
        assertEquals("13800000003", reset.getIntent().getStringExtra("mobile_no"));
        assertTrue(verify.isFinishing());
        type(reset, R.id.forget_password_et, "newpass8");
        advance(1000);
        click(reset, R.id.forget_submit);
        assertEquals("密码设置成功", toast());
        // Logging in with the new password proves the reset was saved.
        login = start(LoginActivity.class);
        type(login, R.id.login_edittext_phone, "13800000003");
        type(login, R.id.login_edittext_password, "newpass8");
        click(login, R.id.loginfg_submit);
        assertTrue(next() instanceof MallMainActivity);
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        Activity update = settingRow("修改登录密码");
        assertTrue(update instanceof UpdatePasswordActivity);
        // A wrong old password is refused; the correct old one then changes the stored password to
        // 654321.
        type(update, R.id.forgetol_password_et, "111111");
        type(update, R.id.forget_password_et, "654321");
        click(update, R.id.forget_submit);
        assertEquals("原密码错误", toast());
        advance(1000);
        type(update, R.id.forgetol_password_et, "123456");
        click(update, R.id.forget_submit);
        assertEquals("密码设置成功", toast());
        assertEquals("654321", row("users", 3).get("PASSWORD"));
    }

    @Test
    public void payPasswordIsSetAfterTheSmsCheck() throws Exception {
        Activity check = settingRow("修改支付密码");
        assertTrue(check instanceof PayPassWordActivity);
        type(check, R.id.login_edittext_phone, "13800000003");
        click(check, R.id.login_texttext_code);
        // The pay password screen first requires an SMS check of the phone.
        type(check, R.id.login_edittext_code, server.smsCode("13800000003"));
        advance(1000);
        click(check, R.id.phonelogin_submit);
        Activity set = next();
        assertTrue(set instanceof SetNewPayPassWordActivity);
        // Typing six digits into the password view sets the pay password without a submit, updates
        // the preference and closes the screen.
        typePassword(set.findViewById(R.id.setpay_pwd_view), "246810");
        assertEquals("246810", row("users", 3).get("PAY_PASSWORD"));
        assertEquals("1", pref("isPayPassword"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void nicknameIsSavedAndShownOnTheMeTab() throws Exception {
        Activity name = settingRow("修改昵称");
        assertTrue(name instanceof ModifyTheNameActivity);
        type(name, R.id.forget_password_et, "小张");
        click(name, R.id.forget_submit);
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        click(main, R.id.tab_me);
        assertEquals("小张", text(main, R.id.mall_userphone));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        login(3);
        String cookie = pref("cookie");
        MallMainActivity main = meTab();
        // Row 5 of the menu list is Settings, matching the screens order below; its captured
        // intent starts the settings screen.
        SettingActivity setting = start(SettingActivity.class, tapRow(main, R.id.mallme_fg_list, 5));
        clickText(setting, "退出登录");
        assertTrue(next() instanceof LoginActivity);
        // Logout resets the cookie and Level to "-1" and finishes the main screen.
        assertEquals("-1", pref("cookie"));
        assertEquals("-1", pref("Level"));
        assertTrue(main.isFinishing());
        // Replays the old cookie straight to the server with OkHttp and expects the "0002" result
        // code in the body.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/userInfo/index")
                .addHeader("cookie", cookie).post(new FormBody.Builder().build()).build()).execute();
        assertTrue(response.body().string().contains("\"0002\""));
    }

    @Test
    public void leavingLoginOpensTheMall() {
        LoginActivity login = start(LoginActivity.class);
        // The back key, "随便逛逛" and "返回" each lead to the main screen without logging in.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next() instanceof MallMainActivity);
        for (String link : new String[]{"随便逛逛", "返回"}) {
            clickText(start(LoginActivity.class), link);
            assertTrue(next() instanceof MallMainActivity);
        }
        assertEquals("-1", pref("Level"));
    }

    @Test
    public void meTabSendsEntriesToLoginUntilLoggedIn() throws Exception {
        MallMainActivity main = meTab();
        // When logged out, the Me tab shows the login label and a zero balance.
        assertTrue(texts(main).contains("登录"));
        assertEquals("0.00", text(main, R.id.myinfobalance));
        clickText(main, "登录");
        assertStarted(LoginActivity.class);
        // All five grid cells, all eight menu rows, the avatar and the recharge link lead to login
        // while logged out.
        for (int position = 0; position < 5; position++) {
            assertEquals(LoginActivity.class.getName(), className(tapRow(main, R.id.mallme_fg_grid, position)));
        }
        for (int position = 0; position < 8; position++) {
            assertEquals(LoginActivity.class.getName(), className(tapRow(main, R.id.mallme_fg_list, position)));
        }
        for (int id : new int[]{R.id.mall_userimg, R.id.gotoRechargeActiviy}) {
            click(main, id);
            assertStarted(LoginActivity.class);
        }

        login(3);
        main = meTab();
        // The logged-in values come from user 3's server data.
        assertEquals("张小店", text(main, R.id.mall_userphone));
        assertEquals("店铺会员", text(main, R.id.mall_userrenk));
        assertEquals("872.00", text(main, R.id.myinfobalance));
        assertEquals("800积分", text(main, R.id.myinfointegral));
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < 5; position++) {
            // Every grid cell opens the same order list screen; only the title extra differs.
            Intent intent = tapRow(main, R.id.mallme_fg_grid, position);
            assertEquals(HomeOidleActivity.class.getName(), className(intent));
            titles.add(intent.getStringExtra("title"));
        }
        assertEquals("[待付款, 待审核, 待发货, 待收货, 待评价]", titles.toString());
        // Menu rows map to these screens in position order.
        Class<?>[] screens = {DealFlowActivity.class, CommissionAcitvity.class, AuthenticationActivity.class,
                LowerLevelActivity.class, ShareActivity.class, SettingActivity.class, AboutUsActivity.class, FeedBackActivity.class};
        for (int position = 0; position < screens.length; position++) {
            assertEquals(screens[position].getName(), className(tapRow(main, R.id.mallme_fg_list, position)));
        }
        // Once logged in, the avatar opens Settings instead of login.
        click(main, R.id.mall_userimg);
        assertStarted(SettingActivity.class);
    }

    // Rules and error paths

    @Test
    public void smsCodesMustBeRightAndForARegisteredPhone() {
        LoginActivity login = smsLoginWithCode("13800000099");
        // An unregistered phone gets an error toast, and the button keeps its label with no
        // countdown.
        assertEquals("该手机号未注册", toast());
        assertEquals("获取验证码", text(login, R.id.login_texttext_code));
        login = smsLoginWithCode("13800000003");
        type(login, R.id.login_edittext_code, wrongCode("13800000003"));
        advance(1000);
        click(login, R.id.phonelogin_submit);
        assertEquals("验证码错误", toast());
        // A wrong code starts no activity.
        assertNull(nextIntent());
    }

    @Test
    public void registerCodeIsForNewPhonesUnlessWeChatBindsAndNeedsAnInviter() {
        // The "Activity" extra names the screen that opened registration; from login, an already
        // registered phone is refused.
        RegisterActivity register = start(RegisterActivity.class, "Activity", "LoginAcitivy");
        type(register, R.id.register_phone_et, "13800000003");
        click(register, R.id.register_getcode_tv);
        assertEquals("该手机号已注册", toast());
        // Inviter code "99" is refused, and no user is created.
        register(register, "99");
        assertEquals("邀请码不存在", toast());
        assertNull(server.store().find("users", "MOBILE_NO", "13900000009"));
        // Coming from the WeChat binding screen, the same registered phone is sent a code.
        RegisterActivity weChat = start(RegisterActivity.class, "Activity", "LoginBindingActivity");
        type(weChat, R.id.register_phone_et, "13800000003");
        click(weChat, R.id.register_getcode_tv);
        assertEquals("验证码已发送", toast());
    }

    /** Numbers with the newer prefixes 166 and 199 reset, log in and get their codes. */
    @Test
    public void newerPrefixesArePhoneNumbers() throws Exception {
        // Users 3 and 4 are moved to numbers with the 199 and 166 prefixes before the flows run.
        row("users", 3).put("MOBILE_NO", "19900000003");
        row("users", 4).put("MOBILE_NO", "16600000004");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edittext_phone, "19900000003");
        clickText(login, "忘记密码");
        // Forgotten password accepts the 199 number and passes it on as the phone extra.
        assertStarted(VerificationCodeAcitity.class, "phone", "19900000003");
        type(login, R.id.login_edittext_password, "123456");
        click(login, R.id.loginfg_submit);
        assertTrue(next() instanceof MallMainActivity);
        smsLoginWithCode("16600000004");
        assertEquals("验证码已发送", toast());
        Activity check = settingRow("修改支付密码");
        type(check, R.id.login_edittext_phone, "19900000003");
        advance(1000);
        click(check, R.id.login_texttext_code);
        assertEquals("验证码已发送", toast());
        Activity bind = start(LoginBindingActivity.class);
        type(bind, R.id.binding_phone, "16600000008");
        advance(1000);
        click(bind, R.id.binding_tv_code);
        // A code is issued for an unregistered 166 number on the binding screen.
        assertNotNull(server.smsCode("16600000008"));
    }

    /** Issue 27: submit stays off while the registration is on its way (it came back on at once). */
    @Test
    public void registerSubmitStaysOffUntilTheAnswer() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, "Activity", "LoginAcitivy");
        type(register, R.id.register_phone_et, "13900000009");
        click(register, R.id.register_getcode_tv);
        type(register, R.id.register_code_et, server.smsCode("13900000009"));
        type(register, R.id.register_username_et, "新会员");
        type(register, R.id.register_password_et, "abc123");
        type(register, R.id.register_share_et, "3");
        View submit = register.findViewById(R.id.register_submit);
        synchronized (server) { // the server answers nothing while the test holds it
            submit.performClick();
            // The sleep gives the request time to reach the held server, and idling the main
            // looper runs any pending UI work; the button must still be unclickable.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertFalse(submit.isClickable());
        }
        // Once the server is released, settle lets the answer arrive and the main screen opens.
        settle();
        assertTrue(next() instanceof MallMainActivity);
    }

    @Test
    public void resetPasswordNeedsAVerifiedSession() {
        // Opened without verification, the reset screen's submit starts unclickable; a forced
        // click is refused and the password is unchanged.
        ForgetPasswordActivity reset = start(ForgetPasswordActivity.class, "mobile_no", "13800000003");
        assertFalse(reset.findViewById(R.id.forget_submit).isClickable());
        type(reset, R.id.forget_password_et, "hacked1");
        click(reset, R.id.forget_submit);
        assertEquals("请先验证手机号", toast());
        assertEquals("123456", row("users", 3).get("PASSWORD"));
    }

    @Test
    public void payPasswordIsSetDirectlyOnlyWhenThereIsNone() throws Exception {
        login(3);
        // User 3 already has a pay password, so setting one directly is refused and the screen
        // stays; user 4 has none, so it is saved and the screen closes.
        SetNewPayPassWordActivity set = start(SetNewPayPassWordActivity.class);
        typePassword(set.findViewById(R.id.setpay_pwd_view), "111111");
        assertEquals("请先验证手机号", toast());
        assertEquals("888888", row("users", 3).get("PAY_PASSWORD"));
        assertFalse(set.isFinishing());
        login(4);
        set = start(SetNewPayPassWordActivity.class);
        typePassword(set.findViewById(R.id.setpay_pwd_view), "135790");
        assertEquals("135790", row("users", 4).get("PAY_PASSWORD"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void smsCountdownStopsWhenTheAccountTabReplacesIt() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Collects uncaught exceptions from any thread instead of letting them end the run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                crashes.add(error);
            }
        });
        try {
            LoginActivity login = smsLoginWithCode("13800000003");
            clickText(login, "账户登录");
            // Lets the countdown keep running after the tab switch; settle then runs any pending
            // work.
            Thread.sleep(2500);
            settle();
            // No thread may have crashed while the countdown outlived its tab.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores the earlier handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
