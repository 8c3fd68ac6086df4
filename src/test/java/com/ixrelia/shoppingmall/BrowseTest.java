/*
 * Robolectric tests for browsing: the home page's banner, ranking line, section lists and goods
 * grid; the section lists; the class tab; search; and how prices depend on the stored level. Three
 * further tests check the ranking query, searching by button, and the class tab's last page.
 * `addGoods` seeds copies of goods row 9 so that lists have enough rows to page, and the counts
 * asserted after each pull follow from those copies. The main screen's tabs reuse view ids, so
 * `layout` finds the pull layout with `shown`, a depth-first search that skips invisible subtrees.
 * `rows` subtracts the footer from the list count.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Activity.ListActivity;
import com.ixrelia.shoppingmall.Activity.RankingActivity;
import com.ixrelia.shoppingmall.Activity.RankingDetailActivity;
import com.ixrelia.shoppingmall.Activity.SearchActivity;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class BrowseTest extends MallTestCase {

    // Job 1
    @Test
    public void homeShowsTheServersAdsRankingSectionsAndGoods() {
        MallMainActivity main = start(MallMainActivity.class);
        tapBanner(main);
        // The banner page on screen leads to goods id 3.
        assertStarted(ShopDetailActivity.class, "id", "3");
        assertEquals("• 11月交易排名榜", text(main, R.id.loopertv));
        click(main, R.id.loopertv);
        assertStarted(RankingDetailActivity.class, "rankname", "11月交易排名榜");
        click(main, R.id.loopertv_rl);
        assertStarted(RankingActivity.class);
        // The popup's list holds the server's 3 rankings.
        assertEquals(3, ((ListView) rankPopup().findViewById(R.id.randlistview)).getAdapter().getCount());
        int[] mores = {R.id.hotmore_rl, R.id.newmore_rl, R.id.youhuimore_rl, R.id.initialmore_rl};
        String[] titles = {"热门产品", "新品上架", "特价促销", "积分兑换"};
        // For each of the four sections, both the title text and its "more" row open ListActivity
        // with the same title.
        for (int i = 0; i < 4; i++) {
            clickText(main, titles[i]);
            assertStarted(ListActivity.class, "title", titles[i]);
            click(main, mores[i]);
            assertStarted(ListActivity.class, "title", titles[i]);
        }
        clickText(main, "护手霜三支装");
        assertStarted(ShopDetailActivity.class, "id", "6");
        assertTrue(texts(main).contains("晴雨两用伞"));
        RecyclerView all = main.findViewById(R.id.mallhome_fg_good_grid_popularity);
        // The first page holds 10 goods, one pull brings the total to 12, and a second pull finds
        // nothing more and shows the end-of-list footer.
        assertEquals(10, all.getAdapter().getItemCount());
        pull(layout(main), false);
        assertEquals(12, all.getAdapter().getItemCount());
        pull(layout(main), false);
        assertEquals("没有更多商品", text(main, R.id.outmore));
        click(main, R.id.search_relalayoutmount);
        assertStarted(SearchActivity.class);
    }

    // Job 2
    @Test
    public void listTitlePicksTheQueryAndPullPages() {
        // Ten copies tagged `goods_xp` fill the 新品上架 list: its first page shows 10, and a pull
        // adds the remaining 3 for a total of 13.
        addGoods("goods_xp", 1, 10);
        MallMainActivity main = start(MallMainActivity.class);
        Object[][] lists = {{"热门产品", "五常有机大米", 3}, {"特价促销", "每日坚果礼盒", 3}, {"积分兑换", "环保帆布袋", 3},
                {"新品上架", "天然山泉水", 10}};
        Activity list = null;
        for (Object[] expected : lists) {
            clickText(main, (String) expected[0]);
            list = next();
            assertTrue(texts(list).contains(expected[1]));
            // `expected[2]` is a boxed Integer, so it compares equal to the boxed int that `rows`
            // returns.
            assertEquals(expected[2], rows(list));
        }
        pull(layout(list), false);
        assertEquals(13, rows(list));
    }

    // Job 3
    @Test
    public void classTabListsCategoriesAndTheirGoods() {
        // Twenty copies in category 2 plus its 3 seeded goods give a first page of 20, a total of
        // 23 after paging, and 20 again after a refresh.
        addGoods("", 2, 20);
        MallMainActivity main = start(MallMainActivity.class);
        click(main, R.id.tab_class);
        assertTrue(texts(main).containsAll(Arrays.asList("食品饮料", "美妆个护", "家居日用", "积分兑换区", "五常有机大米")));
        ListView categories = main.findViewById(R.id.mallclass_listview);
        // Picks the second category (position 1) the way a tap on its row would.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        settle();
        assertTrue(texts(main).contains("玻尿酸保湿面霜"));
        assertEquals(20, rows(main));
        pull(layout(main), false);
        assertEquals(23, rows(main));
        pull(layout(main), true);
        assertEquals(20, rows(main));
        clickText(main, "玻尿酸保湿面霜");
        assertStarted(ShopDetailActivity.class, "id", "4");
    }

    // Job 4
    @Test
    public void searchShowsMatchesPagesAndOpensTheProduct() {
        // The ten copies are named 收纳盒N, so together with 可叠加收纳箱 the keyword 收纳 matches 11 goods,
        // which is 10 on the first page and 1 more after a pull.
        addGoods("", 3, 10);
        MallMainActivity main = start(MallMainActivity.class);
        click(main, R.id.search_relalayoutmount);
        Activity search = next();
        type(search, R.id.mallclass_fg_good_search, "收纳");
        ((EditText) search.findViewById(R.id.mallclass_fg_good_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle();
        RecyclerView results = search.findViewById(R.id.mallclass_fg_good_grid_popularity);
        assertEquals(10, results.getAdapter().getItemCount());
        pull(layout(search), false);
        assertEquals(11, results.getAdapter().getItemCount());
        clickText(search, "可叠加收纳箱");
        assertStarted(ShopDetailActivity.class, "id", "9");
    }

    // Job 5
    @Test
    public void pricesFollowTheStoredLevel() {
        // Each entry gives a level, then the expected price text, then the expected points price
        // text; with level -1 neither text appears.
        String[][] levels = {{"-1", null, null}, {"3", "¥55.00", "¥9.90 + 200积分"}, {"4", "¥60.00", "¥9.90 + 200积分"},
                {"1", "¥68.00", "¥9.90 + 200积分"}};
        for (String[] level : levels) {
            PreferenceUtils.putString(app(), "Level", level[0]);
            List<String> texts = texts(start(MallMainActivity.class));
            // When an expected text is null, `contains(null)` is false, which matches `level[1] !=
            // null` being false.
            assertEquals(level[1] != null, texts.contains(level[1]));
            assertEquals(level[2] != null, texts.contains(level[2]));
        }
    }

    // Slips: the ranking query goes out after the title is chosen; a search by button starts at
    // page 1 with one divider; the class tab ends its paging with "没有更多商品".
    @Test
    public void rankingPopupAsksForTheTradeRankingEvenWhenItsTaskStartsAtOnce() throws Exception {
        // Swaps the static `mNormalPool` for an executor that runs each task on the calling
        // thread, so the ranking task finishes inside `start`.
        Field field = ThreadManager.class.getDeclaredField("mNormalPool");
        field.setAccessible(true);
        Object pool = field.get(null);
        field.set(null, new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        try {
            start(MallMainActivity.class);
            assertNotNull(rankPopup());
        } finally {
            // Restores the original pool so later tests use the real threads.
            field.set(null, pool);
        }
    }

    @Test
    public void searchButtonStartsANewKeywordAtPageOne() {
        // After paging through the results for 收纳, a search for 大米 must show only its single match
        // and add no second item decoration.
        addGoods("", 3, 10);
        Activity search = start(SearchActivity.class);
        type(search, R.id.mallclass_fg_good_search, "收纳");
        click(search, R.id.searchsubmit);
        pull(layout(search), false);
        type(search, R.id.mallclass_fg_good_search, "大米");
        click(search, R.id.searchsubmit);
        RecyclerView results = search.findViewById(R.id.mallclass_fg_good_grid_popularity);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(1, results.getItemDecorationCount());
    }

    @Test
    public void classTabSaysNoMoreGoodsAtTheEnd() {
        // With only the seeded goods, one pull reaches the end of the class tab.
        MallMainActivity main = start(MallMainActivity.class);
        click(main, R.id.tab_class);
        pull(layout(main), false);
        assertEquals("没有更多商品", footer(main));
    }

    /** Adds goods rows to a category and style on the server (count of them, named 收纳盒 N). */
    private void addGoods(String style, int category, int count) {
        for (int i = 0; i < count; i++) {
            // Each copy starts from row 9's fields; the name, style and category are then
            // overwritten.
            Map<String, Object> row = new LinkedHashMap<>(row("goods", "9"));
            row.put("GOODS_NAME", "收纳盒" + i);
            row.put("STYLE", style);
            row.put("CATEGORY_ID", (long) category);
            server.store().insert("goods", "ID", row);
        }
    }

    /** The pull layout on show. */
    private PullToRefreshLayout layout(Activity activity) {
        // Several tabs contain `dataifg_pr`, and only the visible one is the layout the user sees.
        return shown(activity.getWindow().getDecorView(), R.id.dataifg_pr);
    }

    /** The ListView in the pull layout on show. */
    private ListView list(Activity activity) {
        return (ListView) layout(activity).getChildAt(0);
    }

    /** The text of the list's footer. */
    private String footer(Activity activity) {
        // The footer sits at the adapter's last position and is built fresh (no recycled view) so
        // its text can be read.
        View footer = list(activity).getAdapter().getView(list(activity).getCount() - 1, null, list(activity));
        return ((TextView) footer.findViewById(R.id.outmore)).getText().toString();
    }

    /** The list's rows (without its footer). */
    private int rows(Activity activity) {
        return list(activity).getCount() - list(activity).getFooterViewsCount();
    }

    /** Taps the banner's image on show. */
    private void tapBanner(Activity activity) {
        // The banner's first child is its ViewPager; the page whose left edge equals the pager's
        // scroll offset is the one on screen.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        fail("no banner image on show");
    }

    /** The ranking popup, if one shows. */
    private static Dialog rankPopup() {
        // The shown-dialog list can include dialogs that have since closed, so `isShowing` filters
        // those out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.randlistview) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The view with this id on show (main screen's tabs share ids; the hidden ones don't count). */
    private static <T extends View> T shown(View view, int id) {
        // Skipping invisible views prunes the hidden tabs' subtrees, so their copies of the id are
        // never returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
