/*
 * Exercises the app's WeChat entry screens on a device without WeChat. It covers the login
 * button's hand-off and answers to sign-in, pay and share, sent the way WeChat's SDK sends them.
 * It also covers the union-login screens that register or bind a phone. signIn first runs the
 * button so the entry screen's state is as after a real request, then starts a new entry screen
 * with an answer built by answer. unbound, askCode and submitCode continue from there. Outcomes
 * are read from preferences and the server store's users table, and static fields on
 * WXEntryActivity carry the union and open ids between screens.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.LoginBindingActivity;
import com.ixrelia.shoppingmall.Activity.RegisterActivity;
import com.ixrelia.shoppingmall.Activity.UnionLoginActivity;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.wxapi.WXEntryActivity;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import mallserver.WechatOpenApi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in, binding and the pay and share hand-offs on a phone without WeChat. WeChat's answer
 * to a sign-in carries a code from the stand-in for WeChat's web API (mallserver.WechatOpenApi).
 */
public class WechatTest extends MallTestCase {

    /** LoginActivity's WeChat button: the entry screen it opens (after the button's double-tap guard). */
    private WXEntryActivity weChatButton() {
        advance(1000);
        clickText(start(LoginActivity.class), "微信登录");
        return (WXEntryActivity) next();
    }

    /**
     * The WeChat button, then WeChat's answer to the sign-in handed to the entry screen: allowed for the
     * WeChat account with this openid, or (null) with a code WeChat never issued.
     */
    private WXEntryActivity signIn(String openid) {
        WXEntryActivity button = weChatButton();
        assertEquals("没有安装微信,请安装!！", toast());
        assertTrue(button.isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null openid gets a code the web API never issued, so the exchange fails; state is the
        // package name the request carried.
        resp.code = openid == null ? "never-issued" : WechatOpenApi.authorize(server, openid);
        resp.state = "com.ixrelia.shoppingmall";
        return start(WXEntryActivity.class, answer(resp, WXEntryActivity.class));
    }

    /** An unbound WeChat account's union login screen. */
    private UnionLoginActivity unbound() {
        signIn("wx-open-9");
        return (UnionLoginActivity) next();
    }

    /** Types the phone on LoginBindingActivity and asks for its SMS code; the code sent. */
    private String askCode(Activity bind, String phone) {
        type(bind, R.id.binding_phone, phone);
        // Waits out the button's repeat guard before the click.
        advance(1000);
        click(bind, R.id.binding_tv_code);
        assertEquals("验证码已发送", toast());
        // The code is read back from the server's SMS record for that phone.
        return server.smsCode(phone);
    }

    private void submitCode(Activity bind, String code) {
        type(bind, R.id.binding_code_et, code);
        advance(1000);
        click(bind, R.id.binding_submit);
    }

    /** WeChat's answer, sent to the app's entry activity the way WeChat's app sends it. */
    private Intent answer(BaseResp resp, Class<?> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + Constants.APP_ID;
        args.bundle = bundle;
        // send starts the entry activity through the platform, so the intent is taken from the
        // queue and returned for the caller to start.
        assertTrue(MMessageActV2.send(app(), args));
        return nextIntent();
    }

    @Test
    public void weChatLoginOfABoundAccountOpensTheMallLoggedIn() throws Exception {
        signIn("wx-open-3");
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        // The preferences record the bound user 3, the flags the server returns for it and the
        // openid.
        assertEquals("3", pref("user_id"));
        assertEquals("1", pref("Level"));
        assertEquals("1", pref("isPayPassword"));
        assertEquals("1", pref("authenticationStatus"));
        assertEquals("wx-open-3", pref("openid"));
        click(main, R.id.tab_me);
        assertTrue(texts(main).contains("张小店"));
    }

    @Test
    public void unboundWeChatAccountRegistersAndIsBound() throws Exception {
        UnionLoginActivity union = unbound();
        // The union id from the sign-in is kept in a static field for the register and binding
        // screens.
        assertEquals("union-9", WXEntryActivity.mUnionid);
        assertEquals("亲爱的微信用户： 微信小王", text(union, R.id.union_user_name));
        click(union, R.id.union_gotoregister);
        Activity register = next();
        assertTrue(register instanceof RegisterActivity);
        // Registering while the union id is set binds it to the new user, so the next sign-in with
        // that account goes straight to the mall.
        register(register, "3");
        assertTrue(next() instanceof MallMainActivity);
        Map<String, Object> user = server.store().find("users", "MOBILE_NO", "13900000009");
        assertEquals("" + user.get("ID"), pref("user_id"));
        assertEquals("union-9", user.get("WX_UNION_ID"));
        signIn("wx-open-9");
        assertTrue(next() instanceof MallMainActivity);
    }

    @Test
    public void unboundWeChatAccountBindsAPhoneAndLogsIn() throws Exception {
        click(unbound(), R.id.union_gotoguangjian);
        Activity bind = next();
        assertTrue(bind instanceof LoginBindingActivity);
        String code = askCode(bind, "13800000004");
        // A wrong code is refused and the screen stays open, so the right code can still be
        // submitted.
        submitCode(bind, wrongCode("13800000004"));
        assertEquals("验证码错误", toast());
        submitCode(bind, code);
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        assertEquals("4", pref("user_id"));
        // User 4 has no pay password and no identity check, and the preferences show both flags as
        // 0 after binding.
        assertEquals("0", pref("isPayPassword"));
        assertEquals("0", pref("authenticationStatus"));
        assertEquals("union-9", row("users", 4).get("WX_UNION_ID"));
        assertEquals("wx-open-9", row("users", 4).get("WX_OPEN_ID"));
        click(main, R.id.tab_me);
        assertTrue(texts(main).contains("赵小铺"));
    }

    @Test
    public void weChatPayHandOffSignsThePayReqAndFinishesOnWeChatsAnswer() throws Exception {
        String[] prepay = {"orderNo", "MO1001", "totalprice", "128.0", "sign", "S1", "appid", "wx_app_id",
                "nonce_str", "N1", "prepay_id", "wx201", "body", "美赞商城-购买商品", "attach", "洗衣液"};
        // Without WeChat, the pay screen says so and closes at once.
        assertTrue(start(WXPayEntryActivity.class, prepay).isFinishing());
        assertEquals("没有安装微信,请安装!！", toast());
        // Where WeChat's package is found (no app behind it), the PayReq is signed and handed to the SDK.
        shadowOf(app()).checkActivities(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
        Intent intent = new Intent(app(), WXPayEntryActivity.class);
        for (int i = 0; i < prepay.length; i += 2) {
            intent.putExtra(prepay[i], prepay[i + 1]);
        }
        ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        // request is a private field, read by reflection to inspect the PayReq handed to the SDK.
        Field field = WXPayEntryActivity.class.getDeclaredField("request");
        field.setAccessible(true);
        PayReq req = (PayReq) field.get(pay.get());
        assertEquals("wx201", req.prepayId);
        // The sign is an MD5 over the fields in key order with the pay key appended, as uppercase
        // hex; %032X restores leading zeros that BigInteger drops.
        String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=Sign=WXPay&partnerid=" + Constants.PARTNERID
                + "&prepayid=wx201&timestamp=" + req.timeStamp + "&key=" + Constants.APP_PAY_KEY;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);
        assertFalse(pay.get().isFinishing());
        // singleTop: WeChat's answer (unpaid) reaches the open screen, which closes.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app().getPackageManager()
                .getActivityInfo(new ComponentName(app(), WXPayEntryActivity.class), 0).launchMode);
        PayResp unpaid = new PayResp();
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled answer delivered through onNewIntent finishes the open screen.
        pay.newIntent(answer(unpaid, WXPayEntryActivity.class));
        assertTrue(pay.get().isFinishing());
        // The answer to a screen that is gone starts a new one (no price with it), which closes too.
        assertTrue(start(WXPayEntryActivity.class, answer(unpaid, WXPayEntryActivity.class)).isFinishing());
    }

