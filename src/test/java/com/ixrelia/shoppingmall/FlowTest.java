/*
 * Covers the transaction-flow screen and its report, the agents tree, the messages tab and the
 * ranking screens by inserting rows straight into the test server's store and then reading what
 * the screens show. Helpers build flow and message rows, find a fragment's page inside the main
 * screen, read list rows with their unread dots, and tap rows with real touch events. Several
 * tests point Constants.BASE_URL elsewhere or make the server fail, and then set BASE_URL back to
 * server.url() so the later steps reach the test server again. Some replies arrive on OkHttp's
 * threads, so waits poll with sleep and settle.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.DealFlowActivity;
import com.ixrelia.shoppingmall.Activity.FormActivity;
import com.ixrelia.shoppingmall.Activity.LowerLevelActivity;
import com.ixrelia.shoppingmall.Activity.MyWebViewActivity;
import com.ixrelia.shoppingmall.Activity.RankingActivity;
import com.ixrelia.shoppingmall.Activity.RankingDetailActivity;
import com.ixrelia.shoppingmall.Activity.TurnOutRecordActivity;
import com.ixrelia.shoppingmall.Bean.RankingDetailBean;
import com.ixrelia.shoppingmall.Fragment.FindChildHotFragment;
import com.ixrelia.shoppingmall.Fragment.FindChildMeFragment;
import com.ixrelia.shoppingmall.Fragment.GrowthRankFragment;
import com.ixrelia.shoppingmall.Fragment.IntoRankingFragment;
import com.ixrelia.shoppingmall.Utils.Constants;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mallserver.MallServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: transaction flow and its Excel report, agents, rankings, messages. */
public class FlowTest extends MallTestCase {

    /** Waits for the activity the app starts from a thread of its own (OkHttp's), then starts it. */
    private Activity awaitNext() throws InterruptedException {
        // The loop polls up to 500 times at 10 ms, about five seconds, settling each round; next()
        // is called whether or not an activity appeared.
        for (int i = 0; i < 500 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            settle();
        }
        return next();
    }

