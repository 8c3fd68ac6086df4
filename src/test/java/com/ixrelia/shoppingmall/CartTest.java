/*
 * Drives the goods detail screen, its spec-sheet dialog and the main screen's cart tab under
 * Robolectric against the test server from MallTestCase, then checks both the views and the
 * server's carts table. Tests set up state with login and inCart, open screens through detail,
 * sheet or cart, and act through click, pick and type. The helpers find cart rows and the sheet's
 * two spec grids by their position among the views. Each pick calls settle before returning, so
 * the step after it sees the sheet's reaction, and what a tap wrote is read back from
 * server.store().
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.AllEvaluateActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.OrderActivity;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: product detail, specs, add to cart, buy now, the reviews list and the cart tab. */
public class CartTest extends MallTestCase {

    // Job 1
    @Test
    public void detailShowsTheProductAtTheUsersPrice() throws Exception {
        // The first argument of inCart is the user, as the cart test shows when user 4's row stays
        // out of user 3's cart; this puts one row in user 1's cart for the badge check at the end.
        login(1);
        inCart(1, "701", 1);
        ShopDetailActivity detail = detail("1");
        assertEquals("五常有机大米", text(detail, R.id.shop_name));
        // The list price and the logged-in user's price sit in different fields; a guest sees a
        // login prompt in shop_money instead, as the guest test checks.
        assertEquals("¥ 88.00", text(detail, R.id.mshopprice));
        assertEquals("55.00", text(detail, R.id.shop_money));
        assertEquals("月销326笔", text(detail, R.id.mshoppricenumber));
        assertEquals("用户评价（2）", text(detail, R.id.haopinnumber_kuohao));
        assertTrue(texts(detail).contains("包装结实，物流很快。"));
        // The first child of mshop_img is the ViewPager of images, and a count of 1 means one
        // image page.
        assertEquals(1, ((ViewPager) ((ViewGroup) detail.findViewById(R.id.mshop_img)).getChildAt(0)).getAdapter().getCount());
        assertEquals("1", text(detail, R.id.tv_shopCartCount));
        // The description is not in the layout but in a page the WebView loads from the server, so
        // the test checks the loaded URL and then fetches that same URL itself to check its
        // content.
        String page = server.url() + "/shopGoodsInfo/viewShopGoodsContent?id=1";
        assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.ShopDetailWebView)).getLastLoadedUrl());
        // try-with-resources closes the OkHttp response once its body has been read.
        try (Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(page).build()).execute()) {
            assertTrue(response.body().string().contains("东北稻花香 当季新米。正品保障"));
        }
    }

    // Job 2
    @Test
    public void specSheetResolvesTheSkuAndStepsTheQuantity() throws Exception {
        login(3);
        Dialog sheet = sheet("8", R.id.toggle_addCard);
        pick(sheet, "黑色");
        pick(sheet, "500ml");
        // The summary line shows the two chosen specs and the stock of the SKU they resolve to.
        assertEquals("已选规格: 黑色  500ml   库存: 10", text(sheet, R.id.shopdetail_select_sku_tv));
        assertEquals("价格：￥ 99.00", text(sheet, R.id.dialog_money));
        // The quantity starts at 1: two adds and one subtract give 1 + 1 + 1 - 1 = 2.
        click(sheet, R.id.addsubview_dialog_tv_add);
        click(sheet, R.id.addsubview_dialog_tv_add);
        click(sheet, R.id.addsubview_dialog_tv_sub);
        assertEquals("2", text(sheet, R.id.addsubview_dialog_et_input));
    }

    // Job 3
    @Test
    public void addToCartLandsInTheServersCart() throws Exception {
        login(3);
        ShopDetailActivity detail = detail("1");
        // This repeats what sheet does but keeps the detail screen, whose cart badge is checked
        // after the add.
        click(detail, R.id.toggle_addCard);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Goods 1 has a single spec level, so one pick resolves the SKU, here 102 as the stored
        // row shows.
        pick(sheet, "10kg");
        click(sheet, R.id.addsubview_dialog_tv_add);
        click(sheet, R.id.addshopcart);
        assertEquals("加入购物车成功", toast());
        // The table prints as a list of row maps; the expected row pins the user, the goods, the
        // resolved SKU, generated ID 1 and quantity 2 (1 plus one add).
        assertEquals("[{USER_ID=3, GOODS_ID=1, SKU_ID=102, ID=1, NUMBER=2}]", server.store().table("carts").toString());
        // The new row holds quantity 2 but the badge reads 1, so the badge counts cart rows, not
        // units.
        assertEquals("1", text(detail, R.id.tv_shopCartCount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_shopCartCount).getVisibility());
    }

    // Job 4
    @Test
    public void buyNowOpensTheOrderWithSkuAndQuantity() throws Exception {
        login(3);
        Dialog sheet = sheet("1", R.id.toggle_submet);
        pick(sheet, "5kg");
        click(sheet, R.id.addsubview_dialog_tv_add);
        clickText(sheet, "立即购买");
        // Buy-now passes skuId and number with an empty cartId; checkout from the cart tab passes
        // the reverse.
        assertStarted(OrderActivity.class, "activity", "ShopDetailActivity", "skuId", "101", "number", "2", "cartId", "");
    }

    // Job 5
    @Test
    public void allReviewsWithTheirThreeFilters() {
        // No login here: the review list opens for a guest.
        ShopDetailActivity detail = detail("1");
        click(detail, R.id.pingjiagengduo);
        Activity reviews = next();
        assertTrue(reviews instanceof AllEvaluateActivity);
        assertTrue(texts(reviews).containsAll(java.util.Arrays.asList("包装结实，物流很快。", "米粒饱满，煮饭很香，会回购。")));
        // The filter taps are made by label; the first keeps only the review with pictures, the
        // second only the one without.
        clickText(reviews, "有图");
        assertTrue(texts(reviews).contains("米粒饱满，煮饭很香，会回购。"));
        assertFalse(texts(reviews).contains("包装结实，物流很快。"));
        clickText(reviews, "无图");
        assertTrue(texts(reviews).contains("包装结实，物流很快。"));
        assertFalse(texts(reviews).contains("米粒饱满，煮饭很香，会回购。"));
    }

    // Job 6
    @Test
    public void cartTabTotalsTheCheckedRowsAndChecksThemOut() throws Exception {
        // Rows get IDs 1, 2 and 3 in this order; IDs 1 and 3 belong to user 3 and ID 2 to user 4,
        // which is why checkout sends "1,3".
        inCart(3, "101", 2);
        inCart(4, "201", 1);
        inCart(3, "702", 1);
        Activity main = cart();
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("五常有机大米", "纯棉毛巾", "白色 大号", "X 2")));
        assertFalse(texts(main).contains("天然山泉水"));
        // Tapping the row's layout checks it, and the total then covers that row only.
        click(row(main, 0).findViewById(R.id.item_shoppingcarlist_rl));
        assertEquals("¥ 136.00", text(main, R.id.tv_total_big));
        click(main, R.id.shoppingcar_ll_selectall);
        // With every row checked the total grows by 171.90 - 136.00 = 35.90, the second row's
        // share.
        assertEquals("¥ 171.90", text(main, R.id.tv_total_big));
        clickText(main, "去结账");
        assertStarted(OrderActivity.class, "activity", "MallCartFragment", "skuId", "", "number", "", "cartId", "1,3");
    }

    // Rules and error paths

    /** S2: a guest's + in the spec sheet crashed on the empty price. */
    @Test
    public void guestSeesNoPriceStepsTheQuantityAndBuyNowSendsToLogin() {
        ShopDetailActivity detail = detail("1");
        // A guest sees a login prompt where the user's price goes, yet the spec sheet must still
        // step the quantity below.
        assertEquals("登录查看价格", text(detail, R.id.shop_money));
        click(detail, R.id.toggle_submet);
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet, "5kg");
        // The quantity steps from 1 to 2 even though the guest's price is empty.
        click(sheet, R.id.addsubview_dialog_tv_add);
        assertEquals("2", text(sheet, R.id.addsubview_dialog_et_input));
        clickText(sheet, "立即购买");
        assertEquals("请先登录", toast());
        // The blocked purchase starts the login screen.
        assertStarted(LoginActivity.class);
    }

    /** S5 (detail): the second spec grid shows the options the server offers for the first. */
    @Test
    public void secondSpecGridShowsWhatIsInStockForTheFirst() throws Exception {
        login(3);
        Dialog sheet = sheet("7", R.id.toggle_addCard);
        pick(sheet, "蓝色");
        // options lists the second grid's names as they stand after the first pick.
        assertEquals("[小号]", options(sheet, 1).toString());
    }

    /** Issue 27: a tap before the details have come opens nothing (it crashed), and the sheet opens once they have. */
    @Test
    public void specSheetWaitsForTheDetails() {
        // startAndTap taps the button as the screen starts; the test only has to get through
        // without an exception, and the later tap must open a sheet, since pick throws when the
        // option is missing.
        ShopDetailActivity detail = startAndTap(ShopDetailActivity.class, R.id.toggle_addCard, "name", "商品详情", "id", "1");
        click(detail, R.id.toggle_addCard);
        pick(ShadowDialog.getLatestDialog(), "5kg");
    }

    /** Issue 27: a new first spec needs the second again (the old SKU was added); a cleared quantity steps from 0. */
    @Test
    public void changedFirstSpecAndClearedQuantity() throws Exception {
        login(3);
        Dialog sheet = sheet("8", R.id.toggle_addCard);
        pick(sheet, "黑色");
        pick(sheet, "500ml");
        // Clearing the input sets up the check that - and + start from nothing.
        type(sheet, R.id.addsubview_dialog_et_input, "");
        pick(sheet, "银色");
        // From the cleared field, - then + leaves 1.
        click(sheet, R.id.addsubview_dialog_tv_sub);
        click(sheet, R.id.addsubview_dialog_tv_add);
        assertEquals("1", text(sheet, R.id.addsubview_dialog_et_input));
        // Only the first spec is chosen after the change, so the add is refused with a toast.
        click(sheet, R.id.addshopcart);
        assertEquals("请选择好规格", toast());
        pick(sheet, "500ml");
        click(sheet, R.id.addshopcart);
        // With the second spec picked again the add goes through with the new SKU and quantity 1.
        assertEquals("[{USER_ID=3, GOODS_ID=8, SKU_ID=802, ID=1, NUMBER=1}]", server.store().table("carts").toString());
    }

    @Test
    public void addingMoreThanTheStockIsRefused() throws Exception {
        // The stock of this SKU is 10, as the summary line in the spec-sheet test shows, so typing
        // 11 must be refused and the carts table stay empty.
        login(3);
        Dialog sheet = sheet("8", R.id.toggle_addCard);
        pick(sheet, "黑色");
        pick(sheet, "500ml");
        type(sheet, R.id.addsubview_dialog_et_input, "11");
        click(sheet, R.id.addshopcart);
        assertEquals("库存不足", toast());
        assertTrue(server.store().table("carts").isEmpty());
    }

    @Test
    public void cartQuantityChangeIsSaved() throws Exception {
        inCart(3, "101", 2);
        Activity main = cart();
        View row = row(main, 0);
        // Edit mode is opened first; + takes the quantity from 2 to 3 and OK saves it.
        click(row.findViewById(R.id.gotoeditor_after));
        click(row.findViewById(R.id.card_addsubview_dialog_tv_add));
        click(row.findViewById(R.id.editor_okTv));
        assertEquals("修改成功", toast());
        // row reads the stored row with ID 1; NUMBER is held as a Long, hence 3L.
        assertEquals(3L, row("carts", 1).get("NUMBER"));
        assertTrue(texts(main).contains("X 3"));
    }

    /** S3 and S5 (cart): the spec change goes to the tapped row, from the options offered. */
    @Test
    public void cartSpecChangeIsSavedOnTheTappedRow() throws Exception {
        // Row 0 is SKU 101 (ID 1) and row 1 is SKU 701 (ID 2); the change on row 1 must touch ID 2
        // only.
        inCart(3, "101", 1);
        inCart(3, "701", 1);
        Activity main = cart();
        click(row(main, 1).findViewById(R.id.tv_taocan_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet, "蓝色");
        assertEquals("[小号]", options(sheet, 1).toString());
        pick(sheet, "小号");
        click(sheet, R.id.addshopcart);
        assertEquals("703", row("carts", 2).get("SKU_ID"));
        assertEquals("101", row("carts", 1).get("SKU_ID"));
        // The row's own OK then keeps the new spec.
        click(row(main, 1).findViewById(R.id.gotoeditor_after));
        // Saving the row's quantity afterwards must not write back the SKU it showed before the
        // spec change.
        click(row(main, 1).findViewById(R.id.editor_okTv));
        assertEquals("703", row("carts", 2).get("SKU_ID"));
    }

    /** S4: after a two-level item, a one-level item's spec resolves its own SKU. */
    @Test
    public void cartSpecSheetStartsAfreshForEachItem() throws Exception {
        // The order is the reverse of the previous test: the two-level item comes first, and a
        // single pick on the one-level item must then resolve its own SKU.
        inCart(3, "701", 1);
        inCart(3, "101", 1);
        Activity main = cart();
        click(row(main, 0).findViewById(R.id.tv_taocan_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        pick(sheet, "白色");
        pick(sheet, "大号");
        click(sheet, R.id.addshopcart);
        click(row(main, 1).findViewById(R.id.tv_taocan_ll));
        sheet = ShadowDialog.getLatestDialog();
        pick(sheet, "10kg");
        click(sheet, R.id.addshopcart);
        assertEquals("702", row("carts", 1).get("SKU_ID"));
        assertEquals("102", row("carts", 2).get("SKU_ID"));
    }

    /** An emptied quantity field: + and - start from nothing, OK and the sheet's 完成 save nothing. */
    @Test
    public void emptiedQuantityIsNeitherACrashNorSaved() throws Exception {
        inCart(3, "101", 2);
        Activity main = cart();
        View row = row(main, 0);
        TextView input = (TextView) row.findViewById(R.id.card_addsubview_dialog_et_input);
        click(row.findViewById(R.id.gotoeditor_after));
        // The field is cleared directly while the row is in edit mode.
        input.setText("");
        // - then + from an empty field gives 1.
        click(row.findViewById(R.id.card_addsubview_dialog_tv_sub));
        click(row.findViewById(R.id.card_addsubview_dialog_tv_add));
        assertEquals("1", input.getText().toString());
        // The field is cleared again before OK, which must save nothing; the stored quantity is
        // still 2 at the end.
        input.setText("");
        click(row.findViewById(R.id.editor_okTv));
        click(row(main, 0).findViewById(R.id.tv_taocan_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's quantity is emptied too, so its confirm button must not write the new spec
        // either: both NUMBER and SKU_ID keep their old values.
        type(sheet, R.id.addsubview_dialog_et_input, "");
        pick(sheet, "10kg");
        click(sheet, R.id.addshopcart);
        assertEquals(2L, row("carts", 1).get("NUMBER"));
        assertEquals("101", row("carts", 1).get("SKU_ID"));
        // The sheet stays usable: + from its empty field gives 1.
        click(sheet, R.id.addsubview_dialog_tv_add);
        assertEquals("1", text(sheet, R.id.addsubview_dialog_et_input));
    }

    /** Select-all before the cart has come (the server holds its answer) totals nothing. */
    @Test
    public void selectAllBeforeTheCartArrives() throws Exception {
        login(3);
        inCart(3, "101", 2);
        Activity main = start(MallMainActivity.class);
        // While the test holds the server's monitor the cart reply is kept back, so select-all
        // runs on an empty list and the total stays 0.00; once the block ends, settle lets the
        // reply arrive.
        synchronized (server) {
            main.findViewById(R.id.tab_cart).performClick();
            // Running the main looper lets the tab tap send its request while the monitor is held.
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.shoppingcar_ll_selectall).performClick();
            assertEquals("¥ 0.00", text(main, R.id.tv_total_big));
        }
        settle();
        assertTrue(texts(main).contains("X 2"));
    }

    @Test
    public void pullingDownReloadsTheCart() throws Exception {
        inCart(3, "101", 1);
        Activity main = cart();
        // A row added after the tab has loaded shows only once pull-down (true) reloads the list.
        inCart(3, "201", 4);
        pull(main.findViewById(R.id.shoppingcar_lv), true);
        assertTrue(texts(main).contains("X 4"));
    }

    /** Leaving the app before the cart or a quantity's answer comes (the server holds it) is no crash. */
    @Test
    public void leavingBeforeTheCartComes() throws Exception {
        login(3);
        inCart(3, "101", 2);
        // setup takes the activity through create, start and resume so it can be paused and
        // destroyed later.
        ActivityController<MallMainActivity> main = Robolectric.buildActivity(MallMainActivity.class).setup();
        settle();
        synchronized (server) {
            main.get().findViewById(R.id.tab_cart).performClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(300); // the request is on its way
            // The activity is torn down while its request is held, so the reply lands on a
            // destroyed screen.
            main.pause().stop().destroy();
        }
        // Advancing the clock lets any delayed work from the late reply run before a new screen is
        // built.
        advance(1000);
        main = Robolectric.buildActivity(MallMainActivity.class).setup();
        click(main.get(), R.id.tab_cart);
        // + takes the row from 2 to 3, and OK is then sent while the server is held.
        click(row(main.get(), 0).findViewById(R.id.card_addsubview_dialog_tv_add));
        synchronized (server) {
            row(main.get(), 0).findViewById(R.id.editor_okTv).performClick();
            Thread.sleep(300);
            main.pause().stop().destroy();
        }
        settle();
        // The save still reaches the server although the screen that sent it was destroyed.
        assertEquals(3L, row("carts", 1).get("NUMBER"));
    }

    @Test
    public void deleteRemovesTheCheckedRowsOnTheServer() throws Exception {
        inCart(3, "101", 1);
        inCart(3, "701", 1);
        Activity main = cart();
        // This switches the cart into the mode that offers the delete action tapped below.
        click(main, R.id.shoppingcar_tv);
        click(row(main, 0).findViewById(R.id.item_shoppingcarlist_rl));
        clickText(main, "删除选中项");
        // The confirmation dialog's OK button carries out the delete.
        click(ShadowDialog.getLatestDialog(), R.id.quxiao_relogin_dialog_ok);
        assertEquals(1, server.store().table("carts").size());
        // Only the unchecked row, ID 2, is left.
        assertEquals(2L, server.store().table("carts").get(0).get("ID"));
        assertFalse(texts(main).contains("五常有机大米"));
    }

    @Test
    public void nothingCheckedIsNeitherBoughtNorDeleted() throws Exception {
        inCart(3, "101", 1);
        Activity main = cart();
        clickText(main, "去结账");
        assertEquals("请选择购买的物品", toast());
        // nextIntent may be null, so String.valueOf keeps the check from throwing.
        assertFalse(String.valueOf(nextIntent()).contains("OrderActivity"));
        click(main, R.id.shoppingcar_tv);
        clickText(main, "删除选中项");
        click(ShadowDialog.getLatestDialog(), R.id.quxiao_relogin_dialog_ok);
        // The delete with nothing checked is refused and the table keeps its one row.
        assertEquals("请选中商品", toast());
        assertEquals(1, server.store().table("carts").size());
    }

    // Helpers

    private ShopDetailActivity detail(String id) {
        // The detail screen is started with a title and the goods id as extras.
        return start(ShopDetailActivity.class, "name", "商品详情", "id", id);
    }

    /** The spec sheet that this button opens on the goods' detail screen. */
    private Dialog sheet(String id, int button) {
        // Each call starts a new detail screen, so the sheet belongs to that screen.
        click(detail(id), button);
        return ShadowDialog.getLatestDialog();
    }

    /** The cart tab of the main screen, logged in as user 3. */
    private Activity cart() throws Exception {
        // Logging in before the main screen starts lets the cart tab load user 3's rows.
        login(3);
        Activity main = start(MallMainActivity.class);
        click(main, R.id.tab_cart);
        return main;
    }

    private View row(Activity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.shoppingcar_lv);
        // A ListView's children are only the laid-out rows, so the position is shifted by the
        // header count and the first visible position; with one header and none scrolled off, row
        // 1 is child 2.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** Taps the spec option with this name in the sheet. */
    private void pick(Dialog sheet, String name) {
        // Level 0 is searched before level 1, so a name in both grids is picked from the first.
        for (int level = 0; level < 2; level++) {
            GridView grid = grid(sheet, level);
            List<String> names = options(sheet, level);
            if (grid != null && names.contains(name)) {
                int position = names.indexOf(name);
                // The grid gets a freshly built item view, as its item listener would from a real
                // tap.
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                // Settling before returning lets the sheet finish its reaction, such as loading
                // the second level's options.
                settle();
                return;
            }
        }
        // The failure message lists both levels' names to show what was on offer.
        throw new AssertionError("no spec " + name + " in " + options(sheet, 0) + options(sheet, 1));
    }

    private List<String> options(Dialog sheet, int level) {
        List<String> names = new ArrayList<>();
        GridView grid = grid(sheet, level);
        // A missing grid gives an empty list, which prints as "[]".
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return names;
    }

    private GridView grid(Dialog sheet, int level) {
        ViewGroup specs = (ViewGroup) sheet.findViewById(R.id.dialog_shopdetail_fl);
        // Each child of the spec layout is one spec level; an index past the last child yields
        // null instead of an exception.
        View section = level < specs.getChildCount() ? specs.getChildAt(level) : null;
        return section == null ? null : (GridView) section.findViewById(R.id.specifications_list);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }
}