    // Rules and error paths

    @Test
    public void aFailedSignInClosesTheEntryScreenSayingSoAndSignsNobodyIn() {
        assertTrue(signIn(null).isFinishing());
        assertEquals("微信登录失败", toast());
        // The mall's server answers no page, or can't be reached.
        for (String mall : new String[]{server.url() + "/none", "http://127.0.0.1:1"}) {
            // BASE_URL is a static shared by all tests, so finally restores it even when an
            // assertion fails. A missing page and a closed port both end in the network error
            // toast.
            Constants.BASE_URL = mall;
            try {
                assertTrue(signIn("wx-open-3").isFinishing());
            } finally {
                Constants.BASE_URL = server.url();
            }
            assertEquals("网络连接错误！", toast());
        }
        // None of the failures starts a screen or saves a user id.
        assertNull(nextIntent());
        assertEquals("", pref("user_id"));
    }

    @Test
    public void aShareAnswerIsNotTakenForALogin() {
        // A share response delivered to the login entry closes it, with no toast and no next
        // screen.
        WXEntryActivity entry = start(WXEntryActivity.class, answer(new SendMessageToWX.Resp(), WXEntryActivity.class));
        assertTrue(entry.isFinishing());
        assertNull(toast());
        assertNull(nextIntent());
    }

    @Test
    public void bindingMakesANewPhoneAMemberAndAPhoneTakesOneWeChat() {
        // The static ids and nickname are set directly as a sign-in would leave them, so binding
        // runs without one.
        WXEntryActivity.mUnionid = "union-8";
        WXEntryActivity.wxOpenId = "open-8";
        PreferenceUtils.putString(app(), "nickname", "微信小八");
        LoginBindingActivity bind = start(LoginBindingActivity.class);
        submitCode(bind, askCode(bind, "13900000008"));
        assertTrue(next() instanceof MallMainActivity);
        Map<String, Object> user = server.store().find("users", "MOBILE_NO", "13900000008");
        assertEquals("微信小八", user.get("NICK_NAME"));
        assertEquals("union-8", user.get("WX_UNION_ID"));
        assertEquals("" + user.get("ID"), pref("user_id"));
        // Binding the same phone again under a different union id is refused.
        WXEntryActivity.mUnionid = "union-7";
        bind = start(LoginBindingActivity.class);
        submitCode(bind, askCode(bind, "13900000008"));
        assertEquals("该手机号已绑定其他微信", toast());
        assertEquals("union-8", user.get("WX_UNION_ID"));
        // With requests failing, submitting shows the request error toast and dismisses the
        // progress dialog.
        serverFails();
        submitCode(bind, "123456");
        assertEquals("请求异常", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
