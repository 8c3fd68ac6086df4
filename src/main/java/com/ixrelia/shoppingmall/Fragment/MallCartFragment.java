/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list. Rows can be checked, have
 * their quantity or specification changed, be deleted, or be sent to checkout, and a running total
 * of the checked rows is shown. Each server call is a Runnable on ThreadManager's pool, and its
 * matching ...Data method runs the OkHttp request on that worker thread, parses the JSON with gson
 * into a bean field, compares the return code with "0000" and posts a Success or Fail runnable
 * back to the UI thread. shoppingCartList is the shared state: a query replaces it, and check
 * toggles, updateCart and DeleteSuccess change it, while getSum and checkout read it. A spec
 * change runs from the row's spec line to QueryDetails, the bottom sheet, the sku1 and sku2 picks,
 * QuerySku2 or QueryGoodsInfo, and finally updateCart. The chosen row is carried between these
 * steps in the fields shopPosition, mshopId, mshopImg and mAddCartSkuId.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.OrderActivity;
import com.ixrelia.shoppingmall.Adapter.SpecificationsChild2GridAdapter;
import com.ixrelia.shoppingmall.Adapter.SpecificationsChildGridAdapter;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.Bean.CartBean;
import com.ixrelia.shoppingmall.Bean.GoodsDetails;
import com.ixrelia.shoppingmall.Bean.MySkuBean;
import com.ixrelia.shoppingmall.Bean.SkuGoodsInfoBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.XListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles clicks on the edit toggle and on the bottom action button, and receives XListView's
 * pull-to-refresh and load-more callbacks.
 */
public class MallCartFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener {
    private XListView mListView;
    private RelativeLayout mEmptyView;
    private TextView mtotal_big;
    private TextView mToCount;
    private RelativeLayout AllSelectLayout;
    /**
     * The adapter is created when the field is initialised, so it exists before initView attaches
     * it. It reads shoppingCartList directly each time and holds no copy of its own.
     */
    private ListViewAdapter mAdapter=new ListViewAdapter();
    /**
     * isRefreshing and isLoading are set when a pull starts and cleared by the one-second
     * runnable, so pulls made during that second add no new timer.
     */
    boolean isRefreshing;
    boolean isLoading;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment,
     * and the Success and Fail runnables posted to mHandler run there.
     */
    private Handler mHandler = new Handler();
    private View mStatusBar;
    private LinearLayout mShoppingCardAllSelect;
    private ImageView mImgShoppingCardAllSelect;
    /**
     * Holds the state of the select-all toggle. A click flips it, and onHiddenChanged sets it back
     * to false.
     */
    boolean allselectimg;
    private TextView shoppingcar_tv;
    /**
     * True while the bottom button is in delete mode. onClick checks this flag together with the
     * button's label to choose checkout or delete.
     */
    private boolean shoppingcar_istv;

