/*
 * Drives the shop member's money screens through Robolectric against the test server. It covers
 * recharging by bank transfer, Alipay and WeChat, the paged recharge records, the commission
 * screen, and moving brokerage into the balance, plus the server's refusals and crash-prone
 * timings. Each test runs as user 3 and reads results both from the screens and from rows in the
 * server's store. Some tests edit those rows directly to set up a status. A row map fetched before
 * an action shows the server's later changes, so assertions can reread the same map after the UI
 * acts.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ixrelia.shoppingmall.Activity.CommissionAcitvity;
import com.ixrelia.shoppingmall.Activity.CommissionTurnOutAcitvity;
import com.ixrelia.shoppingmall.Activity.CommissionTurnOutOKAcitvity;
import com.ixrelia.shoppingmall.Activity.PaymentProveActivity;
import com.ixrelia.shoppingmall.Activity.RechargeActiviy;
import com.ixrelia.shoppingmall.Activity.RechargeRecordActivity;
import com.ixrelia.shoppingmall.Activity.TurnOutDetailActivity;
import com.ixrelia.shoppingmall.Activity.TurnOutRecordActivity;
import com.ixrelia.shoppingmall.Fragment.MallMeFragment;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class MoneyTest extends MallTestCase {

    @Before
    public void loginAsAShop() throws Exception {
        // Every test here runs as user 3; the worked figures below (brokerage 120.5, balance
        // 872.0) are that user's starting values, as the assertions show.
        login(3);
    }

    /** The recharge screen, from the Me tab's "充值" button. */
    private Activity recharge() {
        click(meTab(), R.id.gotoRechargeActiviy);
        // Returns the screen the tap started, so the caller acts on the new activity rather than
        // on the Me tab.
        return next();
    }

    /** The commission screen, from the Me tab's row "我的佣金". */
    private Activity commission() {
        clickText(meTab(), "我的佣金");
        return next();
    }

    private String time(long rechargeId) {
        // Concatenating with "" turns the stored time into the exact string the record rows print,
        // whatever type the store holds it as.
        return "" + row("recharges", rechargeId).get("CREATE_TIME");
    }

    /** The rows of the list, each as its texts joined by " | ". */
    private static List<String> rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on each pass because a list that never got data has none, and the
        // result is then an empty list. Each row's view is built fresh from the adapter, so rows
        // that are off screen count too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    @Test
    public void rechargeByBankTransferWaitsForItsProof() throws Exception {
        Activity recharge = recharge();
        type(recharge, R.id.recharge_edittext, "200");
        click(recharge, R.id.xianxia_ll);
        // The accounts picker is the latest dialog; the view at index 1 is the second receiving
        // account, which the stored COLLECT_ID 2 below confirms.
        ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.orderbotton_listview);
        click(accounts.getAdapter().getView(1, null, accounts).findViewById(R.id.layoutbank));
        click(ShadowDialog.getLatestDialog(), R.id.orderbotton_submit);
        click(recharge, R.id.recharge_submit);
        Map<String, Object> order = row("recharges", 1);
        // The order is stored before any proof: payment way "4", status "0", the typed 200 as a
        // double, and the picked account 2. Submitting also closes the recharge screen.
        assertEquals(Arrays.asList("4", "0", 200.0, 2L), Arrays.asList(order.get("PAYMENT_WAY"), order.get("ORDER_STATUS"),
                order.get("RECHARGE_AMOUNT"), order.get("COLLECT_ID")));
        assertTrue(recharge.isFinishing());

        Activity prove = next();
        assertTrue(prove instanceof PaymentProveActivity);
        assertEquals("上海嘉定支行", text(prove, R.id.paymentprove_user_bankname));
        click(prove, R.id.paymentprove_img);
        // Grants the runtime permission the photo step asks for, so the photo can be taken.
        allow(prove);
        takePhoto(prove);
        click(prove, R.id.submit);
        assertEquals("提交成功，等待审核", toast());
        // The same row map read earlier now shows status "6", which the records list labels as
        // awaiting review, and a proof address under the server's upload path.
        assertEquals("6", order.get("ORDER_STATUS"));
        assertTrue(String.valueOf(order.get("PAYMENT_CERT")).startsWith(server.url() + "/upload/"));
    }

    @Test
    public void rechargeRecordsShowTypeTimeStatusAndAmountAndPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // The payment way cycles with i % 3: remainder 0 gives "1", 1 gives "2" and 2 gives
            // "4". So i = 12 is way 1, 11 is way 4 and 10 is way 2. The amount is i with a
            // trailing zero, so 12 becomes "120", shown as ¥120.00.
            call("/acRechargeInfo/rechargeOrders", "paymentWay", i % 3 == 0 ? "1" : i % 3 == 1 ? "2" : "4", "rechargeAmount", i + "0", "id", "1");
        }
        // Statuses are forced on the three newest rows so the first page shows each label: "1"
        // succeeded, "6" awaiting review and "7" failed, while row 9 keeps "0", unpaid.
        row("recharges", 12).put("ORDER_STATUS", "1");
        row("recharges", 11).put("ORDER_STATUS", "6");
        row("recharges", 10).put("ORDER_STATUS", "7");
        Activity recharge = recharge();
        clickText(recharge, "充值记录");
        Activity records = next();
        assertTrue(records instanceof RechargeRecordActivity);
        List<String> rows = rows(records, R.id.rechargercordlistview);
        // Rows come newest first, and only the first page of 10 out of 12 arrives.
        assertEquals(10, rows.size());
        assertEquals(Arrays.asList("微信充值 | " + time(12) + " | ¥120.00 | 充值成功", "线下打款充值 | " + time(11) + " | ¥110.00 | 待审核",
                "支付宝充值 | " + time(10) + " | ¥100.00 | 审核失败", "微信充值 | " + time(9) + " | ¥90.00 | 未支付"), rows.subList(0, 4));

        // Pulling up (false) loads the next page. The last row is i = 1, where 1 % 3 = 1 gives way
        // "2", an amount of ¥10.00 and the unpaid label.
        pull(records.findViewById(R.id.dataifg_pr), false);
        rows = rows(records, R.id.rechargercordlistview);
        assertEquals(12, rows.size());
        assertEquals("支付宝充值 | " + time(1) + " | ¥10.00 | 未支付", rows.get(11));
    }

    @Test
    public void commissionShowsTheBrokerageAndOpensItsEntries() {
        Activity commission = commission();
        assertTrue(commission instanceof CommissionAcitvity);
        // The shop's name and its brokerage of 120.50 must both appear somewhere on the screen.
        assertTrue(texts(commission).containsAll(Arrays.asList("张小店", "120.50")));
        // Entries and screens are paired by index: each tapped entry must start the activity at
        // the same position.
        int[] entries = {R.id.commission_balance, R.id.commission_Record, R.id.commission_Detailed};
        Class<?>[] screens = {CommissionTurnOutAcitvity.class, TurnOutRecordActivity.class, TurnOutDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(commission, entries[i]);
            assertStarted(screens[i]);
        }
    }

    @Test
    public void transferOutMovesBrokerageToBalance() {
        click(commission(), R.id.commission_balance);
        Activity turnOut = next();
        type(turnOut, R.id.turn_out_EditText_Money, "20.5");
        // Worked figures: brokerage 120.5 − 20.5 = 100.0, and balance 872.0 + 20.5 = 892.5.
        click(turnOut, R.id.turn_out_Submit_Payment);
        Activity ok = next();
        assertTrue(ok instanceof CommissionTurnOutOKAcitvity);
        assertTrue(turnOut.isFinishing());
        Map<String, Object> user = row("users", 3);
        assertEquals(Arrays.asList(100.0, 892.5), Arrays.asList(user.get("BROKERAGE"), user.get("BALANCE")));
        // The store already holds 12 flows, so the transfer writes rows 13 and 14. The first is a
        // debit on account type "3", which moves 120.5 to 100.0; the second is a credit on type
        // "1", which moves 872.0 to 892.5. Both have transfer type "5" and share one ORDER_NO.
        Map<String, Object> out = row("flows", 13), in = row("flows", 14);
        assertEquals(Arrays.asList("3", "5", "20.50", "0.00", 120.5, 100.0), Arrays.asList(out.get("ACCOUNT_TYPE"),
                out.get("TRANSFER_TYPE"), out.get("DEBIT_AMOUNT"), out.get("CREDIT_AMOUNT"), out.get("PRE_BALANCE"), out.get("BALANCE")));
        assertEquals(Arrays.asList("1", "5", "0.00", "20.50", 872.0, 892.5, out.get("ORDER_NO")), Arrays.asList(in.get("ACCOUNT_TYPE"),
                in.get("TRANSFER_TYPE"), in.get("DEBIT_AMOUNT"), in.get("CREDIT_AMOUNT"), in.get("PRE_BALANCE"), in.get("BALANCE"), in.get("ORDER_NO")));

        clickText(ok, "完成");
        assertTrue(ok.isFinishing());
        // The first button finished the screen, so a fresh one is started to try the other button.
        ok = start(CommissionTurnOutOKAcitvity.class);
        clickText(ok, "返回个人中心");
        assertTrue(ok.isFinishing());
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        List<Fragment> shown = new ArrayList<>();
        // The main screen's visible tab is found as the first fragment that is not hidden, and it
        // must be the Me fragment.
        for (Fragment fragment : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                shown.add(fragment);
            }
        }
        assertTrue(shown.toString(), shown.get(0) instanceof MallMeFragment);
    }

    /** Needs /acTransactionFlow/queryAcTransactionFlow of the flow issue (16). */
    @Test
    public void transferOutRecordsByMonthAndCommissionDetails() throws Exception {
        // One transfer of 20 made through the API becomes flow 13, whose time the record row
        // prints.
        call("/acAccount/transferBrokerage", "amount", "20");
        String time = "" + row("flows", 13).get("CREATE_TIME");
        Activity commission = commission();
        click(commission, R.id.commission_Record);
        Activity records = next();
        // Records are grouped by month, newest first: a header for the current month, then this
        // transfer with its time cut to 17 characters (date, hour, minutes and the trailing colon,
        // as in "2026-11-25 16:20:"). After that come a seeded month and its entry of 40.
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy年MM月").format(new Date()),
                "转出余额 | " + time.substring(0, 17) + " | ¥20.00 | 成功",
                "2026年11月", "转出余额 | 2026-11-25 16:20: | ¥40.00 | 成功"), rows(records, R.id.Record_listview));

        // The details list is checked as user 1, whose seeded entries are listed newest first.
        // Each share shown is a tenth of the purchase named beside it: 68.00 gives 6.80 and 128.00
        // gives 12.80.
        login(1);
        click(commission(), R.id.commission_Detailed);
        Activity details = next();
        assertEquals(Arrays.asList("佣金奖励 | 订单号: O202612050001        2026-12-05 20:00 | ¥300.00 | 全部",
                "下级分润     (钱七小卖部消费68.00) | 订单号: O202612020001        2026-12-02 10:48 | ¥6.80 | 全部",
                "下级分润     (张三便利店消费128.00) | 订单号: O202611120001        2026-11-12 11:30 | ¥12.80 | 全部"),
                rows(details, R.id.datail_fg_listview));
    }

    // Rules and error paths the jobs rest on.

    /** Issue 27: bank transfer tapped before the accounts have come opens no picker (it crashed); then it does. */
    @Test
    public void bankTransferPickerWaitsForTheAccounts() {
        // The early tap must open nothing. The second tap, after the accounts have arrived, opens
        // the picker with both accounts.
        Activity recharge = startAndTap(RechargeActiviy.class, R.id.xianxia_ll);
        click(recharge, R.id.xianxia_ll);
        ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.orderbotton_listview);
        assertEquals(2, accounts.getAdapter().getCount());
    }

    @Test
    public void rechargeByAlipayOrWeChatStaysUnpaid() {
        Activity recharge = start(RechargeActiviy.class);
        type(recharge, R.id.recharge_edittext, "50");
        click(recharge, R.id.zhifubao_ll);
        click(recharge, R.id.recharge_submit);
        // Alipay hands payment to a browser: the view intent points at the server's pay page for
        // the order number just stored.
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/alipay/pay?orderNo=" + row("recharges", 1).get("ORDER_NO"), browser.getDataString());
        // The dialog's positive button leads to the recharge records.
        click(ShadowDialog.getLatestDialog(), R.id.alertdialog_positive);
        assertStarted(RechargeRecordActivity.class);

        recharge = start(RechargeActiviy.class);
        type(recharge, R.id.recharge_edittext, "30");
        click(recharge, R.id.weixin_ll);
        click(recharge, R.id.recharge_submit);
        // WeChat goes through its pay entry screen, which reports by toast that WeChat is not
        // installed.
        assertTrue(next() instanceof WXPayEntryActivity);
        assertEquals("没有安装微信,请安装!！", toast());
        // Neither way completes a payment: both orders stay at status "0", Alipay with way "2" and
        // WeChat with way "1", and the balance keeps its 872.0.
        assertEquals(Arrays.asList("0", "2", "0", "1"), Arrays.asList(row("recharges", 1).get("ORDER_STATUS"),
                row("recharges", 1).get("PAYMENT_WAY"), row("recharges", 2).get("ORDER_STATUS"), row("recharges", 2).get("PAYMENT_WAY")));
        assertEquals(872.0, row("users", 3).get("BALANCE"));
    }

    /** Leaving the commission details before their list or a refusal comes (the server holds its answer) is no crash. */
    @Test
    public void leavingTheCommissionDetailsBeforeTheirListComes() throws Exception {
        for (int i = 0; i < 2; i++) {
            // While this lock is held the answer waits. The screen is therefore destroyed first,
            // and the answer reaches a dead screen once settle runs.
            synchronized (server) {
                ActivityController<TurnOutDetailActivity> detail = Robolectric.buildActivity(TurnOutDetailActivity.class).setup();
                Thread.sleep(300); // the request is on its way
                detail.pause().stop().destroy();
            }
            settle();
            // Logging out makes the second round's request draw a refusal instead of the list, so
            // both kinds of late answer are covered.
            call("/userInfo/outLogin");
        }
        // The late answers must have left this preference empty.
        assertEquals("", pref("TurnDatail"));
    }

    @Test
    public void recordsPullDownShowsTheCurrentList() throws Exception {
        call("/acRechargeInfo/rechargeOrders", "paymentWay", "4", "rechargeAmount", "10", "id", "1");
        call("/acRechargeInfo/rechargeOrders", "paymentWay", "4", "rechargeAmount", "20", "id", "1");
        Activity records = start(RechargeRecordActivity.class);
        // The status is changed on the server after the screen has loaded, so only a real reload
        // can show it.
        row("recharges", 2).put("ORDER_STATUS", "6");
        pull(records.findViewById(R.id.dataifg_pr), true);
        List<String> rows = rows(records, R.id.rechargercordlistview);
        assertEquals(2, rows.size());
        // Row 0 is the newer recharge of 20, now showing the awaiting-review label.
        assertTrue(rows.get(0), rows.get(0).endsWith("¥20.00 | 待审核"));

        // A third recharge with way "2" and no account must appear at the top after the next pull
        // down.
        call("/acRechargeInfo/rechargeOrders", "paymentWay", "2", "rechargeAmount", "30");
        pull(records.findViewById(R.id.dataifg_pr), true);
        rows = rows(records, R.id.rechargercordlistview);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("支付宝充值"));
    }

    @Test
    public void rechargeAndTransferRefuseWrongAmounts() throws Exception {
        Activity recharge = start(RechargeActiviy.class);
        click(recharge, R.id.zhifubao_ll);
        click(recharge, R.id.recharge_submit);
        // An empty amount is refused on the phone before any request is made.
        assertEquals("请输入充值金额", toast());
        // The server refuses an amount with more than two decimals, and an offline transfer with
        // no receiving account; neither stores a recharge.
        assertEquals("请输入正确的充值金额", call("/acRechargeInfo/rechargeOrders", "paymentWay", "2", "rechargeAmount", "1.005").get("return_msg"));
        assertEquals("请选择收款账户", call("/acRechargeInfo/rechargeOrders", "paymentWay", "4", "rechargeAmount", "10").get("return_msg"));
        assertTrue(server.store().table("recharges").isEmpty());

        Activity turnOut = start(CommissionTurnOutAcitvity.class);
        // Three refusals follow in turn: 0.99 is below the minimum of 1, "." is not a number, and
        // 120.51 is one cent over the brokerage of 120.5.
        type(turnOut, R.id.turn_out_EditText_Money, "0.99");
        click(turnOut, R.id.turn_out_Submit_Payment);
        assertEquals("请输入大于1的金额`", toast());
        advance(600);
        type(turnOut, R.id.turn_out_EditText_Money, ".");
        click(turnOut, R.id.turn_out_Submit_Payment);
        assertEquals("请输入正确金额", toast());
        advance(600);
        type(turnOut, R.id.turn_out_EditText_Money, "120.51");
        click(turnOut, R.id.turn_out_Submit_Payment);
        assertEquals("可转出佣金不足", toast());
        // The refusals changed neither figure and added no flow.
        assertEquals(Arrays.asList(120.5, 872.0), Arrays.asList(row("users", 3).get("BROKERAGE"), row("users", 3).get("BALANCE")));
        assertEquals(12, server.store().table("flows").size());
        // The server enforces the same minimum as the screen.
        assertEquals("请输入大于1的金额", call("/acAccount/transferBrokerage", "amount", "0.5").get("return_msg"));
        // A reply that is no JSON (a web page answers) ends in a message, the dialog closed.
        Constants.BASE_URL = server.url() + "/userInfo/recommend?userId=";
        advance(600);
        type(turnOut, R.id.turn_out_EditText_Money, "20");
        click(turnOut, R.id.turn_out_Submit_Payment);
        assertEquals("请求异常", toast());
        // The progress dialog must be dismissed on this failure path too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargesAndOrdersNeverShareAnId() throws Exception {
        call("/acRechargeInfo/rechargeOrders", "paymentWay", "4", "rechargeAmount", "10", "id", "1");
        call("/orderInfo/insertOrderInfo", "addressId", "1", "paymentWay", "4", "cartId", "sku201x1",
                "collectId", "2", "deliveryTime", "", "invoiceId", "0");
        // The recharge took id 1, so the order gets id 2, which shows both are numbered from one
        // sequence.
        assertEquals(2L, row("orders", 2).get("ID"));
        // Looking up collect details by id 1 returns the recharge's account, and by id 2 the
        // order's account 2; this works only because the ids differ.
        assertEquals("6222021001000012345", call("/orderInfo/queryCollectDetails", "orderId", "1").get("collectBankNo"));
        assertEquals("6217001000000067890", call("/orderInfo/queryCollectDetails", "orderId", "2").get("collectBankNo"));
    }
}
