/*
 * Exercises the My Orders screens against the test server. It covers the tabbed order lists
 * filtered by status and paged ten at a time, the per-row actions, the order detail, writing
 * reviews with photos, and the server's rules on status changes and reviews. The order helper
 * creates orders through the real order API, then sets their status by writing the stored row
 * directly. The tab helpers reach into the pager's fragments, so each status tab's list can be
 * read without being shown, and row counts exclude footer views. As the tests use them, tab 0
 * shows all orders, tab 1 status "0", tab 3 status "1", tab 4 status "2" and tab 5 status "3".
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.AddEvaluateActivity;
import com.ixrelia.shoppingmall.Activity.AllEvaluateActivity;
import com.ixrelia.shoppingmall.Activity.HomeOidleActivity;
import com.ixrelia.shoppingmall.Activity.OidleDetailActivity;
import com.ixrelia.shoppingmall.Activity.PayActivity;
import com.ixrelia.shoppingmall.Activity.PaymentProveActivity;
import com.ixrelia.shoppingmall.Activity.ShopGoodsDetailActivity;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;

public class MyOrdersTest extends MallTestCase {

    @Before
    public void loginAsShopMember() throws Exception {
        login(3);
    }

    /** Orders the goods of cartId ("sku101x2" or cart row ids) for the logged-in user, then gives it the status. */
    private Map<String, Object> order(String cartId, String status) throws Exception {
        // Uses the logged-in user's stored address and payment way "3". The server answers with
        // the new order's id, and that stored row is then given the status directly. The returned
        // map is the stored row, so later assertions see server changes through it.
        Map<String, Object> reply = call("/orderInfo/insertOrderInfo", "addressId", "" + server.store().find("addresses", "userId", pref("user_id")).get("id"),
                "paymentWay", "3", "cartId", cartId, "deliveryTime", "", "invoiceId", "1");
        Map<String, Object> order = row("orders", ((Number) reply.get("orderId")).longValue());
        order.put("ORDER_STATUS", status);
        return order;
    }

    private View tab(HomeOidleActivity orders, int index) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.homealloidle_viewpager);
        // Reads a tab's fragment view through the pager adapter, so a tab can be inspected without
        // being the current page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private void select(HomeOidleActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.homealloidle_tablayout)).getTabAt(index).select();
        // Selecting a tab triggers its load; settle lets the answer arrive before any assertion.
        settle();
    }

    private ListView list(HomeOidleActivity orders, int index) {
        return (ListView) tab(orders, index).findViewById(R.id.oidle_listview);
    }

    private static int rows(ListView list) {
        // The list carries footer views for its load-more state; getCount includes them, but the
        // order count must not.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersOpenFromTheMeTabByStatusPageByPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            order("sku201x1", "0");
        }
        order("sku101x2", "1");
        // Order 13 is copied as an order of user 5, still at status "1". The status-"1" tab must
        // show only one row, so the list is filtered by owner.
        Map<String, Object> others = new LinkedHashMap<>(row("orders", 13));
        others.put("USER_ID", 5L);
        server.store().insert("orders", "ID", others);
        RecyclerView grid = (RecyclerView) meTab().findViewById(R.id.mallme_fg_grid);
        // The first cell of the Me tab's grid opens My Orders on pager item 1, the unpaid tab.
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        HomeOidleActivity orders = (HomeOidleActivity) next();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.homealloidle_viewpager)).getCurrentItem());

        ListView unpaid = list(orders, 1);
        assertEquals(10, rows(unpaid));
        View row = unpaid.getChildAt(0);
        assertEquals("天然山泉水", text(row, R.id.shop_name));
        // One unit of sku 201 is priced ¥36.00.
        assertEquals("￥36.00", text(row, R.id.tv_Price));
        assertEquals("共1件商品，总金额：", text(row, R.id.malloidle_shangpnumber));
        assertEquals("去付款", text(row, R.id.malloidle_submit));
        // Pulling up adds the last two orders. A second pull finds nothing, keeps 12 and shows the
        // end-of-list message.
        pull(tab(orders, 1).findViewById(R.id.dataifg_pr), false);
        assertEquals(12, rows(unpaid));
        pull(tab(orders, 1).findViewById(R.id.dataifg_pr), false);
        assertEquals(12, rows(unpaid));
        assertEquals("没有更多订单", text(tab(orders, 1), R.id.outmore));

        // Tab 0 lists every status, so it also shows a first page of 10 out of 13.
        assertEquals(10, rows(list(orders, 0)));
        assertEquals(1, rows(list(orders, 3)));
        assertEquals("五常有机大米", text(list(orders, 3).getChildAt(0), R.id.shop_name));
        // Tab 2 has no orders in this setup and shows its empty view.
        assertEquals(0, rows(list(orders, 2)));
        assertEquals(View.VISIBLE, tab(orders, 2).findViewById(R.id.DATAIL_Empty_View).getVisibility());
    }

    @Test
    public void pullingDownReloadsTheOrders() throws Exception {
        order("sku201x1", "0");
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "待付款");
        assertEquals(1, rows(list(orders, 1)));
        order("sku101x1", "0");
        // Pulling down reloads the page, so the order added after loading appears.
        pull(tab(orders, 1).findViewById(R.id.dataifg_pr), true);
        assertEquals(2, rows(list(orders, 1)));
    }

    @Test
    public void rowActionsPayProveCancelConfirmEvaluateAndDetail() throws Exception {
        order("sku201x1", "0");
        // Order 2 is switched to payment way "4" so its row offers proof upload. Rows come newest
        // first, so it sits at position 0 and order 1 (way "3") sits below it.
        order("sku101x1", "0").put("PAYMENT_WAY", "4");
        order("sku101x1", "2");
        order("sku201x1", "3");
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "待付款");
        ListView unpaid = list(orders, 1);
        View offline = unpaid.getChildAt(0), balance = unpaid.getChildAt(1);
        assertEquals("上传凭证", text(offline, R.id.malloidle_submit));
        click(offline.findViewById(R.id.malloidle_submit));
        assertStarted(PaymentProveActivity.class, "id", "2");
        // Offline rows carry a second button, which goes straight to payment for the same order.
        click(offline.findViewById(R.id.malloidle_submits));
        assertStarted(PayActivity.class, "id", "2");
        click(balance.findViewById(R.id.malloidle_submit));
        // The pay screen receives the order id, the formatted price and the goods name.
        assertStarted(PayActivity.class, "id", "1", "money", "36.00", "goosdname", "天然山泉水");
        click(balance.findViewById(R.id.malloidlelayout));
        assertStarted(OidleDetailActivity.class, "id", "1");

        // Cancelling sets status "5" and drops the row from the unpaid tab; sku 201's stock is
        // then read back as 199.
        click(balance.findViewById(R.id.cancensubmit));
        assertEquals("订单已取消", toast());
        assertEquals(1, rows(unpaid));
        assertEquals("5", row("orders", 1).get("ORDER_STATUS"));
        assertEquals(199L, row("skus", 201).get("stockCount"));

        select(orders, 4);
        // Tab 4 holds order 3 at status "2"; confirming receipt moves it to "3" and out of that
        // tab.
        click(list(orders, 4).getChildAt(0).findViewById(R.id.malloidle_submit));
        assertEquals("已确认收货", toast());
        assertEquals(0, rows(list(orders, 4)));
        assertEquals("3", row("orders", 3).get("ORDER_STATUS"));

        select(orders, 5);
        // Tab 5 now holds orders 3 and 4, both at status "3". The newer one, order 4, is row 0 and
        // opens the review screen.
        assertEquals(2, rows(list(orders, 5)));
        click(list(orders, 5).getChildAt(0).findViewById(R.id.malloidle_submit));
        assertStarted(AddEvaluateActivity.class, "id", "4");
    }

    @Test
    public void orderDetailShowsTheOrderCopiesTheTrackingNumberAndActs() throws Exception {
        // With goods 1's postage set to 8.0, the totals work out as follows: two units at 68.00
        // give ¥136.00, plus ¥8.00 postage and the listed ¥0.00, for ¥144.00.
        row("goods", 1).put("POST_PRICE", 8.0);
        Map<String, Object> shipped = order("sku101x2", "2");
        shipped.put("LOGISTICS_NAME", "顺丰速运");
        shipped.put("LOGISTICS_NUMBER", "SF1234567890");
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "待收货");
        click(list(orders, 4).getChildAt(0).findViewById(R.id.malloidlelayout));
        Activity detail = next();
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("已发货", "张三", "13800000003",
                "浙江省杭州市西湖区文三路100号", "顺丰速运:SF1234567890", "五常有机大米", "X2", "个人", "¥136.00", "¥8.00",
                "¥0.00", "￥144.00", "" + shipped.get("ORDER_NO"), "" + shipped.get("CREATE_TIME"), "确认收货")));
        click(detail, R.id.copy_no);
        assertEquals("复制成功", toast());
        // The tracking number lands on the system clipboard.
        assertEquals("SF1234567890", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(detail, R.id.goodsRelativelayout);
        Activity goods = next();
        assertTrue(goods instanceof ShopGoodsDetailActivity);
        // The goods screen opened from the detail shows the ordered price and quantity.
        assertTrue(texts(goods).containsAll(Arrays.asList("五常有机大米", "¥ 68.00", "X 2")));
        // For a shipped order the main button confirms receipt and closes the detail.
        click(detail, R.id.malloidle_submit);
        assertEquals("已确认收货", toast());
        assertTrue(detail.isFinishing());
        assertEquals("3", shipped.get("ORDER_STATUS"));

        Map<String, Object> unpaid = order("sku201x1", "0");
        // An unpaid order's detail offers payment and cancel instead.
        detail = start(OidleDetailActivity.class, "id", "" + unpaid.get("ID"));
        click(detail, R.id.malloidle_submit);
        assertStarted(PayActivity.class, "id", "2");
        click(detail, R.id.cancensubmit);
        assertEquals("订单已取消", toast());
        assertTrue(detail.isFinishing());
        assertEquals("5", unpaid.get("ORDER_STATUS"));
    }

    @Test
    public void writeAReviewWithPhotos() throws Exception {
        // Cart rows 1 and 2 become one order through the comma-separated cart ids.
        inCart(3, "101", 1);
        inCart(3, "201", 1);
        Map<String, Object> order = order("1,2", "3");
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "待评价");
        click(list(orders, 5).getChildAt(0).findViewById(R.id.malloidle_submit));
        Activity review = next();
        assertTrue(review instanceof AddEvaluateActivity);
        ListView goods = (ListView) review.findViewById(R.id.addvaluate_listview);
        assertEquals(2, goods.getCount());

        // The first goods row gets a tap on its option, a text and two photos; the second row is
        // left untouched so its defaults can be checked.
        click(goods.getChildAt(0).findViewById(R.id.goods_zhonging_ll));
        ((EditText) goods.getChildAt(0).findViewById(R.id.edittext_evaluate)).setText("米不错，包装一般");
        click(goods.getChildAt(0).findViewById(R.id.shangchuantup1));
        allow(review);
        // Picking yields no file, so the failure toast appears, and the next tap can still take a
        // photo.
        pickNoFile(review);
        assertEquals("获取图片失败", toast());
        click(goods.getChildAt(0).findViewById(R.id.shangchuantup1));
        takePhoto(review);
        assertEquals("上传成功！", toast());
        click(goods.getChildAt(0).findViewById(R.id.shangchuantup2));
        takePhoto(review);
        assertEquals("上传成功！", toast());
        ((RatingBar) review.findViewById(R.id.ratingbar_2)).setRating(4);
        click(review, R.id.evaluatesubmit);
        assertEquals("评价成功", toast());
        assertTrue(review.isFinishing());
        assertEquals("4", order.get("ORDER_STATUS"));
        assertTrue(texts(start(AllEvaluateActivity.class, "id", "1")).contains("米不错，包装一般"));

        // One review row is stored per ordered goods: rice first, water second.
        List<Map<String, Object>> reviews = server.store().findAll("appraises", "ORDER_ID", order.get("ID"));
        assertEquals(2, reviews.size());
        Map<String, Object> rice = reviews.get(0), water = reviews.get(1);
        assertEquals(Arrays.asList(1L, "2", "米不错，包装一般", 5L, 4L, 5L, "张小店"), Arrays.asList(rice.get("GOODS_ID"),
                rice.get("TYPE"), rice.get("CONTENT"), rice.get("GOODS_SCORE"), rice.get("SERVICE_SCORE"), rice.get("TIME_SCORE"),
                rice.get("NICK_NAME")));
        // The photos are stored as one comma-joined string.
        String[] photos = String.valueOf(rice.get("APPRAISES_ANNEX")).split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[1].startsWith(server.url() + "/upload/"));
        // The untouched goods keeps type "1", no text and no photos.
        assertEquals(Arrays.asList(2L, "1", "", ""), Arrays.asList(water.get("GOODS_ID"), water.get("TYPE"),
                water.get("CONTENT"), water.get("APPRAISES_ANNEX")));
    }

    // Rules and error paths the jobs rest on.

    @Test
    public void recycledRowsShowTheirOwnButtons() throws Exception {
        order("sku201x1", "0");
        order("sku101x1", "2");
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "全部");
        ListView all = list(orders, 0);
        // Row 0 is the shipped order, which must not show a cancel button.
        assertEquals(View.GONE, all.getChildAt(0).findViewById(R.id.cancensubmit).getVisibility());
        click(all.getChildAt(0).findViewById(R.id.malloidle_submit));
        assertEquals("已确认收货", toast());
        // After the confirm, row 0 holds the unpaid order, and its view must show that order's pay
        // text and a visible cancel button rather than the state of the row before it.
        View unpaid = all.getChildAt(0);
        assertEquals("去付款", text(unpaid, R.id.malloidle_submit));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.cancensubmit).getVisibility());
    }

    @Test
    public void twoQuickCancelsCancelEachTheirOwnOrder() throws Exception {
        order("sku201x1", "0");
        order("sku101x1", "0");
        ListView unpaid = list(start(HomeOidleActivity.class, "title", "待付款"), 1);
        // The app's threads are busy, so both taps come before the first request goes out.
        final CountDownLatch busy = new CountDownLatch(1);
        // One blocking task per pool thread fills the normal pool, so both cancel requests wait in
        // its queue until the latch opens.
        for (int i = 0; i < ThreadManager.getNormalPool().getMaximumPoolSize(); i++) {
            ThreadManager.getNormalPool().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        // Both taps happen while the pool is blocked, and each queued request must still carry its
        // own row's order id.
        unpaid.getChildAt(0).findViewById(R.id.cancensubmit).performClick();
        unpaid.getChildAt(1).findViewById(R.id.cancensubmit).performClick();
        // Opening the latch lets the blockers finish and the queued cancels run.
        busy.countDown();
        settle();
        assertEquals("5", row("orders", 1).get("ORDER_STATUS"));
        assertEquals("5", row("orders", 2).get("ORDER_STATUS"));
        assertEquals(0, rows(unpaid));
    }

    @Test
    public void pullingUpATabWithoutOrdersSaysThereAreNoMore() {
        HomeOidleActivity orders = start(HomeOidleActivity.class, "title", "待评价");
        // Pulling up an empty tab must add no rows and keep the empty view.
        pull(tab(orders, 5).findViewById(R.id.dataifg_pr), false);
        assertEquals(0, rows(list(orders, 5)));
        assertEquals(View.VISIBLE, tab(orders, 5).findViewById(R.id.DATAIL_Empty_View).getVisibility());
    }

    @Test
    public void failedLoadsAndUploadsLeaveTheScreensUsable() throws Exception {
        Map<String, Object> order = order("sku101x1", "2");
        Activity review = start(AddEvaluateActivity.class, "id", "" + order.get("ID"));
        // Opening the review screen for a status "2" order reports that it is not awaiting review,
        // and submitting anyway must not crash.
        assertEquals("订单不是待评价状态", toast());
        click(review, R.id.evaluatesubmit);
        order.put("ORDER_STATUS", "3");
        review = start(AddEvaluateActivity.class, "id", "" + order.get("ID"));
        // From here the server is made to fail, so the upload and the detail load both take their
        // error paths.
        serverFails();
        click(((ListView) review.findViewById(R.id.addvaluate_listview)).getChildAt(0).findViewById(R.id.shangchuantup1));
        allow(review);
        takePhoto(review);
        assertEquals("上传失败！", toast());
        // The upload's progress dialog must close on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity detail = start(OidleDetailActivity.class, "id", "" + order.get("ID"));
        assertEquals("请求异常", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Copying with no detail loaded must not crash.
        click(detail, R.id.copy_no);
    }

    @Test
    public void agentsSeeTheirPricesInTheDetailsGoodsList() throws Exception {
        // User 1 is charged its own price: 55.00 a unit, so two units make ¥110.00, and the goods
        // list shows that price too.
        login(1);
        Map<String, Object> order = order("sku101x2", "1");
        Activity detail = start(OidleDetailActivity.class, "id", "" + order.get("ID"));
        assertEquals("￥110.00", text(detail, R.id.oidledetailaddressuserheji1));
        click(detail, R.id.goodsRelativelayout);
        assertTrue(texts(next()).containsAll(Arrays.asList("¥ 55.00", "X 2")));
    }

    @Test
    public void statusChangesAndReviewsFollowTheOrderAndItsOwner() throws Exception {
        Map<String, Object> unpaid = order("sku101x1", "0"), shipped = order("sku101x1", "2");
        String refused = "订单当前状态不能进行此操作";
        // Moves from the wrong state are refused: the shipped order 2 cannot be cancelled (5), and
        // the unpaid order 1 can neither be received (3) nor reviewed (4).
        assertEquals(refused, call("/orderInfo/updateOrderStatus", "id", "2", "orderStatus", "5").get("return_msg"));
        assertEquals(refused, call("/orderInfo/updateOrderStatus", "id", "1", "orderStatus", "3").get("return_msg"));
        assertEquals(refused, call("/orderInfo/updateOrderStatus", "id", "1", "orderStatus", "4").get("return_msg"));
        assertEquals("订单不是待评价状态", call("/shopGoodsAppraises/orderGoodsAppraises", "orderId", "2").get("return_msg"));
        shipped.put("ORDER_STATUS", "3");
        // The template's two %s slots take the time score and the sku id. With isShow "0" the
        // stored nickname is the anonymous one, as checked below.
        String review = "{\"orderId\":\"2\",\"goodsScore\":\"5\",\"serviceScore\":\"5\",\"timeScore\":\"%s\",\"isShow\":\"0\","
                + "\"mEvaluateList\":[{\"goodsSkuId\":\"%s\",\"content\":\"\",\"appraisesAnnex\":\"\",\"type\":\"1\"}]}";
        // A zero score and a sku that is not in the order are each refused, and neither stores a
        // review.
        assertEquals("请为商品、服务和物流评分", call("/shopGoodsAppraises/insertAppraises", "appraisesStr", String.format(review, "0", "101")).get("return_msg"));
        assertEquals("评价的商品不在订单中", call("/shopGoodsAppraises/insertAppraises", "appraisesStr", String.format(review, "5", "201")).get("return_msg"));
        assertTrue(server.store().findAll("appraises", "ORDER_ID", 2).isEmpty());
        assertEquals("评价成功", call("/shopGoodsAppraises/insertAppraises", "appraisesStr", String.format(review, "5", "101")).get("return_msg"));
        assertEquals("匿名用户", server.store().find("appraises", "ORDER_ID", 2).get("NICK_NAME"));
        // A second review of the same order is refused once the first has moved the order out of
        // status "3".
        assertEquals("订单不是待评价状态", call("/shopGoodsAppraises/insertAppraises", "appraisesStr", String.format(review, "5", "101")).get("return_msg"));

        // As user 5, the order of user 3 counts as missing and keeps its status, and user 5 lists
        // no orders.
        login(5);
        assertEquals("订单不存在", call("/orderInfo/updateOrderStatus", "id", "1", "orderStatus", "5").get("return_msg"));
        assertEquals("0", unpaid.get("ORDER_STATUS"));
        assertEquals(0, ((List<?>) call("/orderInfo/queryAllOrder", "orderStatus", "", "page", "1").get("orderlist")).size());
    }
}