    /**
     * addisChecked rebuilds this list of checked cart ids, and DeleteCart joins it into the id
     * parameter.
     */
    private List<Integer> CarId =new ArrayList<>();
    private Dialog dialog;
    private Display display;
    private ImageView Dialogimg;
    /**
     * QueryDetailsSuccess fills sku1 and sku2 with new lists each time details arrive, and
     * setSpecifications needs both to be non-null.
     */
    private List<GoodsDetails.Sku1Bean> sku1;
    private SpecificationsChildGridAdapter mSku1Adapter;
    private GridView mSku1List;
    private List<GoodsDetails.Sku2Bean> sku2;
    private SpecificationsChild2GridAdapter mSku2Adapter;
    private GridView mSku2List;
    private String SelectSku1="";
    private TextView SelectSku;
    private String SelectSku2="";
    /**
     * Always gives two decimal places, so 3 becomes "3.00" and 0.5 becomes "0.50". Every price
     * label and mStrShopRealPrice go through it.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private TextView mDialogMoney;
    /**
     * Ids of the picked first-level and second-level specs. 0 means nothing has been picked since
     * setSpecifications reset them.
     */
    private int SelectSkuID1;
    private int SelectSkuID2;
    /**
     * The quantity box of the spec bottom sheet, assigned in setSpecifications each time a sheet
     * is built. getView declares a local with the same name for each row, so row edits do not use
     * this field.
     */
    private EditText DialogEdittext;
    /**
     * Rebuilt from scratch on every call to getMySeleteCartId.
     */
    private String mSeleteCartId = "";
    private String mShopPruce;
    /**
     * Price for the user's Level, formatted by df in QueryDetailsSuccess. The sheet's stepper
     * parses it back with Double.valueOf.
     */
    private String mStrShopRealPrice;
    GoodsDetails mDetailsBean;
    /**
     * The last parsed cart query. getSum returns 0 until it is non-null and has rows.
     */
    private CartBean mCartBean;
    /**
     * Starts empty. After a successful query it becomes the bean's own list, so the isChecked
     * flags live on those beans.
     */
    private List<CartBean.ShopCartListBean> shoppingCartList = new ArrayList<>();
    /**
     * sum is written both by initData (the cart total) and by CalculationSum (the sheet price), so
     * it holds whichever ran last.
     */
    private double sub, sum;
    boolean aBoolean;
    private String json;
    private BaseBean mBean;
    private MySkuBean mMySkuBean;
    private SkuGoodsInfoBean mSkuGoodsInfoBean;
    /**
     * The SKU id sent with updateShopCart. It is set to the row's own SKU when a row's OK button or
     * spec line is pressed, and again when a specification lookup returns, so the most recent wins.
     */
    private String mAddCartSkuId = "";
    /**
     * The image URL of the row whose spec sheet is being opened. findPoPView loads it into the
     * sheet.
     */
    private String mshopImg;
    /**
     * The cart row id sent by QueryUpdateCartTask. updateCart sets it just before queuing the
     * task, and the task reads it when it runs.
     */
    private String mcartId;
    private BaseBean mDeleteBean;
    /**
     * The index into shoppingCartList that updateCart changes. It is set by a row's editor, OK
     * button or spec line before any update.
     */
    private int shopPosition;
    /**
     * The goods id used by the details, second-level spec and goods-info requests for the open
     * sheet.
     */
    private String mshopId;
    /**
     * The stock of the last SKU resolved by QueryGoodsInfoSuccess. It is 0 until the first reply
     * and appears in the selected-spec text.
     */
    int mStockCount;
/**
 * isSku2 decides whether a first-level pick fetches second-level options or goes straight to the
 * goods-info lookup.
 */
private boolean isSku1,isSku2;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_shoppingcar;
    }

    @Override
    protected boolean IsStaut() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Binds the status bar and views before starting the first query, because QuerySuccess
        // uses mListView and mEmptyView.
        initStatusBar();
        initView();
        initDataThread();
    }

    private void initDataThread() {
        // The query is skipped when ThreadManager.isLIANGDoubleClick() returns true. onResume and
        // onHiddenChanged also enter here.
        if(!ThreadManager.isLIANGDoubleClick()){
            // The progress dialog is shown before the task is queued. QueryCartData or the task's
            // catch block dismisses it.
            showPrDialog();
            ThreadManager.getNormalPool().execute(new QueryCartTask());
        }
    }

    private void initView() {
        AllSelectLayout = Bind(R.id.qujiesuanlayout);
        mListView= Bind(R.id.shoppingcar_lv);
        mListView.setAdapter(mAdapter);
        mEmptyView= Bind(R.id.setemptyview);
        // Pull-to-refresh and pull-to-load are both enabled, but auto load is off. onLoadMore
        // sends no request and only ends the animation.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        mtotal_big = Bind(R.id.tv_total_big);
        mToCount = Bind(R.id.shoppingcar_tv_tocount);
        shoppingcar_tv = Bind(R.id.shoppingcar_tv);
        shoppingcar_tv.setOnClickListener(this);
        mToCount.setOnClickListener(this);
        mImgShoppingCardAllSelect = Bind(R.id.shoppingcar_ccb_selectall);
        //全选按钮
        mShoppingCardAllSelect = Bind(R.id.shoppingcar_ll_selectall);
        // Flips the select-all flag, swaps its image between radio_2 and radio, and applies the
        // new state to every row.
        mShoppingCardAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allselectimg=!allselectimg;
                if (allselectimg) {
                    mImgShoppingCardAllSelect.setImageResource(R.mipmap.radio_2);
                    AllShopSelecta(true);
                } else {
                    mImgShoppingCardAllSelect.setImageResource(R.mipmap.radio);
                    AllShopSelecta(false);
                }
            }
        });
    }

    private void initStatusBar() {
        mStatusBar = Bind(R.id.AddShopCarttatus_bar);
        // The status bar spacer is hidden below KitKat (API 19) and shown from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.GONE);
        } else {
            mStatusBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets isChecked on every row to the given value, then redraws and recomputes the total. On an
     * empty list only the total is refreshed.
     */
    private void AllShopSelecta(boolean mBoolean) {
        for (int i = 0; i < shoppingCartList.size(); i++) {
        shoppingCartList.get(i).isChecked=mBoolean;
        }
        dataChanged();
    }
    public void ChangTV(){
        initData();
    }
    public void initData() {
        // Updates the empty and non-empty views first, then takes the checked-rows total from the
        // adapter and writes the total label.
        ChangView();
        sum = mAdapter.getSum();
            setTextView();
    }

    private void ChangView() {
        // An empty cart shows the empty view and hides the edit button and the bottom bar. The
        // hidden views keep their layout space because INVISIBLE is used.
        if (shoppingCartList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            shoppingcar_tv.setVisibility(View.INVISIBLE);
            AllSelectLayout.setVisibility(View.INVISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            shoppingcar_tv.setVisibility(View.VISIBLE);
            AllSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setTextView() {
        if (mAdapter != null) {
            // The total goes through df, so a sum of 28.0 shows as "¥ 28.00".
            mtotal_big.setText("¥ " + (Html.fromHtml("<font color='#FFF6AB00'>" + df.format(mAdapter.getSum()) + "</font>")));
        }
    }
    /**
     * Called after any change to check state: it redraws the rows, then refreshes the total
     * through ChangTV.
     */
    private void dataChanged() {
        mAdapter.notifyDataSetChanged();
        ChangTV();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoppingcar_tv:
                // The edit toggle switches the button between checkout mode (编辑 / 去结账) and delete
                // mode (完成 / 删除选中项). The flag and the label change together.
                if(shoppingcar_istv){
                    shoppingcar_tv.setText("编辑");
                    mToCount.setText("去结账");
                    shoppingcar_istv=false;
                }else {
                    shoppingcar_tv.setText("完成");
                    mToCount.setText("删除选中项");
                    shoppingcar_istv=true;
                }
                break;
            case R.id.shoppingcar_tv_tocount:
                // Checkout needs at least one checked row. It counts the checked rows and stops
                // with a toast when the count is 0.
                if(mToCount.getText().toString().equals("去结账")&&!shoppingcar_istv){
                    int shunum=0;
                    for (int i = 0; i <shoppingCartList.size() ; i++) {
                        if(shoppingCartList.get(i).isChecked)
                            shunum++;
                    }
                    if(shunum==0){
                        showToast("请选择购买的物品");
                        return;
                    }
                    // OrderActivity receives this fragment's name, empty skuId and number, and the
                    // comma-joined ids of the checked rows.
                    startActivityWithClass(OrderActivity.class,new String[]{"activity","skuId","number","cartId"},new String[]{"MallCartFragment","","",""+getMySeleteCartId()});
                }else if(mToCount.getText().toString().equals("删除选中项")&&shoppingcar_istv){
                    // CleerDing only shows the confirmation dialog. The notifyDataSetChanged call
                    // below runs at once, before any row is deleted.
                    CleerDing();
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    public void addisChecked(){
        // Each call replaces CarId with a new list that holds the checked ids in list order.
        CarId=new ArrayList<>();
        for (CartBean.ShopCartListBean bean:shoppingCartList
             ) {
            if(bean.isChecked){
                CarId.add(bean.getID());
            }
        }
    }
    private void CleerDing() {
        // The confirmation dialog is 80% of the screen width, so a 1080-pixel screen gives 864
        // pixels.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialogUpdate);
        dialog.setContentView(R.layout.layout_quxiao_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getActivity().getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(lp);

        Button btnOk = dialog.findViewById(R.id.quxiao_relogin_dialog_ok);
        Button btnNo = dialog.findViewById(R.id.quxiao_relogin_dialog_no);
        TextView mTv = dialog.findViewById(R.id.text_tv);
        mTv.setText("确定删除?");
        dialog.show();
        //取消
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //删除
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete request, then closes the dialog. The request's reply is
                // handled later, on the worker thread and then the handler.
                DeleteCart();
                dialog.dismiss();
                Log.d("", "执行跳转代码");
            }
        });
    }

    private void DeleteCart() {
        // Nothing is sent for an empty cart. With rows but none checked, an empty id string is
        // sent, and DeleteFail turns a reply message containing 为空 into the select-goods toast.
        if(shoppingCartList.size()>0){
            addisChecked();
            StringBuffer sb = new StringBuffer();
            // Joins the ids with commas and no trailing comma, so the ids 3, 7 and 9 give "3,7,9".
            for (int i = 0; i < CarId.size(); i++) {
                if (i == CarId.size() - 1) {
                    sb.append(CarId.get(i).toString());
                } else {
                    sb.append(CarId.get(i).toString());
                    sb.append(",");
                }
            }
            showPrDialog();
            ThreadManager.getNormalPool().execute(new DeleteCartTask(""+sb.toString()));
        }

    }

    /**
     * The pull-to-refresh queries the cart again and animates for one second. The isRefreshing
     * flag stops repeated pulls from queueing more callbacks.
     */
    @Override
    public void onRefresh() {
        // The progress dialog is shown on every pull, but only the first pull in a second queues a
        // query and a timer, and that timer dismisses the dialog.
        showPrDialog();
        if (!isRefreshing) {
            isRefreshing = true;
            ThreadManager.getNormalPool().execute(new QueryCartTask());
            // The one-second timer ends the animation whether or not the query has finished.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRefreshing = false;
                    mListView.setRefreshTime(getTime());
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    dissPrDialog();
                }
            }, 1000);
        }
    }
    private String getTime() {
        // Formats the current time as year-month-day hour:minute:second on a 24-hour clock, for
        // the refresh-time label.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date());
    }
    @Override
    public void onLoadMore() {
        // Load-more sends no request, because the cart comes as one list. It only shows the dialog
        // and stops both animations after one second.
        showPrDialog();
        if (!isLoading) {
            isLoading = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    dissPrDialog();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }, 1000);
        }
    }
    public void DeleteCartData(OkHttpClient client, Request request) throws Exception {
        // execute() blocks, so this must run on a worker thread, which DeleteCartTask provides.
        // Exceptions propagate to that task's catch block.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            // 提取数据
            mDeleteBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            // "0000" is the success code that every handler in this fragment checks.
            if (mDeleteBean.getReturn_code().equals("0000")) {
                DeleteSuccess();
            } else {
                DeleteFail();
            }
        } else {
            // 请求失败
            dissPrDialog();
            // On a non-2xx response, the body text goes to ToggleTokenAndException.
            ToggleTokenAndException(response.body().string());
        }
    }

    private void DeleteSuccess() {
        // The list is changed inside the handler runnable so that it happens on the same thread
        // that draws the adapter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <shoppingCartList.size(); i++) {
                    addisChecked();
                    // Iterator.remove drops each checked row without the
                    // ConcurrentModificationException that list.remove inside a for-each loop
                    // would raise. Passes after the first find no checked rows.
                    Iterator<CartBean.ShopCartListBean> it = shoppingCartList.iterator();
                    while (it.hasNext()){
                        if(it.next().isChecked){it.remove();}
                    }
            }
                // After the removal no remaining row is checked, so the total is set straight to
                // 0.00 and the button returns to checkout mode.
                mAdapter.notifyDataSetChanged();
                shoppingcar_tv.setText("编辑");
                mToCount.setText("去结账");
                shoppingcar_istv=false;
                mtotal_big.setText("¥ " + (Html.fromHtml("<font color='#FFF6AB00'>0.00</font>")));
            }
        });
    }

    private void DeleteFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A message containing 为空 is replaced by the prompt to select goods. Any other
                // message is shown as it came.
                if(mDeleteBean.getReturn_msg().indexOf("为空")>-1)
                    showToast("请选中商品");
                else
                showToast(mDeleteBean.getReturn_msg());
            }
        });
    }

    /**
     * Each task builds its own OkHttpClient and sends the comma-joined ids as the id parameter.
     */
    private class DeleteCartTask implements Runnable {
        String mId;
        public DeleteCartTask(String id) {
            this.mId = id;
        }
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // sendTaskGetRequest pairs the keys with the values by index.
            Request request = sendTaskGetRequest("/shopCart/delete", new String[]{"id"}, new String[]{mId});
            MyLog.L("xxxxxxxxDeleteCartTask = ",mId);
            try {
                DeleteCartData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    //获得选中状态的CartId串
    private String getMySeleteCartId() {
        // Builds the comma-joined ids of the checked rows in list order, so checked rows with ids
        // 5 and 8 give "5,8".
        mSeleteCartId = "";
        for (int i = 0; i < shoppingCartList.size(); i++) {
            if (shoppingCartList.get(i).isChecked) {
                if (mSeleteCartId.equals("")) {
                    mSeleteCartId = "" + shoppingCartList.get(i).getID();
                } else if (!mSeleteCartId.equals(shoppingCartList.get(i).getID())) {
                    mSeleteCartId = mSeleteCartId + "," + shoppingCartList.get(i).getID();
                }
            }
        }
        return mSeleteCartId;
    }
    /**
     * Fetches the whole cart. Any exception is logged and the progress dialog is dismissed, and
     * the list keeps its current rows.
     */
    private class QueryCartTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopCart/query");
            try {
                QueryCartData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                MyLog.L("QueryCartTaskException", e.toString());
            }
        }
    }

    /**
     * Sends the new quantity for row mcartId. The SKU id is read from mAddCartSkuId when the
     * task is built, not from the id argument.
     */
    private class QueryUpdateCartTask implements Runnable {
        public String mNumber,mSkuId;

        public QueryUpdateCartTask(String number, String id) {
            this.mNumber = number;
            this.mSkuId = mAddCartSkuId;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // mcartId is read when the task runs, not when it is built, so it holds whatever
            // updateCart last set.
            Request request = sendTaskGetRequest("/shopCart/updateShopCart", new String[]{"id", "number", "skuId"}, new String[]{mcartId, mNumber, mSkuId});
            MyLog.L("xxxxxxxxxxxxshopPositionss  =  ",mcartId+":"+mNumber+":"+mSkuId);
            MyLog.L("xxxxxxxxxxxxshopPositionss  =  ","shopPosition  = "+shopPosition+"   mshopId"+mshopId+"   mAddCartSkuId"+mAddCartSkuId);
            try {
                QueryUpdateCartData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                MyLog.L("QueryCartTaskException", e.toString());
            }
        }
    }
    /**
     * Reads shoppingCartList on every call, so the list that QuerySuccess swaps in appears after
     * notifyDataSetChanged.
     */
    private class ListViewAdapter extends BaseAdapter {
        private boolean boolear;

        @Override
        public int getCount() {
            // QuerySuccess assigns the bean's list directly, which may be null, so count and item
            // guard against null.
            return shoppingCartList != null ? shoppingCartList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return shoppingCartList != null ? shoppingCartList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id of a row is its position in shoppingCartList.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is never reused. Any redraw
            // therefore resets each row to its front, non-editing state.
            View view = View.inflate(getActivity(), R.layout.item_shoppingcarlist, null);
            ImageView img = view.findViewById(R.id.item_shoppingcarlist_iv);
            final ImageView check = view.findViewById(R.id.item_shoppingcarlist_ccb);
            RelativeLayout checkrl = view.findViewById(R.id.item_shoppingcarlist_rl);
            TextView merchanname = view.findViewById(R.id.item_shoppingcarlist_tv_merchanname);
            TextView yuan = view.findViewById(R.id.item_shoppingcarlist_tv_yuan);
            TextView count = view.findViewById(R.id.item_shoppingcarlist_tv_count);
            LinearLayout tvll = view.findViewById(R.id.tv_taocan_ll);
            TextView tv_taocan = view.findViewById(R.id.tv_taocan);
            TextView tv_title = view.findViewById(R.id.item_shoppingcarlist_tv_merchatitle);
            RelativeLayout editor_after = view.findViewById(R.id.editor_after);
            RelativeLayout editor_front = view.findViewById(R.id.editor_front);
            FrameLayout gotoeditor_after = view.findViewById(R.id.gotoeditor_after);
            TextView editor_okTv = view.findViewById(R.id.editor_okTv);
            TextView editor_afteradd = view.findViewById(R.id.card_addsubview_dialog_tv_add);
            TextView editor_aftersub = view.findViewById(R.id.card_addsubview_dialog_tv_sub);
            // The row's own quantity box. Its text starts at the row's NUMBER below, and the plus,
            // minus and OK buttons read it.
            EditText DialogEdittext = view.findViewById(R.id.card_addsubview_dialog_et_input);
            final CartBean.ShopCartListBean mData = shoppingCartList.get(position);
            // Shows the quantity editor in place of the row's details and records the row's
            // position.
            gotoeditor_after.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopPosition=position;
                    editor_after.setVisibility(View.VISIBLE);
                    editor_front.setVisibility(View.GONE);
                }
            });
            editor_okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK sends the typed quantity with the row's own SKU through updateCart, which
                    // returns without a request when the box is empty.
                    String number = DialogEdittext.getText().toString();
                    MyLog.L("xxxxxxxxxNumber","xxxxx"+number);
                    shopPosition=position;
                    mshopImg=mData.getSHOW_IMAGE_URL();
                    mshopId=""+mData.getGOODS_ID();
                    mAddCartSkuId=""+mData.getSKU_ID();
                    MyLog.L("xxxxxcart","shopPosition"+shopPosition+"   mshopId"+mshopId+"   mAddCartSkuId"+mAddCartSkuId);
                    updateCart(number,mAddCartSkuId);
                    editor_after.setVisibility(View.GONE);
                    editor_front.setVisibility(View.VISIBLE);
                }
            });
            editor_afteradd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = DialogEdittext.getText().toString();
                    // An emptied field counts as 0; Integer.valueOf throws NumberFormatException
                    // if the field is not a number.
                    int integer = number.equals("") ? 0 : Integer.valueOf(number);
                        ++integer;
                        DialogEdittext.setText("" + integer);
                }
            });
            editor_aftersub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = DialogEdittext.getText().toString();
                    int integer = number.equals("") ? 0 : Integer.valueOf(number);
                    // Minus stops at 1, so the quantity can never be stepped below one.
                    if (integer > 1) {
                        --integer;
                        DialogEdittext.setText("" + integer);
                    }
                }
            });
            // Glide loads the row image asynchronously into the ImageView.
            Glide.with(getMyContext()).load(mData.getSHOW_IMAGE_URL()).into(img);
            merchanname.setText(mData.getGOODS_NAME());
            tv_title.setText("" + mData.getSpecsInfo());
            // The Level preference picks the price: "4" uses the county agent price, "3" the main
            // agent price, and anything else, including the default "-1", uses PRICE. A positive
            // POINT adds a points suffix, so 12.5 and 20 points show as "¥12.50 + 20积分".
            String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
            int point=mData.getPOINT();
            switch (Level) {
                case "4":
                    if(point>0){
                        yuan.setText("¥" + df.format(mData.getCOUNTY_AGENT_PRICE())+" + "+point+"积分");
                    }else
                        yuan.setText("¥" + df.format(mData.getCOUNTY_AGENT_PRICE()));
                    break;
                case "3":
                    if(point>0){
                        yuan.setText("¥" + df.format(mData.getMAIN_AGENT_PRICE())+" + "+point+"积分");
                    }else
                        yuan.setText("¥" + df.format(mData.getMAIN_AGENT_PRICE()));
                    break;
                default:
                    if(point>0){
                        yuan.setText("¥" + df.format(mData.getPRICE())+" + "+point+"积分");
                    }else
                        yuan.setText("¥" + df.format(mData.getPRICE()));
                    break;
            }
            // The check image follows isChecked, so a redraw after any toggle shows the new state.
            if(mData.isChecked){
                check.setImageResource(R.mipmap.radio_2);
            }else {
                check.setImageResource(R.mipmap.radio);
            }
            tv_taocan.setText("" + mData.getSpecsInfo());
            // The spec line records the row's image, goods id, position and SKU, then fetches
            // goods details. Their success opens the spec sheet.
            tvll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mshopImg=mData.getSHOW_IMAGE_URL();
                    mshopId=""+mData.getGOODS_ID();
                    shopPosition=position;
                    mAddCartSkuId=""+mData.getSKU_ID();
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new QueryDetailsRunnableTask());
                }
            });
            // The count label shows "X " and the quantity, so 2 shows as "X 2". The editor box
            // starts at the same number.
            count.setText("X " + mData.getNUMBER());
            DialogEdittext.setText("" + mData.getNUMBER());
            // Toggling a row's check redraws the list and recomputes the total.
            checkrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mData.isChecked = !mData.isChecked;
                    dataChanged();
                }
            });
            return view;
        }

        public boolean isBoolean() {
            for (int i = 0; i <shoppingCartList.size(); i++) {
                aBoolean&= shoppingCartList.get(i).isChecked;
            }
            return aBoolean;
        }

        /**
         * Sums price × quantity over the checked rows, using the same Level tiers as getView. For
         * example, prices 12.50 × 2 plus 3.00 × 1 give 28.0. Before a cart has come it is 0. The
         * sum accumulates in a float.
         */
        public double getSum() {
            double d=0;
            String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                // The guard reads mCartBean's list while the loop reads shoppingCartList. After
                // QuerySuccess both are the same list.
                if (mCartBean != null && mCartBean.getShopCartList() != null && mCartBean.getShopCartList().size() > 0) {
                    float sum = 0;
                    for (int i = 0; i < shoppingCartList.size(); i++) {
                        if (shoppingCartList.get(i).isChecked) {
                            switch (Level) {
                                case "4":
                                    sum += Double.valueOf(shoppingCartList.get(i).getCOUNTY_AGENT_PRICE()) * Double.valueOf(shoppingCartList.get(i).getNUMBER());
                                    break;

                                case "3":
                                    sum += Double.valueOf(shoppingCartList.get(i).getMAIN_AGENT_PRICE()) * Double.valueOf(shoppingCartList.get(i).getNUMBER());
                                    break;
                                default:
                                    sum += Double.valueOf(shoppingCartList.get(i).getPRICE()) * Double.valueOf(shoppingCartList.get(i).getNUMBER());
                                    break;
                            }
                        }
                }
                     d=sum;
            }

            return d;
        }
    }
    /**
     * Changes the quantity and SKU locally and redraws before the server replies, so the list shows
     * the new number even if the update fails. An emptied quantity field sends nothing.
     */
    private void updateCart(final String number,final String skuId)
    {
        if (number.equals("")) {
            return;
        }
        // shopPosition must be a valid index into the current list. The row's click handlers set
        // it before calling here.
        CartBean.ShopCartListBean shopCartListBean = shoppingCartList.get(shopPosition);
        // Integer.valueOf throws NumberFormatException if the text is not an integer.
        shopCartListBean.setNUMBER(Integer.valueOf(number));
        shopCartListBean.setSKU_ID(skuId);
        mAdapter.notifyDataSetChanged();
        // mcartId is set before the task is queued, because QueryUpdateCartTask reads it when it
        // runs.
        mcartId=""+shopCartListBean.getID();
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryUpdateCartTask(number,skuId));
    }

    public double add(double v1, double v2) {
        // BigDecimal built from Double.toString keeps the decimal values exact, so 0.1 + 0.2 gives
        // 0.3 instead of 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        MyLog.L("",b1+"add"+b2);
        return b1.add(b2).doubleValue();
    }

    private void showMyDialog() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // findPoPView reads mshopImg and mStrShopRealPrice, so QueryDetailsSuccess must set them
        // before this is called, which it does.
        View mview = LayoutInflater.from(getMyContext()).inflate(R.layout.dialog_shopdetail, null);
        // 设置Dialog最小宽度为屏幕宽度
        mview.setMinimumWidth(display.getWidth());
        // 设置子布局控件
        findPoPView(mview);
        dialog = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
        // Tapping this area closes the sheet.
        LinearLayout breakdialog = mview.findViewById(R.id.LinearLayoutbreak_dialog);
        breakdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mview);
        // Both the back key and a touch outside the sheet cancel it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom edge at full width.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The sheet takes 60% of the screen height, so 1920 pixels give 1152.
        lp.height = (int) (d.heightPixels * 0.6);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    //找到底部弹窗中的控件
    private void findPoPView(View mView) {
        SelectSku = mView.findViewById(R.id.shopdetail_select_sku_tv);
        // The add-to-cart button is relabelled 完成 here. It sends the sheet's quantity and
        // mAddCartSkuId through updateCart.
        TextView AddCart = mView.findViewById(R.id.addshopcart);
        mDialogMoney = mView.findViewById(R.id.dialog_money);
        Dialogimg = mView.findViewById(R.id.dialog_shopdetail_img);
        Glide.with(getMyContext()).load(mshopImg).into(Dialogimg);
        // The first price shown is the real price for one unit, before any quantity change.
        mDialogMoney.setText("价格：" + "¥" + mStrShopRealPrice);
        AddCart.setText("完成");
        AddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DialogEdittext here is the field that setSpecifications assigns after this
                // listener is set, so it already holds the sheet's box by the time of a click.
                updateCart(DialogEdittext.getText().toString(),mAddCartSkuId);

            }
        });
        LinearLayout fl = mView.findViewById(R.id.dialog_shopdetail_fl);
        setSpecifications(fl);
    }

    private void setSpecifications(LinearLayout fl) {
        // Each new sheet starts with no spec picked.
        SelectSku1 = SelectSku2 = "";
        SelectSkuID1 = SelectSkuID2 = 0;
        if (sku1.size() > 0) {
            isSku1=true;
            // isSku2 is fixed from sku2's size when the sheet opens.
            isSku2 = sku2.size() > 0;
            View sku1_view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specifications, null);
            TextView mSku1Name = sku1_view.findViewById(R.id.specifications_name);
            mSku1List = sku1_view.findViewById(R.id.specifications_list);
            mSku1Name.setText(sku1.get(0).getSPECS_TITLE());
            // A first spec name longer than 9 characters gives 2 columns. Any other length gives
            // 3.
            if (sku1.get(0).getSPECS_NAME().length() > 9) {
                mSku1List.setNumColumns(2);
            } else {
                if (sku1.get(0).getSPECS_NAME().length() > 6) {
                    mSku1List.setNumColumns(3);
                } else
                    mSku1List.setNumColumns(3);
            }
            mSku1Adapter = new SpecificationsChildGridAdapter(getMyContext(), sku1);
            mSku1List.setAdapter(mSku1Adapter);
            fl.addView(sku1_view);
            mSku1List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick stores the name and id, highlights the cell through thisPosition, and
                    // reprices the sheet for the current quantity.
                    SelectSku1 = sku1.get(position).getSPECS_NAME();
                    SelectSkuID1 = sku1.get(position).getID();
                    SelectSku.setText(SelectSku1 + "   " + SelectSku2+ "库存: "+mStockCount );
                    mSku1Adapter.thisPosition = position;
                    mSku1Adapter.notifyDataSetChanged();
                    CalculationSum();
                    // With a second level, the second-level options for this first-level id are
                    // fetched. Otherwise this single id is resolved straight to a SKU.
                    if (isSku2) {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QuerySku2RunnableTask(sku1.get(position).getID(), ""+mshopId));
                    } else {
                        showPrDialog();
                        ThreadManager.getNormalPool().execute(new QueryGoodsInfoRunnableTask("" + sku1.get(position).getID(), mshopId));
                    }
                }
            });

        }
        // The second-level grid comes from the details reply, and QuerySku2Success later replaces
        // its contents in place.
        if (sku2.size() > 0) {
            View sku2_view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specifications, null);
            TextView mSku2Name = sku2_view.findViewById(R.id.specifications_name);
            mSku2List = sku2_view.findViewById(R.id.specifications_list);
            mSku2Name.setText(sku2.get(0).getSPECS_TITLE());
            if (sku2.get(0).getSPECS_NAME().length() > 9) {
                mSku2List.setNumColumns(2);
            } else {
                if (sku2.get(0).getSPECS_NAME().length() > 6) {
                    mSku2List.setNumColumns(3);
                } else
                    mSku2List.setNumColumns(3);
            }
            mSku2Adapter = new SpecificationsChild2GridAdapter(getMyContext(), sku2);
            mSku2List.setAdapter(mSku2Adapter);

            fl.addView(sku2_view);
            mSku2List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectSku2 = sku2.get(position).getSPECS_NAME();
                    SelectSkuID2 = sku2.get(position).getID();
                    SelectSku.setText(SelectSku1 + "   " + SelectSku2+ "库存: "+mStockCount);
                    mSku2Adapter.thisPosition = position;
                    mSku2Adapter.notifyDataSetChanged();
                    showPrDialog();
                        // Sends the pair as "id1,id2". If no first-level spec was picked,
                        // SelectSkuID1 is still 0, giving "0,id2".
                        ThreadManager.getNormalPool().execute(new QueryGoodsInfoRunnableTask("" + SelectSkuID1, "" + SelectSkuID2, mshopId));
                }
            });
        }
        View NumberView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specification_number, null);
        TextView add = NumberView.findViewById(R.id.addsubview_dialog_tv_add);
        TextView sub = NumberView.findViewById(R.id.addsubview_dialog_tv_sub);
        // Reassigns the field to this sheet's box, so the Done button and CalculationSum use the
        // newest sheet.
        DialogEdittext = NumberView.findViewById(R.id.addsubview_dialog_et_input);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = DialogEdittext.getText().toString();
                int integer = number.equals("") ? 0 : Integer.valueOf(number);
                    ++integer;
                    DialogEdittext.setText("" + integer);
                    // The price is the real price times the quantity, so "12.50" and 3 show
                    // "37.50".
                    Double sum = (Double.valueOf(mStrShopRealPrice)) * integer;
                    mDialogMoney.setText("价格：" + "¥" + df.format(sum));
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = DialogEdittext.getText().toString();
                int integer = number.equals("") ? 0 : Integer.valueOf(number);
                // As in the rows, minus stops at 1 and the price is recomputed only when the
                // quantity actually changes.
                if (integer > 1) {
                    --integer;
                    DialogEdittext.setText("" + integer);
                    Double sum = (Double.valueOf(mStrShopRealPrice)) * integer;
                    mDialogMoney.setText("价格：" + "¥" + df.format(sum));
                }
            }
        });
        fl.addView(NumberView);
    }

    /**
     * Recomputes the sheet's price for the current quantity. It requires DialogEdittext to hold an
     * integer (an emptied field counts as 0) and mStrShopRealPrice to be set.
     */
    private void CalculationSum() {
        String number = DialogEdittext.getText().toString();
        int integer = number.equals("") ? 0 : Integer.valueOf(number);
                // The result goes into the field sum, which initData also writes with the cart
                // total.
                sum = (Double.valueOf(mStrShopRealPrice)) * integer;
                mDialogMoney.setText("价格：" + "¥" + df.format(sum));
    }

    public void QueryCartData(OkHttpClient client, Request request) throws Exception {
        // Runs on the QueryCartTask worker. mCartBean is written here and read later in the posted
        // runnable.
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            // 得到请求的结果
            final String json = response.body().string();
            MyLog.L("xxxQueryCartTaskException", json);
            // 提取数据
            mCartBean = gson.fromJson(json, CartBean.class);
            dissPrDialog();
            if (mCartBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QuerySuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once the screen is left there is nothing to fill.
                if (getActivity() == null) {
                    return;
                }
                // Replaces the shared list with the bean's list, so earlier check flags are gone
                // until rows are checked again.
                shoppingCartList=mCartBean.getShopCartList();
                // With the empty view set, ListView shows mEmptyView whenever the adapter reports
                // no rows.
                mListView.setEmptyView(mEmptyView);
                mAdapter.notifyDataSetChanged();
                initData();
            }
        });
    }

    private void QueryFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(mCartBean.getReturn_msg());
            }
        });
    }
    public void QueryUpdateCartData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L("xxxQueryCartTaskException", json);
            // mBean holds the update reply for the posted Success or Fail runnable to read.
            mBean = gson.fromJson(json, BaseBean.class);
            dissPrDialog();
            if (mBean.getReturn_code().equals("0000")) {
                QueryUpdateSuccess();
            } else {
                QueryUpdateFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryUpdateSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reply message is shown before the activity check, then the total is
                // recomputed because a quantity may have changed.
                showToast(mBean.getReturn_msg());
                if (getActivity() == null) {
                    return;
                }
                initData();
                // The sheet is closed only if one was built and is still showing. A row-editor
                // update has no sheet to close.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void QueryUpdateFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(mBean.getReturn_msg());
            }
        });
    }
    private class QuerySku2RunnableTask implements Runnable {
        private String mSpecsId, mGoodsid;

        /**
         * The int spec id is turned into a string for the request parameter.
         */
        public QuerySku2RunnableTask(int id, String goodsid) {
            this.mSpecsId = "" + id;
            this.mGoodsid = goodsid;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Asks for the second-level options that belong to this first-level spec and goods id.
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectGoodsSkuGet", new String[]{"specsId", "goodsId"}, new String[]{mSpecsId, mGoodsid});
            MyLog.L("xxxxxxxid", mSpecsId+":"+mGoodsid);
            try {
                QuerySku2CategoryData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
    public void QuerySku2CategoryData(OkHttpClient client, Request request) throws Exception {
        // Same pattern as the other ...Data methods: block on execute, parse into mMySkuBean, then
        // branch on "0000".
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            // 提取数据
            mMySkuBean = gson.fromJson(json, MySkuBean.class);
            dissPrDialog();
            if (mMySkuBean.getReturn_code().equals("0000")) {
                QuerySku2Success();
            } else {
                QuerySku2Fail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }
    /**
     * The results replace the contents of sku2, the list the second-level adapter holds, so
     * notifying it shows them.
     */
    private void QuerySku2Success() {
        // Runs on the main thread through the activity, because sku2 and its adapter are UI-bound.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MySkuBean.SkuBean> sku = mMySkuBean.getSku();
                sku2.clear();
                for (int i = 0; i < sku.size(); i++) {
                    // Copies only the id, name and title from each returned entry into a new
                    // Sku2Bean.
                    GoodsDetails.Sku2Bean sku2Bean = new GoodsDetails.Sku2Bean();
                    sku2Bean.setID(sku.get(i).getID());
                    sku2Bean.setSPECS_NAME(sku.get(i).getSPECS_NAME());
                    sku2Bean.setSPECS_TITLE(sku.get(i).getSPECS_TITLE());
                    sku2.add(sku2Bean);
                }
                if (mSku2Adapter != null) {
                    mSku2Adapter.notifyDataSetChanged();
                } else {
                    mSku2Adapter = new SpecificationsChild2GridAdapter(getMyContext(), sku2);
                    mSku2List.setAdapter(mSku2Adapter);
                    mSku2Adapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void QuerySku2Fail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mMySkuBean.getReturn_msg());

            }
        });
    }

    private class QueryGoodsInfoRunnableTask implements Runnable {
        private String specsId, Goodsid;

        /**
         * The single-argument form sends one spec id, and the two-id form below joins both ids as
         * "a,b".
         */
        public QueryGoodsInfoRunnableTask(String sku1, String goodsid) {
            this.specsId = sku1;
            this.Goodsid = goodsid;
        }

        public QueryGoodsInfoRunnableTask(String sku1, String sku2, String goodsid) {
            this.specsId = sku1 + "," + sku2;
            this.Goodsid = goodsid;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // Asks the server for the SKU that matches the chosen spec ids for this goods id.
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectSkuGoodsInfo", new String[]{"specsId", "goodsId"}, new String[]{specsId, Goodsid});
            try {
                //SKU事件
                QueryGoodsInfoData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void QueryGoodsInfoData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L("xxxxxxmSkuGoodsInfoBean", json);
            mSkuGoodsInfoBean = gson.fromJson(json, SkuGoodsInfoBean.class);
            dissPrDialog();
            if (mSkuGoodsInfoBean.getReturn_code().equals("0000")) {
                QueryGoodsInfoSuccess();
            } else {
                QueryGoodsInfoFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryGoodsInfoSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLog.L("xxxxxxxxmAddCartSkuId", mSkuGoodsInfoBean.getReturn_msg()+"<"+mSkuGoodsInfoBean.getShopGoodsSku().getSpecsId()+">");
                // Overwrites mAddCartSkuId with the resolved SKU id, so the sheet's Done button
                // sends this SKU rather than the row's old one.
                mAddCartSkuId = "" +mSkuGoodsInfoBean.getShopGoodsSku().getId();
                mStockCount = mSkuGoodsInfoBean.getShopGoodsSku().getStockCount();
                // Shows the picked names and the stock of the resolved SKU.
                SelectSku.setText("已选规格: " + SelectSku1 + "  " + SelectSku2 + "   库存: "+mStockCount);
                String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                switch (Level) {
                    case "4":
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku().getCountyAgentPrice()));
                        break;
                    case "3":
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku().getMainAgentPrice()));
                        break;
                    // The default Level "-1" hides the sheet's price, and the view stays hidden
                    // for the rest of that sheet.
                    case "-1":
                        mDialogMoney.setVisibility(View.GONE);
                        break;
                    default:
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku().getPrice()));
                        break;
                }
                }
        });
    }

    private void QueryGoodsInfoFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mSkuGoodsInfoBean.getReturn_msg());
            }
        });
    }

    private class QueryDetailsRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopGoodsInfo/queryGoodsDetails",new String[]{"id"},new String[]{""+mshopId});
            try {
                QueryDetailsData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    public void QueryDetailsData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        MyLog.L("" + getClass().getName(), "" + response.isSuccessful());
        if (response.isSuccessful()) {
            final String json = response.body().string();
            MyLog.L("" + getClass().getName(), json);
            // 提取数据
            mDetailsBean = gson.fromJson(json, GoodsDetails.class);
            dissPrDialog();
            if (mDetailsBean.getReturn_code().equals("0000")) {
                QueryDetailsSuccess();
            } else {
                QueryDetailsFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    private void QueryDetailsSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fresh lists are copied from the bean, so clearing sku2 in QuerySku2Success
                // leaves the bean's own list untouched.
                sku1 = new ArrayList<GoodsDetails.Sku1Bean>();
                sku1.addAll(mDetailsBean.getSku1());
                sku2 = new ArrayList<GoodsDetails.Sku2Bean>();
                sku2.addAll(mDetailsBean.getSku2());
                GoodsDetails.GoodsDetailsBean goodsDetails = mDetailsBean.getGoodsDetails();
                // mShopPruce keeps the list price. The real price below picks its tier from Level
                // in the same way as the rows, but the default tier uses getRealPrice instead of
                // PRICE.
                mShopPruce = df.format(goodsDetails.getPrice());
                String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                switch (Level) {
                    case "4":
                        mStrShopRealPrice = df.format(goodsDetails.getCountyAgentPrice());
                        break;
                    case "3":
                        mStrShopRealPrice = df.format(goodsDetails.getMainAgentPrice());
                        break;
                    default:
                        mStrShopRealPrice = df.format(goodsDetails.getRealPrice());
                        break;
                }
                // Opens the sheet only after the spec lists and prices are set, because
                // showMyDialog and setSpecifications read them.
                showMyDialog();
            }
        });
    }

    private void QueryDetailsFail() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mDetailsBean.getReturn_msg());

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it reloads the cart and leaves delete mode.
        if (!hidden) {
            initDataThread();
            shoppingcar_tv.setText("编辑");
            mToCount.setText("去结账");
            shoppingcar_istv=false;
        }
         // On both show and hide, the select-all toggle and its image are cleared and the total
         // text is reset to 0.00.
         allselectimg=false;
        mImgShoppingCardAllSelect.setImageResource(R.mipmap.radio);
        mtotal_big.setText("¥ " + (Html.fromHtml("<font color='#FFF6AB00'>0.00</font>")));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart, unchecks every row if a cart is already loaded, returns to checkout
        // mode and resets the total text to 0.00.
        initDataThread();
        mImgShoppingCardAllSelect.setImageResource(R.mipmap.radio);
        if (mCartBean!=null){
            AllShopSelecta(false);
        }
        shoppingcar_tv.setText("编辑");
        mToCount.setText("去结账");
        shoppingcar_istv=false;
        mtotal_big.setText("¥ " + (Html.fromHtml("<font color='#FFF6AB00'>0.00</font>")));
    }

}
