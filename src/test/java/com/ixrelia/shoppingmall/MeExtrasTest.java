/*
 * Drives the Me tab's extra screens (about, feedback, share and recommend, shop authentication)
 * through the base class's helpers. Most tests log in, reach a screen from a Me-tab row or start
 * it directly, type and tap, then check the toast, the intent started next and the rows the server
 * stored. Photo uploads are simulated by writing a small PNG where the camera or gallery would and
 * feeding the result back to the activity. Failure paths repoint the base URL or make one server
 * path answer 500 until the test ends.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.AboutUsActivity;
import com.ixrelia.shoppingmall.Activity.AuthenticationActivity;
import com.ixrelia.shoppingmall.Activity.FeedBackActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.RecommendActivity;
import com.ixrelia.shoppingmall.Activity.ShareActivity;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MeExtrasTest extends MallTestCase {

    /** Logs in, opens the Me tab and taps its row with this title; the screen it opens. */
    private Activity fromMe(int userId, String title) throws Exception {
        login(userId);
        RecyclerView list = meTab().findViewById(R.id.mallme_fg_list);
        // The RecyclerView lays out only rows near the scroll position, so each position is
        // scrolled to and settled before the laid-out children are searched. The first child whose
        // title matches is tapped, and next() starts and returns the activity that tap launched.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            list.scrollToPosition(row);
            settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(R.id.item_fgmelist_tv)).getText().toString())) {
                    click(item);
                    return next();
                }
            }
        }
        // Reached only when scrolling through every position never laid out a row with this exact
        // title.
        throw new AssertionError("no row " + title);
    }

    /**
     * The dialog Robolectric saw shown last; the share sheet and the photo chooser are reached
     * this way.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aboutShowsTheVersionDialsAndFindsNoUpdate() throws Exception {
        Activity about = fromMe(3, "关于我们");
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("美赞  V 1.0", text(about, R.id.aboutus_id_tv));
        clickText(about, "客服电话  400-000-0000");
        // If tapping the phone row requested a permission, granting it here lets the activity go
        // on to start the dial intent read next; with no request, allow() does nothing.
        allow(about);
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        clickText(about, "检查更新");
        assertEquals("已经是最新版本", toast());
    }

    @Test
    public void feedbackNeedsATypeThenIsStored() throws Exception {
        Activity feedback = fromMe(3, "客户信息反馈");
        assertTrue(feedback instanceof FeedBackActivity);
        type(feedback, R.id.Edittextfeedbackcontent, "配送太慢了");
        click(feedback, R.id.submitfeedback);
        assertEquals("请选择反馈类型", toast());
        // With no type chosen, the submit stops before any call, so no feedback row exists.
        assertTrue(server.store().table("feedbacks").isEmpty());
        click(feedback, R.id.feedback2);
        type(feedback, R.id.Edittextfeedbackphone, "13912345678");
        click(feedback, R.id.submitfeedback);
        assertEquals("反馈成功,我们会尽快解决问题", toast());
        assertTrue(feedback.isFinishing());
        Map<String, Object> row = server.store().find("feedbacks", "USER_ID", 3);
        assertEquals("配送太慢了", row.get("CONTENT"));
        // Choosing feedback2 stores the type as the string "2", not a number.
        assertEquals("2", row.get("FEEDBACK_TYPE"));
        assertEquals("13912345678", row.get("MOBILE_NO"));
    }

    @Test
    public void shareCopiesTheCodeAndHandsTheInviteLinkToWeChat() throws Exception {
        ShareActivity share = (ShareActivity) fromMe(3, "我要推荐");
        assertEquals("3", text(share, R.id.sharenum));
        click(share, R.id.CodeNum);
        assertEquals("3", ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", toast());
        // What the app hands the real WeChat SDK, and its answer on a phone without WeChat.
        shadowOf(app()).checkActivities(true);
        shadowOf(app()).clearNextStartedActivities();
        final IWXAPI wechat = share.api;
        final List<Object[]> sent = new ArrayList<>();
        // The proxy forwards every call to the SDK's real api object and records each sendReq's
        // request with its boolean answer, so the test sees what was handed over without replacing
        // the SDK's behaviour.
        share.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(wechat, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add(new Object[]{args[0], answer});
                    }
                    return answer;
                });
        click(share, R.id.shareTextView);
        click(dialog(), R.id.popll_qq);
        // Throws IndexOutOfBounds if the tap sent no request at all.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0)[0];
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertEquals(server.url() + "/userInfo/recommend?userId=3", link);
        assertEquals(false, sent.get(0)[1]);
        // No WeChat app: nothing opens, the sheet stays up; the link's page names the inviter.
        assertNull(nextIntent());
        assertTrue(dialog().isShowing());
        // The link is fetched directly without the session cookie, as a browser opening the shared
        // page would.
        String page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute().body().string();
        assertTrue(page, page.contains("张小店") && page.contains("<b>3</b>"));
    }

    @Test
    public void recommendStoresTheCustomer() throws Exception {
        Activity share = fromMe(3, "我要推荐");
        clickText(share, "推荐客户");
        Activity recommend = next();
        assertTrue(recommend instanceof RecommendActivity);
        type(recommend, R.id.recommendusernameet, "孙八");
        type(recommend, R.id.recommenduserphoneet, "13912345678");
        type(recommend, R.id.recommenduseraddresset, "苏州市");
        click(recommend, R.id.recommendusernameetsubmit);
        assertEquals("推荐成功", toast());
        assertTrue(recommend.findViewById(R.id.recommendusernameetsubmit).isClickable());
        assertTrue(recommend.isFinishing());
        Map<String, Object> row = server.store().find("recommends", "USER_ID", 3);
        assertEquals("13912345678", row.get("CUSTOMER_MOBILE_NO"));
        assertEquals("苏州市", row.get("PLANNED_AREA"));
    }

    /**
     * Issue 27: after a server failure or with no network (a toast says so) submit takes taps again (it stayed off);
     * issue 24: a number with a newer prefix (199) is a phone number.
     */
    @Test
    public void recommendCanBeSentAgainAfterAFailure() throws Exception {
        login(3);
        Activity recommend = start(RecommendActivity.class);
        type(recommend, R.id.recommendusernameet, "孙八");
        // The 199 prefix must pass the screen's phone check, or no request is sent and the failure
        // paths below are never reached.
        type(recommend, R.id.recommenduserphoneet, "19912345678");
        type(recommend, R.id.recommenduseraddresset, "苏州市");
        View submit = recommend.findViewById(R.id.recommendusernameetsubmit);
        // The handler now throws, so the server answers 500; the button must become clickable
        // again afterwards.
        failing("/recommendInfo/recommend");
        click(submit);
        assertTrue(submit.isClickable());
        // serverDown points the base URL at a port it bound and then closed, so the next call
        // cannot connect.
        serverDown();
        click(submit);
        assertEquals("网络连接错误！", toast());
        assertTrue(submit.isClickable());
        // Calling the @After method early puts the saved handler back. The base URL is reset by
        // hand because restoreServer leaves it alone. Running restoreServer again after the test
        // re-posts the same handler.
        restoreServer();
        Constants.BASE_URL = server.url();
        click(submit);
        assertEquals("推荐成功", toast());
    }

    /** Taps a photo slot, picks a picture from the gallery, which answers the file's path. */
    private void pickPhoto(Activity activity, int slot, String name) throws Exception {
        // The file exists before the tap, so the path the fake cursor returns points at real PNG
        // data.
        final File file = new File(Environment.getExternalStorageDirectory(), name);
        photo(new FileOutputStream(file));
        click(activity, slot);
        click(dialog(), R.id.zhaopiantuku_mypop);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hashing the name gives each file its own content URI. The fake cursor registered for
        // that URI answers every column read with the file's path, whatever column the app asks
        // for.
        Uri picked = Uri.parse("content://media/external/images/media/" + name.hashCode());
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public String getString(int column) {
                return file.getAbsolutePath();
            }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
    }

    @Test
    public void authenticationUploadsThePhotosAndAwaitsReview() throws Exception {
        Activity auth = fromMe(4, "店铺认证（未认证）");
        assertTrue(auth instanceof AuthenticationActivity);
        assertTrue(auth.findViewById(R.id.myauthentication_scrollview).isShown());
        // The first tap leads to a permission request; once it is granted, the same tap is
        // repeated to reach the photo dialog that takePhoto uses.
        click(auth, R.id.shangchuanyinyezhiz);
        allow(auth);
        click(auth, R.id.shangchuanyinyezhiz);
        takePhoto(auth);
        assertEquals("上传成功！", toast());
        click(auth, R.id.authentication_submit);
        // Submitting with only one photo uploaded is refused with a toast about a missing ID
        // photo.
        assertEquals("请上传身份证反面照片", toast());
        pickPhoto(auth, R.id.shangchuanshenfenzhengmian, "back.png");
        // The file names only keep the files and their URIs apart; they need not match the slot
        // they fill.
        pickPhoto(auth, R.id.shangchuanshenfenfanmian, "licence.png");
        type(auth, R.id.authentication_idname, "110101199001010004");
        type(auth, R.id.authentication_username, "赵六");
        type(auth, R.id.authentication_dpname, "赵六小铺");
        type(auth, R.id.authentication_adressname, "上海市静安区南京西路1号");
        type(auth, R.id.authentication_numbername, "91310000MA1K000004");
        click(auth, R.id.authentication_submit);
        assertEquals("提交成功,请等待审核", toast());
        assertTrue(auth.isFinishing());
        Map<String, Object> request = server.store().find("merchantAuthentications", "USER_ID", 4);
        assertEquals("赵六小铺", request.get("merchantName"));
        // Each stored photo URL must be served back by the server with HTTP 200, proving the
        // upload kept the file.
        for (String key : new String[]{"idCardFront", "idCardNegative", "businessLicence"}) {
            String url = (String) request.get(key);
            assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().code());
        }
        // row() looks the user up by "ID" and falls back to "id"; the status is stored as the
        // string "2".
        assertEquals("2", row("users", 4).get("AUTHENTICATION_STATUS"));
        // Opened again, the screen shows the request is pending.
        Activity again = start(AuthenticationActivity.class);
        assertTrue(again.findViewById(R.id.mTv_ContextStutes).isShown());
    }

    @Test
    public void authenticationSurvivesAPictureWithoutFileAndAFailingServer() throws Exception {
        login(4);
        Activity auth = start(AuthenticationActivity.class);
        click(auth, R.id.shangchuanyinyezhiz);
        allow(auth);
        click(auth, R.id.shangchuanyinyezhiz);
        // pickNoFile turns off invalid image data during the result, so the picture at the zero id
        // decodes to nothing and the screen reports failure.
        pickNoFile(auth);
        assertEquals("获取图片失败", toast());
        // From here every call gets a 404, so the camera photo's upload is expected to fail.
        serverFails();
        click(auth, R.id.shangchuanyinyezhiz);
        takePhoto(auth);
        assertEquals("上传失败！", toast());
        // After the failed upload the latest dialog must be dismissed, and a freshly started
        // screen must not leave one showing either.
        assertFalse(dialog().isShowing());
        start(AuthenticationActivity.class);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void refusalsAndTheVerifiedState() throws Exception {
        // A phone the screen does not accept is refused before anything is sent.
        Activity share = fromMe(3, "我要推荐");
        clickText(share, "推荐客户");
        Activity recommend = next();
        type(recommend, R.id.recommendusernameet, "孙八");
        // Ten digits, one short of a mobile number, so the screen rejects it locally.
        type(recommend, R.id.recommenduserphoneet, "1391234567");
        type(recommend, R.id.recommenduseraddresset, "苏州市");
        click(recommend, R.id.recommendusernameetsubmit);
        assertEquals("手机号码输入有误", toast());
        assertTrue(server.store().table("recommends").isEmpty());
        // A verified merchant sees its details, not the form, and the Me tab learns it.
        Activity auth = start(AuthenticationActivity.class);
        assertFalse(auth.findViewById(R.id.myauthentication_scrollview).isShown());
        assertEquals("张三", text(auth, R.id.myauthentication_Name));
        assertEquals("张三便利店", text(auth, R.id.dpname));
        // The screen writes the status to preferences; the default "0" would mean it was never
        // written.
        assertEquals("1", PreferenceUtils.getString(app(), "authenticationStatus", "0"));
        // A session the server no longer knows sends the user to log in again.
        PreferenceUtils.putString(app(), "cookie", "JSESSIONID=gone");
        Activity feedback = start(FeedBackActivity.class);
        type(feedback, R.id.Edittextfeedbackcontent, "配送太慢了");
        click(feedback, R.id.feedback1);
        click(feedback, R.id.submitfeedback);
        assertEquals("登录失效,请重新登录", toast());
        // next() starts whatever the app launched after the rejected call, which must be the login
        // screen.
        assertTrue(next() instanceof LoginActivity);
        assertTrue(server.store().table("feedbacks").isEmpty());
    }
}
