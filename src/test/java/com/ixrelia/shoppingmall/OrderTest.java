/*
 * Drives the order and payment screens end to end against the test server's in-memory store. It
 * asserts on screen text, toasts, started activities and the rows the server writes. Each test
 * starts logged in as user 3 with a pay password flagged. buyNow opens the confirmation screen as
 * a direct purchase; other tests open it from cart rows or pay an existing order on the pay
 * screen. Row reads after the click chains show what each payment path changed: ORDER_STATUS,
 * PAYMENT_WAY, COLLECT_ID, BALANCE and stock. The later tests cover refusals and failures: missing
 * accounts, wrong passwords, short balances, foreign carts, failing requests and denied or
 * unreadable photos.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.ixrelia.shoppingmall.Activity.HomeOidleActivity;
import com.ixrelia.shoppingmall.Activity.OrderActivity;
import com.ixrelia.shoppingmall.Activity.PayActivity;
import com.ixrelia.shoppingmall.Activity.PaymentProveActivity;
import com.ixrelia.shoppingmall.Activity.SetNewPayPassWordActivity;
import com.ixrelia.shoppingmall.Activity.ShopGoodsDetailActivity;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Widget.PasswordView;
import com.ixrelia.shoppingmall.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends MallTestCase {

    @Before
    public void loginWithPayPassword() throws Exception {
        // User 3 is the buyer unless a test logs in again. The preference tells the app a pay
        // password exists, so balance payment asks for it rather than offering to set one.
        login(3);
        PreferenceUtils.putString(app(), "isPayPassword", "1");
    }

    /**
     * Opens the confirmation screen the way the goods detail screen does, with a SKU and a
     * quantity; the empty cartId marks a direct purchase rather than cart rows.
     */
    private OrderActivity buyNow(String skuId, String number) {
        return start(OrderActivity.class, "activity", "ShopDetailActivity", "skuId", skuId, "number", number, "cartId", "");
    }

    @Test
    public void orderConfirmationShowsAddressGoodsPricesAndPayment() {
        // Gives goods 1 a postage of 8 so the totals can be checked: two units at 68 make 136, and
        // adding 8 postage gives the 144 shown.
        row("goods", 1).put("POST_PRICE", 8.0);
        OrderActivity order = buyNow("101", "2");
        List<String> texts = texts(order);
        // The failure message is the whole text list, so a missing label shows what the screen
        // held instead.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "13800000003", "浙江省杭州市西湖区文三路100号",
                "共1类", "支付宝支付", "微信支付", "余额（¥872.00）   积分(800)", "¥136.00", "¥8.00", "¥144.00", "0积分", "个人")));
        assertEquals("上海浦东支行", text(order, R.id.bankrodio_name));

        // Confirming the date dialog without moving it keeps today's date.
        click(order, R.id.order_date);
        click(ShadowDialog.getLatestDialog(), R.id.timeselectordialog_confirm);
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, hence the plus one, and neither month nor day is
        // zero-padded; the ninth of March prints as 3-9.
        String date = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertEquals("期望送货时间          " + date, text(order, R.id.order_date_tv));

        // The goods row opens the detail screen, listing the bought SKU with its unit price and
        // quantity.
        click(order, R.id.order_fillDetail);
        Activity goods = next();
        assertTrue(goods instanceof ShopGoodsDetailActivity);
        assertTrue(texts(goods).containsAll(Arrays.asList("五常有机大米", "¥ 68.00", "X 2")));
    }

    @Test
    public void payByBalanceFromTheCart() {
        // Three cart rows belong to user 3, but cartId 1,2 below selects only the first two, so
        // the third row survives the payment.
        inCart(3, "301", 2);
        inCart(3, "201", 1);
        inCart(3, "401", 1);
        OrderActivity order = start(OrderActivity.class, "activity", "MallCartFragment", "skuId", "", "number", "", "cartId", "1,2");
        // 234 is the two selected rows together; paying it from 872 leaves the 638 checked at the
        // end.
        assertTrue(texts(order).contains("¥234.00"));
        click(order, R.id.relativelayout_yuer);
        click(order, R.id.tv_submit);
        PasswordView password = (PasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view);

        // A wrong password is refused before any order is written, and the box is emptied so it
        // can be retyped in the same dialog.
        typePassword(password, "123456");
        assertEquals("支付密码错误", toast());
        assertEquals("", password.getStrPassword());
        assertNull(row("orders", 1));

        // The right password creates and pays order 1 in one step. Status 1 means awaiting
        // shipment, and the paid cart rows are removed, leaving one.
        typePassword(password, "888888");
        assertEquals("支付成功", toast());
        assertStarted(HomeOidleActivity.class, "title", "待发货");
        assertEquals("1", row("orders", 1).get("ORDER_STATUS"));
        assertEquals(638.0, row("users", 3).get("BALANCE"));
        // The SKU bought twice ends at 78 units, so stock is taken when the order is paid.
        assertEquals(78L, row("skus", 301).get("stockCount"));
        assertEquals(1, server.store().table("carts").size());
    }

    @Test
    public void payByAlipayOpensTheCodeUrlAndLeavesTheOrderUnpaid() {
        OrderActivity order = buyNow("201", "1");
        click(order, R.id.relativelayout_zhifubao);
        click(order, R.id.tv_submit);
        // The code payment hands a browser intent to the server's pay page for the new order
        // number, which starts with O.
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.url() + "/alipay/pay?orderNo=O"));

        // Confirming the follow-up dialog opens the unpaid list. The order stays at status 0 with
        // payment way 2, and the balance is untouched.
        click(ShadowDialog.getLatestDialog(), R.id.alertdialog_positive);
        assertStarted(HomeOidleActivity.class, "title", "待付款");
        assertEquals("0", row("orders", 1).get("ORDER_STATUS"));
        assertEquals("2", row("orders", 1).get("PAYMENT_WAY"));
        assertEquals(872.0, row("users", 3).get("BALANCE"));
    }

    @Test
    public void payByWeChatFindsNoWeChatApp() {
        OrderActivity order = buyNow("201", "1");
        click(order, R.id.relativelayout_weixin);
        click(order, R.id.tv_submit);
        // Without WeChat installed, the pay entry screen says so and closes itself, leaving order
        // 1 unpaid with payment way 1.
        Activity weChat = next();
        assertTrue(weChat instanceof WXPayEntryActivity);
        assertEquals("没有安装微信,请安装!！", toast());
        assertTrue(weChat.isFinishing());
        assertEquals("0", row("orders", 1).get("ORDER_STATUS"));
        assertEquals("1", row("orders", 1).get("PAYMENT_WAY"));
    }

    @Test
    public void payOfflineWithAPhotoOfTheTransfer() throws Exception {
        OrderActivity order = buyNow("201", "1");
        click(order, R.id.relativelayout_xianxia);
        // The offline option opens a picker of payee accounts; tapping the second row and
        // confirming stores account 2 as the order's COLLECT_ID.
        ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.orderbotton_listview);
        click(accounts.getAdapter().getView(1, null, accounts).findViewById(R.id.layoutbank));
        click(ShadowDialog.getLatestDialog(), R.id.orderbotton_submit);
        click(order, R.id.tv_submit);
        assertEquals(2L, row("orders", 1).get("COLLECT_ID"));

        Activity prove = next();
        assertTrue(prove instanceof PaymentProveActivity);
        assertEquals("上海嘉定支行", text(prove, R.id.paymentprove_user_bankname));
        assertEquals("6217001000000067890", text(prove, R.id.paymentprove_user_number));
        // Tapping the image asks for the camera permission; once it is granted, a taken photo is
        // uploaded at once.
        click(prove, R.id.paymentprove_img);
        allow(prove);
        takePhoto(prove);
        assertEquals("上传成功！", toast());

        // Submitting moves the order to status 6, waiting for review, with PAYMENT_CERT pointing
        // under the server's upload path.
        click(prove, R.id.submit);
        assertEquals("提交成功，等待审核", toast());
        assertTrue(prove.isFinishing());
        assertEquals("6", row("orders", 1).get("ORDER_STATUS"));
        assertTrue(String.valueOf(row("orders", 1).get("PAYMENT_CERT")).startsWith(server.url() + "/upload/"));
    }

    @Test
    public void payAnExistingOrderInEachMode() throws Exception {
        // An order is placed through the server calls first, using the cartId the goods lookup
        // returns, so the pay screen has an unpaid order 1 of 68.
        Map<String, Object> created = call("/shopGoodsInfo/selectGoodsOrderInfo", "skuId", "101", "number", "1");
        call("/orderInfo/insertOrderInfo", "addressId", "1", "paymentWay", "2", "cartId", "" + created.get("cartId"),
                "deliveryTime", "", "invoiceId", "0");
        String orderNo = "" + row("orders", 1).get("ORDER_NO");
        String[] extras = {"id", "1", "orderno", orderNo, "money", "68.0", "goosdname", "五常有机大米"};

        // A fresh pay screen is started for each mode because the previous one has moved on.
        PayActivity pay = start(PayActivity.class, extras);
        click(pay, R.id.relativelayout_zhifubao);
        click(pay, R.id.paysumber);
        assertEquals(Intent.ACTION_VIEW, nextIntent().getAction());

        pay = start(PayActivity.class, extras);
        click(pay, R.id.relativelayout_weixin);
        click(pay, R.id.paysumber);
        assertTrue(next() instanceof WXPayEntryActivity);
        assertEquals("没有安装微信,请安装!！", toast());

        pay = start(PayActivity.class, extras);
        click(pay, R.id.relativelayout_xianxia);
        // Confirming the picker without a tap keeps the first account, whose bank shows on the
        // proof screen; the order is still at status 0 there.
        click(ShadowDialog.getLatestDialog(), R.id.orderbotton_submit);
        click(pay, R.id.paysumber);
        Activity prove = next();
        assertTrue(prove instanceof PaymentProveActivity);
        assertEquals("上海浦东支行", text(prove, R.id.paymentprove_user_bankname));
        assertEquals("0", row("orders", 1).get("ORDER_STATUS"));

        pay = start(PayActivity.class, extras);
        // Balance comes last because it actually pays the order: 872 minus 68 leaves 804.
        click(pay, R.id.relativelayout_yuer);
        click(pay, R.id.paysumber);
        typePassword(ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view), "888888");
        assertStarted(HomeOidleActivity.class, "title", "待发货");
        assertEquals("1", row("orders", 1).get("ORDER_STATUS"));
        assertEquals(804.0, row("users", 3).get("BALANCE"));
    }

    // Rules and error paths the jobs rest on.

    /** Issue 27: the offline option tapped before the accounts have come opens no picker (it crashed); then it does. */
    @Test
    public void offlinePickerWaitsForTheAccounts() {
        // startAndTap taps the offline option before the account list arrives. The second tap,
        // made after the list has come, shows both accounts.
        PayActivity pay = startAndTap(PayActivity.class, R.id.relativelayout_xianxia, "id", "1");
        click(pay, R.id.relativelayout_xianxia);
        ListView accounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.orderbotton_listview);
        assertEquals(2, accounts.getAdapter().getCount());
    }

    @Test
    public void balanceWithoutPayPasswordOffersToSetOne() throws Exception {
        // User 4 has no pay password and no address, so user 1's address row is copied to user 4
        // to let an order be placed.
        login(4);
        PreferenceUtils.putString(app(), "isPayPassword", "0");
        Map<String, Object> address = new LinkedHashMap<>(row("addresses", 1));
        address.put("userId", 4L);
        server.store().insert("addresses", "id", address);
        OrderActivity order = buyNow("201", "1");
        click(order, R.id.relativelayout_yuer);
        click(order, R.id.tv_submit);
        // Accepting the prompt opens the screen for setting a pay password, and no order is
        // written.
        click(ShadowDialog.getLatestDialog(), R.id.alertdialog_positive);
        assertTrue(next() instanceof SetNewPayPassWordActivity);
        assertTrue(server.store().table("orders").isEmpty());
    }

    @Test
    public void balancePaymentIsRefusedWhenShortOrWithoutThePassword() throws Exception {
        // Seven units of SKU 102 cost more than the 872 balance. The order is created unpaid, the
        // payment is refused and the balance stays.
        OrderActivity order = buyNow("102", "7");
        click(order, R.id.relativelayout_yuer);
        click(order, R.id.tv_submit);
        typePassword(ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view), "888888");
        assertEquals("余额不足", toast());
        assertEquals("0", row("orders", 1).get("ORDER_STATUS"));
        assertEquals(872.0, row("users", 3).get("BALANCE"));

        // Calling the pay endpoint directly: balance payment without a password is refused, and an
        // unknown order id is reported as such.
        assertEquals("请先输入支付密码", call("/orderInfo/payOrder", "orderId", "1", "payType", "3").get("return_msg"));
        assertEquals("订单不存在", call("/orderInfo/payOrder", "orderId", "9", "payType", "2").get("return_msg"));
    }

    @Test
    public void ordersCheckStockCartOwnerAndAddress() throws Exception {
        // Cart row 1 belongs to user 1, not the logged-in user 3, so it reads as absent; row 2
        // holds SKU 704 beyond its stock.
        inCart(1, "101", 1);
        inCart(3, "704", 1);
        assertEquals("购物车中没有这件商品", call("/shopGoodsInfo/selectGoodsOrderInfo", "cartId", "1").get("return_msg"));
        assertEquals("纯棉毛巾库存不足", call("/shopGoodsInfo/selectGoodsOrderInfo", "cartId", "2").get("return_msg"));
        // Address 3 is refused for user 3, and offline payment (way 4) without a collectId is
        // refused. None of these writes an order or takes stock.
        assertEquals("请选择收货地址", call("/orderInfo/insertOrderInfo", "addressId", "3", "paymentWay", "3",
                "cartId", "sku101x1", "deliveryTime", "", "invoiceId", "0").get("return_msg"));
        assertEquals("请选择收款账户", call("/orderInfo/insertOrderInfo", "addressId", "1", "paymentWay", "4",
                "cartId", "sku101x1", "deliveryTime", "", "invoiceId", "0").get("return_msg"));
        assertTrue(server.store().table("orders").isEmpty());
        assertEquals(100L, row("skus", 101).get("stockCount"));
    }

    @Test
    public void onlinePaymentNeedsNoAccountAndAFailedLoadLeavesTheScreenUsable() {
        // With no payee accounts at all, code payment still places an order with way 2.
        server.store().table("collectAccounts").clear();
        OrderActivity order = buyNow("201", "1");
        click(order, R.id.relativelayout_zhifubao);
        click(order, R.id.tv_submit);
        assertEquals("2", row("orders", 1).get("PAYMENT_WAY"));
        // Once every request fails, confirming the offline picker closes it, and the detail and
        // invoice rows start nothing.
        serverFails();
        order = buyNow("201", "1");
        click(order, R.id.relativelayout_xianxia);
        click(ShadowDialog.getLatestDialog(), R.id.orderbotton_submit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clears the activities started so far, so the final nextIntent sees only what the last
        // two taps started.
        shadowOf(app()).clearNextStartedActivities();
        click(order, R.id.order_fillDetail);
        click(order, R.id.fillorder_invoice);
        assertNull(nextIntent());
    }

    @Test
    public void agentsSeeTheirOwnPrices() throws Exception {
        // User 1's name and price for two units of SKU 102 replace the ones user 3 sees.
        login(1);
        OrderActivity order = buyNow("102", "2");
        assertTrue(texts(order).containsAll(Arrays.asList("李总", "¥206.80")));
    }

    /** Issue 27: a failed save ends at its failure (success followed it). */
    @Test
    public void savingThePayeeAskedForStorageSavesTheImage() throws Exception {
        // Places an offline order on account 1 so the proof screen has a payee to show and save.
        call("/orderInfo/insertOrderInfo", "addressId", "1", "paymentWay", "4", "cartId", "sku201x1",
                "collectId", "1", "deliveryTime", "", "invoiceId", "0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PaymentProveActivity prove = start(PaymentProveActivity.class, "id", "1");
        // A plain file where the picture folder should go stops the folder being made, so saving
        // fails. Once the file is deleted, the same save succeeds without asking for storage
        // again.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/ixrelia");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        click(prove, R.id.save_tupian);
        allow(prove);
        click(ShadowDialog.getLatestDialog(), R.id.alertdialog_positive);
        assertEquals("保存失败", toast());
        folder.delete();
        click(prove, R.id.save_tupian);
        click(ShadowDialog.getLatestDialog(), R.id.alertdialog_positive);
        assertEquals("保存成功", toast());
    }

    /** Issue 27: a dismissed permission request, a picked photo that can't be read (both crashed) and a failed upload. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void proofPhotoSurvivesADismissedRequestAnUnreadablePhotoAndAFailedUpload() throws Exception {
        call("/orderInfo/insertOrderInfo", "addressId", "1", "paymentWay", "4", "cartId", "sku201x1",
                "collectId", "1", "deliveryTime", "", "invoiceId", "0");
        PaymentProveActivity prove = start(PaymentProveActivity.class, "id", "1");
        click(prove, R.id.paymentprove_img);
        // Empty permission and result arrays stand for a dismissed request; the screen answers
        // with a hint to allow the camera in app management.
        prove.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("在应用管理中可以打开“相机”访问权限！", toast());
        click(prove, R.id.paymentprove_img);
        allow(prove);
        // Picks from the gallery and returns a URI for a file that does not exist; settle lets the
        // failed read run its course.
        click(ShadowDialog.getLatestDialog(), R.id.zhaopiantuku_mypop);
        shadowOf(prove).receiveResult(shadowOf(prove).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("gone.png"))));
        settle();
        // With the upload endpoint failing, a taken photo ends with the network error toast and
        // the progress dialog dismissed.
        failing("/orderPaymentInfo/uploadImg");
        click(prove, R.id.paymentprove_img);
        takePhoto(prove);
        assertEquals("网络连接错误！", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