    /** Asks for the report, which fails: the toast that says so, once the dialog is gone and no sheet opened. */
    private String reportFails(DealFlowActivity flow) throws InterruptedException {
        // The count is taken before the tap so the loop waits for a new toast, not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(flow, R.id.right_menu);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // Up to 200 rounds of 10 ms, about two seconds.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            settle();
        }
        // The loading dialog must be closed and no report screen started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextIntent());
        return toast();
    }

    private Map<String, Object> flow(String time, String accountType, String transferType, String credit) {
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("USER_ID", 3L);
        flow.put("ACCOUNT_TYPE", accountType);
        flow.put("TRANSFER_TYPE", transferType);
        // ORDER_NO is "O" plus the digits of the time, so a "yyyy-MM-dd HH:mm:ss" string loses its
        // dashes, space and colons.
        flow.put("ORDER_NO", "O" + time.replaceAll("\\D", ""));
        flow.put("DEBIT_AMOUNT", "0.00");
        flow.put("CREDIT_AMOUNT", credit);
        flow.put("BALANCE", 0.0);
        flow.put("MERCHANT_NAME", "");
        flow.put("PRICE", "");
        flow.put("DESCRIPTION", "佣金奖励");
        flow.put("CREATE_TIME", time);
        // insert returns the stored row; callers read its generated "ID".
        return server.store().insert("flows", "ID", flow);
    }

    @Test
    public void flowListsTheUsersFlowsByMonthAndPagesOnPullUp() throws Exception {
        for (int day = 1; day <= 45; day++) {
            // day % 30 + 1 maps days 1 to 29 onto 2 to 30, day 30 onto 1 and days 31 to 45 onto 2
            // to 16, so 45 flows fill one month and some days get two.
            flow(String.format("2026-09-%02d 08:00:00", day % 30 + 1), "1", "1", "1.00");
        }
        login(3);
        DealFlowActivity flow = start(DealFlowActivity.class);
        List<String> texts = texts(flow);
        // The rows under this header are not the ones inserted above; they come from data the
        // server already holds.
        int december = texts.indexOf("2026年12月");
        assertEquals("余额提现", texts.get(december + 1));
        assertEquals("2026-12-10 14:05", texts.get(december + 2));
        assertEquals("-100.00", texts.get(december + 3));
        assertEquals(Arrays.asList("佣金奖励", "2026-12-06 12:00", "+80.00"), texts.subList(december + 5, december + 8));
        ListView list = (ListView) flow.findViewById(R.id.dealflow_listview);
        int firstPage = list.getAdapter().getCount();
        // With the server down the pull-up shows the error toast; after BASE_URL is restored the
        // next pull-up adds 3 rows, and the one after that reports that no more rows are left.
        serverDown();
        pull(flow.findViewById(R.id.dataifg_pr), false);
        assertEquals("网络请求错误!", toast());
        Constants.BASE_URL = server.url();
        pull(flow.findViewById(R.id.dataifg_pr), false);
        assertEquals(firstPage + 3, list.getAdapter().getCount());
        pull(flow.findViewById(R.id.dataifg_pr), false);
        assertTrue(texts(flow).contains("没有更多流水"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void flowAndTransferRecordsShowNoRowsForAReplyWithoutTheList() throws Exception {
        // A server that leaves an empty list out of its reply.
        Field posts = MallServer.class.getDeclaredField("posts");
        // Reflection reads the server's private handler map so the real handler can be put back in
        // finally.
        posts.setAccessible(true);
        String path = "/acTransactionFlow/queryAcTransactionFlow";
        MallServer.Handler flows = ((Map<String, MallServer.Handler>) posts.get(server)).get(path);
        // The replacement answers with a bare ok reply that has no list in it.
        server.post(path, request -> MallServer.ok());
        try {
            login(3);
            DealFlowActivity flow = start(DealFlowActivity.class);
            assertEquals(0, ((ListView) flow.findViewById(R.id.dealflow_listview)).getAdapter().getCount());
            Activity records = start(TurnOutRecordActivity.class);
            // The transfer records screen shows its empty view for the same kind of reply.
            assertEquals(View.VISIBLE, records.findViewById(R.id.Record_Empty_View).getVisibility());
        } finally {
            server.post(path, flows);
        }
    }

    @Test
    public void reportShowsTheCommissionFlowsOfTheLastSixtyDaysInASheet() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Times are built from the current clock so the sixty-day window holds whenever the test
        // runs.
        String today = format.format(new Date());
        // Three flows: a commission flow (types 3 and 4) from today, a non-commission flow from
        // today and a commission flow from 90 days ago; only the first may appear in the sheet.
        flow(today, "3", "4", "9.90");
        flow(today, "1", "1", "500.00");
        flow(format.format(new Date(System.currentTimeMillis() - 90L * 24 * 3600 * 1000)), "3", "4", "7.70");
        login(3);
        DealFlowActivity flow = start(DealFlowActivity.class);
        // A failing server and one that is down must give different toasts.
        serverFails();
        assertEquals("下载失败", reportFails(flow));
        serverDown();
        assertEquals("网络请求错误!", reportFails(flow));
        Constants.BASE_URL = server.url();
        click(flow, R.id.right_menu);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        // The report screen is started from OkHttp's thread, hence the polling wait.
        Activity form = awaitNext();
        assertTrue(form instanceof FormActivity);
        // Robolectric's TabHost keeps the tabs in its shadow: read the current tab's label and sheet.
        TabHost.TabSpec tab = shadowOf((TabHost) form.findViewById(R.id.sheets)).getCurrentTabSpec();
        ShadowTabHost.ShadowTabSpec sheet = Shadow.extract(tab);
        assertEquals("  佣金流水  ", sheet.getIndicatorLabel());
        List<String> texts = texts(sheet.getContentView());
        int row = texts.indexOf(today);
        // The row is found by its time cell, and the next cells must be the description, the order
        // number and the amount.
        assertEquals(Arrays.asList(today, "佣金奖励", "O" + today.replaceAll("\\D", ""), "9.90"), texts.subList(row, row + 4));
        assertFalse(texts.contains("500.00"));
        assertFalse(texts.contains("7.70"));
    }

    /** The rows' titles on the agents screen (those naming a role in brackets). */
    private List<String> titles(Activity agents) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(agents)) {
            // Only the texts with a bracket are row titles, trimmed of their indent.
            if (text.contains("(")) {
                titles.add(text.trim());
            }
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void agentsListsTheTreeBelowTheGeneralAgent() throws Exception {
        login(1);
        Activity agents = start(LowerLevelActivity.class);
        assertEquals(Arrays.asList("(总代理) 华东总代理", "(县代理) 嘉定区代理", "(县代下属店铺)张三便利店", "(县代下属店铺)",
                "(总代下属店铺)钱七小卖部"), titles(agents));
        List<String> texts = texts(agents);
        // The full text is matched with its indent, since texts does not trim.
        int shop = texts.indexOf("        (县代下属店铺)张三便利店");
        assertEquals(Arrays.asList("          张三", "  13800000003     2026-03-15 14:20:00", "          上海市嘉定区沪宜公路88号"),
                texts.subList(shop + 1, shop + 4));
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void agentsShowTheChainAboveACountyAgentAndAShop() throws Exception {
        // Users 2 and 3 see their chain upward instead of a tree below them.
        login(2);
        assertEquals(Arrays.asList("(总代理) 华东总代理", "(总代下属店铺) 钱七小卖部", "(县代理) 嘉定区代理", "(总代下属店铺)张三便利店",
                "(总代下属店铺)"), titles(start(LowerLevelActivity.class)));
        login(3);
        assertEquals(Arrays.asList("(总代理) 华东总代理", "(县代理) 嘉定区代理", "(总代下属店铺) 张三便利店"),
                titles(start(LowerLevelActivity.class)));
    }

    private Map<String, Object> message(int userId, String sendWay, String title, String time) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("USER_ID", (long) userId);
        message.put("SEND_WAY", sendWay);
        message.put("MESSAGE_TITLE", title);
        // Each message is stored unread, with its content built from its title.
        message.put("MESSAGE_CONTENT", title + "的内容");
        message.put("IS_READ", "0");
        message.put("CREATE_TIME", time);
        return server.store().insert("messages", "ID", message);
    }

    /** The notices of user 3, newest first: the company's notices and the ranking notices. */
    private static final List<String> NOTICES = Arrays.asList("年终大促活动开启", "11月交易排名榜", "11月进货排名榜", "11月进货增长排名榜", "新品上架通知");

    /** Logs in and opens the messages tab of the main screen. */
    private MallMainActivity messagesTab(int userId) throws Exception {
        login(userId);
        MallMainActivity main = start(MallMainActivity.class);
        // The messages tab is reached through the tab_news button.
        click(main, R.id.tab_news);
        return main;
    }

    /** The messages tab's page held by a fragment of this class. */
    private View page(MallMainActivity main, Class<?> page) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only fragments that are added are searched, at both levels.
            for (Fragment fragment : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (page.isInstance(fragment) && fragment.isAdded()) {
                    return fragment.getView();
                }
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private ListView messages(MallMainActivity main, Class<?> page) {
        // The notice page and the private page use the same list id.
        return (ListView) page(main, page).findViewById(R.id.findchildhot_listview);
    }

    /** The page MyWebViewActivity, which the app opened last, loads. */
    private String opened() {
        Activity page = next();
        assertTrue(page instanceof MyWebViewActivity);
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String messagePage(Object id) {
        return server.url() + "/messageInfo/viewMessageInfoContent?id=" + id;
    }

    /** Titles of the list's rows, each with "•" when its unread dot shows. */
    private List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read; a child without a title view, such as the footer, is
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_findchild_title);
            if (title != null) {
                boolean dot = list.getChildAt(i).findViewById(R.id.findChild_iseye).getVisibility() == View.VISIBLE;
                rows.add(title.getText() + (dot ? "•" : ""));
            }
        }
        return rows;
    }

    /** Taps the list's row at this position (the footer after the last row) as a finger would. */
    private void tapRow(ListView list, int position) {
        // The position is turned into a child index by subtracting the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the row's centre make the list handle a tap; advancing
        // the clock runs the time-based work the tap posts.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(300);
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void messagesShowUnreadDotsOpenTheMessageAndMarkAllRead() throws Exception {
        // User 3 gets one more unread private message on top of the stored ones.
        message(3, "2", "积分到账提醒", "2026-12-12 09:00:00");
        MallMainActivity main = messagesTab(3);
        TextView badge = (TextView) main.findViewById(R.id.mallmain_shopCartCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts unread messages: the new one and the order message, the two rows with
        // dots below.
        assertEquals("2", badge.getText().toString());
        ListView notices = messages(main, FindChildHotFragment.class);
        assertEquals(NOTICES, rows(notices));
        // A ranking notice opens the ranking detail screen, not a web page.
        tapRow(notices, 1);
        assertStarted(RankingDetailActivity.class, "rankname", "11月交易排名榜");
        clickText(main, "私信");
        ListView mine = messages(main, FindChildMeFragment.class);
        assertEquals(Arrays.asList("积分到账提醒•", "佣金到账提醒", "您的订单已发货•"), rows(mine));
        // Opening the message with ID 3 marks it read on the server; after pull-down its dot is
        // gone and the badge drops to 1.
        tapRow(mine, 2);
        assertEquals(messagePage(3), opened());
        Response html = new OkHttpClient().newCall(new Request.Builder().url(messagePage(3)).build()).execute();
        assertTrue(html.body().string().contains("订单O202610200001已发货，请注意查收。"));
        pull(page(main, FindChildMeFragment.class).findViewById(R.id.dataifg_pr), true);
        assertEquals(Arrays.asList("积分到账提醒•", "佣金到账提醒", "您的订单已发货"), rows(messages(main, FindChildMeFragment.class)));
        assertEquals("1", badge.getText().toString());
        // Mark-all-read hides the badge and every dot.
        click(main, R.id.AllRead);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(Arrays.asList("积分到账提醒", "佣金到账提醒", "您的订单已发货"), rows(messages(main, FindChildMeFragment.class)));
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void pullDownReloadsTheMessagePagesEvenAfterAFailedLoad() throws Exception {
        MallMainActivity main = messagesTab(3);
        View notices = page(main, FindChildHotFragment.class);
        // Port 1 is not served, so the first pull fails; finally puts the real URL back.
        Constants.BASE_URL = "http://127.0.0.1:1";
        try {
            pull(notices.findViewById(R.id.dataifg_pr), false);
        } finally {
            Constants.BASE_URL = server.url();
        }
        // A row for user 0 with send way 1 shows up as the newest notice, at the top of the list.
        Object notice = message(0, "1", "春节放假通知", "2026-12-15 09:00:00").get("ID");
        pull(notices.findViewById(R.id.dataifg_pr), true);
        List<String> expected = new ArrayList<>(NOTICES);
        expected.add(0, "春节放假通知");
        assertEquals(expected, rows(messages(main, FindChildHotFragment.class)));
        tapRow(messages(main, FindChildHotFragment.class), 0);
        assertEquals(messagePage(notice), opened());
        clickText(main, "私信");
        Object mine = message(3, "2", "积分到账提醒", "2026-12-12 09:00:00").get("ID");
        pull(page(main, FindChildMeFragment.class).findViewById(R.id.dataifg_pr), true);
        assertEquals(Arrays.asList("积分到账提醒•", "佣金到账提醒", "您的订单已发货•"), rows(messages(main, FindChildMeFragment.class)));
        tapRow(messages(main, FindChildMeFragment.class), 0);
        assertEquals(messagePage(mine), opened());
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void aTapOnTheMoreFooterOpensNothing() throws Exception {
        MallMainActivity main = messagesTab(3);
        while (nextIntent() != null) {
            // the start's permission request
        }
        // Position NOTICES.size() is the footer, one past the last notice.
        tapRow(messages(main, FindChildHotFragment.class), NOTICES.size());
        clickText(main, "私信");
        // User 3 has two private messages here, so position 2 is the footer.
        tapRow(messages(main, FindChildMeFragment.class), 2);
        assertNull(nextIntent());
    }

    /** An HTTP error on marking read, a reply without the list and a pull-up on no messages: no crash, no spinner left. */
    @Test
    @Config(qualifiers = "h1500dp")
    public void messagePagesOutliveFailedMarksMissingListsAndEmptyPages() throws Exception {
        MallMainActivity main = messagesTab(3);
        while (nextIntent() != null) {
            // the start's permission request
        }
        // The failing server makes the read marks fail, while the bare server answers the list
        // query without any list.
        serverFails();
        MallServer bare = MallServer.start(0);
        bare.post("/messageInfo/queryMessageInfoPage", request -> MallServer.ok());
        try {
            tapRow(messages(main, FindChildHotFragment.class), 0);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The message page still opens even when marking it read fails, and no dialog is left
            // showing.
            assertTrue(opened().endsWith("?id=1"));
            clickText(main, "私信");
            tapRow(messages(main, FindChildMeFragment.class), 1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(opened().endsWith("?id=3"));
            click(main, R.id.AllRead);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The failed mark-all-read leaves the badge at 1.
            assertEquals("1", text(main, R.id.mallmain_shopCartCount));
            Constants.BASE_URL = bare.url();
            pull(page(main, FindChildHotFragment.class).findViewById(R.id.dataifg_pr), true);
            pull(page(main, FindChildMeFragment.class).findViewById(R.id.dataifg_pr), true);
        } finally {
            Constants.BASE_URL = server.url();
            bare.stop();
        }
        // Once the real server is back, pull-down loads both lists again.
        pull(page(main, FindChildHotFragment.class).findViewById(R.id.dataifg_pr), true);
        assertEquals(NOTICES, rows(messages(main, FindChildHotFragment.class)));
        pull(page(main, FindChildMeFragment.class).findViewById(R.id.dataifg_pr), true);
        assertEquals(Arrays.asList("佣金到账提醒", "您的订单已发货•"), rows(messages(main, FindChildMeFragment.class)));
        // User 4 has no private messages, so a pull-up must end on the empty-list text.
        MallMainActivity empty = messagesTab(4);
        clickText(empty, "私信");
        pull(page(empty, FindChildMeFragment.class).findViewById(R.id.dataifg_pr), false);
        assertTrue(texts(empty).contains("暂无消息"));
    }

    /** The titles listed by the ranking tab held by a fragment of this class. */
    private List<String> rankings(View tab) {
        List<String> titles = new ArrayList<>();
        ListView list = (ListView) tab.findViewById(R.id.ranking_listview);
        // Adapter items are read rather than views, so rows that are not laid out are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((RankingDetailBean.MessageInfoListBean) list.getAdapter().getItem(i)).getMESSAGE_TITLE());
        }
        return titles;
    }

    @Test
    public void rankingTabsListAndPageTheirRankingsAndOpenOne() throws Exception {
        login(3);
        RankingActivity ranking = start(RankingActivity.class, "Activity", "Activity");
        View purchase = null;
        View growth = null;
        // The two ranking pages are told apart by their fragment class.
        for (Fragment fragment : ranking.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IntoRankingFragment) {
                purchase = fragment.getView();
            } else if (fragment instanceof GrowthRankFragment) {
                growth = fragment.getView();
            }
        }
        assertEquals(Arrays.asList("11月进货增长排名榜"), rankings(growth));
        List<String> titles = rankings(purchase);
        // The two titles are compared as a set, since their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("11月交易排名榜", "11月进货排名榜")), new HashSet<>(titles));
        tapRow((ListView) purchase.findViewById(R.id.ranking_listview), titles.indexOf("11月进货排名榜"));
        Activity detail = next();
        assertTrue(detail instanceof RankingDetailActivity);
        assertEquals("11月进货排名榜", text(detail, R.id.rankdetail_name));
        assertEquals("2", text(detail, R.id.user_rank));
        assertEquals("¥ 7800.00", text(detail, R.id.user_money));
        assertTrue(texts(detail).containsAll(Arrays.asList("李县代", "¥26000.00元", "张小店", "钱老板", "¥5200.00元")));
        // Twenty-one ranking notices for user 0 with send way 3, each on a later day than the one
        // before.
        for (int issue = 1; issue <= 21; issue++) {
            message(0, "3", "第" + issue + "期进货排名榜", String.format("2026-12-%02d 08:00:00", issue + 2));
        }
        // Pull-down reloads the first page: 20 titles, newest first.
        pull(purchase.findViewById(R.id.dataifg_pr), true);
        titles = rankings(purchase);
        assertEquals(20, titles.size());
        assertEquals("第21期进货排名榜", titles.get(0));
        pull(purchase.findViewById(R.id.dataifg_pr), false);
        titles = rankings(purchase);
        // Pull-up adds the rest: 21 new plus the 2 earlier titles make 23.
        assertEquals(23, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("第1期进货排名榜", "11月交易排名榜", "11月进货排名榜")));
    }
}
