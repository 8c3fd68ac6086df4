/*
 * Robolectric tests for the address list, the address form, the invoice-title list and the invoice
 * forms, run against the in-process server replacement. Each test logs in as user 3 and opens a
 * screen through the base class's helpers, then checks two things: the texts on screen and the
 * rows held in `server.store()`. The lists' static reload flags are reset before every test so
 * that no test depends on the order tests run in. The two private helpers find a laid-out
 * RecyclerView row and press its delete view, but only after checking that the view is really
 * drawn.
 */
package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.ixrelia.shoppingmall.Activity.AddAddressActivity;
import com.ixrelia.shoppingmall.Activity.AddInvoiceActivity;
import com.ixrelia.shoppingmall.Activity.AddressListActivity;
import com.ixrelia.shoppingmall.Activity.InvoiceListActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.SelectInvoiceActivity;
import com.ixrelia.shoppingmall.Activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends MallTestCase {

    @Before
    public void listsLoadOnce() {
        // The lists' reload flags are static and outlive a test that sets them.
        AddressListActivity.ACTIVITY_RESUME = 1300;
        // Both list screens get the same reset, because the add/edit and invoice jobs later pause
        // and resume a list to make it reload.
        InvoiceListActivity.ACTIVITY_RESUME = 1300;
    }

    // Job 1: Settings → 常用地址: the user's addresses, pull to refresh, delete a row, tap a row to edit it.
    @Test
    public void addressListFromSettings() throws Exception {
        // The expected texts come from user 3's seeded addresses, so the Shanghai address, which
        // is not listed here, belongs to someone else.
        login(3);
        clickText(start(SettingActivity.class), "常用地址");
        Activity list = next();
        assertTrue(texts(list).containsAll(Arrays.asList("张三 13800000003", "默认", "浙江省杭州市西湖区文三路100号", "浙江省杭州市滨江区江南大道200号")));
        assertFalse(texts(list).contains("上海市上海市浦东新区世纪大道1号"));
        // An address added elsewhere shows after a pull.
        Map<String, Object> other = new LinkedHashMap<>(row("addresses", 3));
        other.put("userId", 3L);
        other.put("isDefault", "0");
        server.store().insert("addresses", "id", other);
        // `true` is the refresh direction; BrowseTest passes `false` to fetch the next page
        // instead.
        pull(list.findViewById(R.id.dataifg_pr), true);
        assertEquals("加载完成", toast());
        assertTrue(texts(list).contains("上海市上海市浦东新区世纪大道1号"));
        // Position 1 is address id 2, and the null check on the store's row 2 confirms the server
        // deleted it rather than just removing the row from the view.
        tapDelete(list, R.id.id_item_remove_recyclerview, 1);
        assertEquals("删除成功", toast());
        assertNull(row("addresses", 2));
        assertFalse(texts(list).contains("浙江省杭州市滨江区江南大道200号"));
        // With row 2 gone, row 0 is still address 1, so the edit screen opens with id "1".
        click(row(list, R.id.id_item_remove_recyclerview, 0));
        assertStarted(AddAddressActivity.class, "title", "修改地址", "id", "1");
    }

    // Job 2: 新建地址 and 编辑 save through the server; the list reloads when the user comes back.
    @Test
    public void addAndEditAnAddress() throws Exception {
        login(3);
        // Built with a controller instead of `start` so the same list instance can be paused and
        // resumed later, which is what makes it reload.
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(app(), AddressListActivity.class).putExtra("activity", "SettingActivity")).setup();
        settle();
        AddressListActivity list = controller.get();
        click(list, R.id.add_address);
        Activity add = next();
        assertEquals("新建地址", text(add, R.id.title));
        // The detail field is left empty on purpose, so the first submit fails validation.
        String[] values = {"李四", "13900000000", "江苏省", "南京市", "玄武区", ""};
        int[] ids = {R.id.address_consignee, R.id.address_mobile, R.id.address_province, R.id.address_city, R.id.address_district, R.id.address_detail};
        for (int i = 0; i < ids.length; i++) {
            type(add, ids[i], values[i]);
        }
        click(add, R.id.address_submit);
        assertEquals("请填写完整的收货信息", toast());
        // The store still holds its 3 seeded rows, so the rejected form wrote nothing.
        assertEquals(3, server.store().table("addresses").size());
        type(add, R.id.address_detail, "中山路1号");
        // Ticks the default checkbox, which the next checks follow through to the server.
        click(add, R.id.address_default);
        click(add, R.id.address_submit);
        assertTrue(add.isFinishing());
        Map<String, Object> saved = server.store().find("addresses", "consignee", "李四");
        assertEquals("中山路1号", saved.get("address"));
        assertEquals("1", saved.get("isDefault"));
        // Saving a new default clears the flag on address 1, the previous default.
        assertEquals("0", row("addresses", 1).get("isDefault"));
        // Without this pause and resume the list would not show the new address.
        controller.pause().resume();
        settle();
        assertTrue(texts(list).contains("江苏省南京市玄武区中山路1号"));

        // Row 0 is still address 1 after the reload, as the consignee and the unticked default box
        // that follow show.
        click(row(list, R.id.id_item_remove_recyclerview, 0).findViewById(R.id.recyclerview_item_bianji));
        Activity edit = next();
        assertEquals("修改地址", text(edit, R.id.title));
        assertEquals("张三", text(edit, R.id.address_consignee));
        assertFalse(((CheckBox) edit.findViewById(R.id.address_default)).isChecked());
        type(edit, R.id.address_detail, "文三路101号");
        advance(500);
        click(edit, R.id.address_submit);
        assertTrue(edit.isFinishing());
        assertEquals("文三路101号", row("addresses", 1).get("address"));
        // The count stays at 4, so editing updated row 1 in place instead of inserting a new row.
        assertEquals(4, server.store().table("addresses").size());
    }

    // Job 3: opened by OrderActivity for a result, a tap returns the address (code 1000) and closes.
    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        login(3);
        // The `activity` extra set to "OrderActivity" puts the list in picking mode rather than
        // management mode.
        Activity list = start(AddressListActivity.class, "activity", "OrderActivity");
        // Row 1 is address id 2, which matches the `useraddressid` and `isdefault` extras checked
        // below.
        click(row(list, R.id.id_item_remove_recyclerview, 1));
        assertTrue(list.isFinishing());
        assertEquals(1000, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("2", result.getStringExtra("useraddressid"));
        assertEquals("张三", result.getStringExtra("username"));
        assertEquals("13800000003", result.getStringExtra("userphone"));
        // The result carries the address in four parts; joined together they must give the full
        // address.
        assertEquals("浙江省杭州市滨江区江南大道200号", result.getStringExtra("userprovince") + result.getStringExtra("usercity")
                + result.getStringExtra("userdistrict") + result.getStringExtra("useraddress"));
        assertEquals("0", result.getStringExtra("isdefault"));
    }

    // Job 4: the order screen's invoice titles: add a company title, delete one, pick one.
    @Test
    public void invoiceTitlesFromTheOrderScreen() throws Exception {
        login(3);
        // A controller again, so the list can be resumed after the form closes.
        ActivityController<InvoiceListActivity> controller = Robolectric.buildActivity(InvoiceListActivity.class,
                new Intent(app(), InvoiceListActivity.class).putExtra("activity", "OrderActivity")).setup();
        settle();
        InvoiceListActivity list = controller.get();
        assertTrue(texts(list).containsAll(Arrays.asList("个人", "默认")));
        click(list, R.id.add_invoice);
        Activity add = next();
        assertEquals("添加抬头", text(add, R.id.title));
        // Switches the form to a company title, which the server stores with `invoiceType` "2".
        click(add, R.id.tv_select_company);
        type(add, R.id.et_select_company_name, "某某科技有限公司");
        type(add, R.id.et_select_company_number, "91330100MA0000000X");
        click(add, R.id.addinvoice_submit);
        assertTrue(add.isFinishing());
        Map<String, Object> saved = server.store().find("invoices", "invoiceName", "某某科技有限公司");
        assertEquals("2", saved.get("invoiceType"));
        assertEquals("91330100MA0000000X", saved.get("identifyNumber"));
        assertEquals("1", saved.get("isDefault"));
        // As with addresses, the new default clears the one on invoice 1.
        assertEquals("0", row("invoices", 1).get("isDefault"));
        controller.pause().resume();
        settle();
        assertTrue(texts(list).contains("某某科技有限公司"));
        // Row 0 is invoice 1, the personal title; once it is deleted, row 0 is the company title
        // that is tapped next.
        tapDelete(list, R.id.invoice_listview, 0);
        assertEquals("删除成功", toast());
        assertNull(row("invoices", 1));
        assertFalse(texts(list).contains("个人"));
        click(row(list, R.id.invoice_listview, 0));
        assertEquals(1000, shadowOf(list).getResultCode());
        // Extras are strings while the store holds the id as a number, so the expected value is
        // concatenated onto "" to make it a string.
        assertEquals("" + saved.get("id"), shadowOf(list).getResultIntent().getStringExtra("invoiceid"));
        assertEquals("某某科技有限公司", shadowOf(list).getResultIntent().getStringExtra("invoicename"));
    }

    // Job 5: SelectInvoiceActivity lists the titles (InvoiceAdapter) and its button opens the form.
    @Test
    public void selectInvoiceListsTitlesAndOpensTheForm() throws Exception {
        login(3);
        Activity select = start(SelectInvoiceActivity.class);
        assertTrue(texts(select).containsAll(Arrays.asList("个人", "默认")));
        // The empty view stays hidden because user 3 already has a title.
        assertEquals(View.GONE, select.findViewById(R.id.invoice_emptyview).getVisibility());
        click(select, R.id.add_invoice_submit);
        Activity add = next();
        assertTrue(add instanceof AddInvoiceActivity);
        assertEquals("添加抬头", text(add, R.id.title));
        // Submitting the form untouched is accepted, which leaves user 3 with two titles.
        click(add, R.id.addinvoice_submit);
        assertTrue(add.isFinishing());
        assertEquals(2, server.store().findAll("invoices", "userId", 3).size());
    }

    @Test
    public void refusals() throws Exception {
        // Without a session the list sends the user to log in.
        start(AddressListActivity.class, "activity", "SettingActivity");
        assertStarted(LoginActivity.class);
        // A company title needs its name and tax number.
        login(3);
        // The empty `id` extra makes the form a new title rather than an edit.
        Activity add = start(AddInvoiceActivity.class, "title", "添加抬头", "id", "");
        click(add, R.id.tv_select_company);
        click(add, R.id.addinvoice_submit);
        assertEquals("请填写单位名称和纳税人识别号", toast());
        assertFalse(add.isFinishing());
        // The invoices table still has its single seeded row.
        assertEquals(1, server.store().table("invoices").size());
        // An address deleted meanwhile (or another user's) stays listed with a message.
        Activity list = start(AddressListActivity.class, "activity", "SettingActivity");
        // Moving address 2 to user 1 after the list has loaded makes the server refuse the delete,
        // while the row stays on screen.
        row("addresses", 2).put("userId", 1L);
        tapDelete(list, R.id.id_item_remove_recyclerview, 1);
        assertEquals("地址不存在", toast());
        assertTrue(texts(list).contains("浙江省杭州市滨江区江南大道200号"));
        assertNotNull(row("addresses", 2));
    }

    /**
     * `findViewHolderForAdapterPosition` returns null for a position that is not laid out, so
     * calling this for an off-screen row throws.
     */
    private static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's delete view, which must be on screen. */
    private void tapDelete(Activity activity, int listId, int position) {
        // `item_delete` is looked up inside the row, so the press goes to that row's own delete
        // view.
        View delete = row(activity, listId, position).findViewById(R.id.item_delete);
        // `isShown` also checks the ancestors' visibility, and the visible rect with nonzero width
        // and height proves the view occupies pixels before it is clicked.
        assertTrue(delete.isShown());
        Rect rect = new Rect();
        assertTrue(delete.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        click(delete);
    }
}
