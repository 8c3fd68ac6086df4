/*
 * Shows one product's detail page. onCreate starts two background requests, one for the product
 * details and one for the cart count, and their callbacks fill the price, reviews, image banner
 * and spec lists on the UI thread. A bottom dialog, built the first time it is opened, lets the
 * user pick one or two spec values; each pick sends another request, and the SKU id it returns is
 * stored in mAddCartSkuId, which both the add-to-cart request and the buy-now jump to
 * OrderActivity need. Which price is shown depends on the stored "Level" preference. EventBus
 * PullUpTo events and the two header tabs keep the header styling in step with the
 * PullUpToLoadMore scroll position.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Adapter.GlideImageLoader;
import com.ixrelia.shoppingmall.Adapter.ShopEvaluateAdapter;
import com.ixrelia.shoppingmall.Adapter.SpecificationsChild2GridAdapter;
import com.ixrelia.shoppingmall.Adapter.SpecificationsChildGridAdapter;
import com.ixrelia.shoppingmall.Bean.AddCartBean;
import com.ixrelia.shoppingmall.Bean.AppraisesCountBean;
import com.ixrelia.shoppingmall.Bean.GoodsDetails;
import com.ixrelia.shoppingmall.Bean.MySkuBean;
import com.ixrelia.shoppingmall.Bean.PullUpTo;
import com.ixrelia.shoppingmall.Bean.SkuGoodsInfoBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.PullUpToLoadMore;
import com.ixrelia.shoppingmall.Widget.SetTop;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopDetailActivity extends BaseActivity {
    private TextView mShopName;
    private TextView mShopRealPrice;
    private TextView mSubmit;
    private TextView mGoodsNumBer;
    private TextView mShopPrice;
    private Banner mShopImg;
    private MyListView mListView;
    private TextView mShopCount;
    private TextView mAddCradSubmit;
    /**
     * Parsed on a worker thread by QueryDetailsData. findPoPView reads its image URL, so the
     * spec dialog can only be built after the detail query has succeeded.
     */
    private GoodsDetails mDetailsBean;
    private TextView mSumMoney;
    private ShopEvaluateAdapter mAdapter;
    /**
     * Filled from mDetailsBean in QuerySuccess. Whether sku1 is empty decides if a first spec
     * section is built; sku2 is refilled by QuerySku2Success with the options returned for the
     * chosen first spec.
     */
    private List<GoodsDetails.Sku1Bean> sku1;
    private List<GoodsDetails.Sku2Bean> sku2;
    private AddCartBean mAddBean;
    private SkuGoodsInfoBean mSkuGoodsInfoBean;
    /**
     * Stays null until showMyDialog first builds it; after that the same dialog is re-labelled and
     * shown again instead of being rebuilt.
     */
    private Dialog dialog;
    private Display display;
    private RelativeLayout mShopSelector;
    private GridView mSku1List;
    private GridView mSku2List;
    private TextView SelectSku;
    private EditText DialogEdittext;
    private SpecificationsChildGridAdapter mSku1Adapter;
    private SpecificationsChild2GridAdapter mSku2Adapter;
    private MySkuBean mMySkuBean;
    /**
     * Set only in setSpecifications. isSku2 decides whether a first-spec tap fetches the
     * second-spec options or goes straight to the SKU lookup.
     */
    private boolean isSku1;
    private boolean isSku2;
    /**
     * Stock of the SKU from the last successful lookup; it stays 0 until the first lookup returns.
     */
    int mStockCount;

    TextView DialogAddCart;
    ArrayList<String> mImgers = new ArrayList<>();
    private TextView mDialogMoney;
    /**
     * Always two decimals with at least one integer digit, for example 3.0 becomes "3.00" and 12.5
     * becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * The product's real price formatted by df; QuerySuccess shows it struck through as the list
     * price.
     */
    private String mShopPruce;
    /**
     * Names of the picked spec values, empty until the user taps one. AddMyShopCart refuses to add
     * while SelectSku1 is empty.
     */
    private String SelectSku1 = "";
    private String SelectSku2 = "";
    /**
     * Ids of the picked spec values; SelectSkuID1 is still 0 if a second-spec option is tapped
     * before any first-spec option.
     */
    private int SelectSkuID1;
    private int SelectSkuID2;
    /**
     * The user's unit price, set by QuerySuccess only for logged-in levels. An empty or "null"
     * value is read as logged out by the buy-now handler and by findPoPView, and CalculationSum
     * and the + and - buttons skip the total while it is empty.
     */
    private String mStrShopRealPrice = "";

    /**
     * Decides which label the dialog button gets. The three page buttons set it before opening the
     * dialog, and DialogShop copies it onto DialogAddCart.
     */
    private String DialogAddCartText = "加入购物车";
    private TextView mShopCartCount;
    /**
     * SKU id from the last successful spec lookup, emptied when the first spec changes. Empty means
     * no complete spec has been resolved yet, and both buy-now and add-to-cart stop with a toast.
     */
    private String mAddCartSkuId = "";
    private RelativeLayout shipdetail_pingjia;
    private TextView haopinnumber_kuohao;
    private TextView haopinnumber;
    private TextView pingjiagengduo;
    private TextView shopdetailproit;
    AppraisesCountBean mAppraisesCountBean;
    /**
     * Holds the intent extras in the order they were asked for: intentStrings[0] is "name", used
     * as the title, and intentStrings[1] is "id", the goods id sent with every request.
     */
    private String[] intentStrings;
    private TextView shangpingtv;
    private TextView xiangqingtv;
    private WebView ShopDetailWebView;
    LinearLayout breakdialog;
    private View tobview;
    private RelativeLayout shopdetail_inital;
    private PullUpToLoadMore ptlm;
    private TextView shop_biaoshifu;

    /**
     * Opens the full review list for this product with the goods id under key "id", just as the
     * pingjiagengduo click listener does.
     */
    public void GoGoodsAllEvaluate(View view) {
        startActivityWithClass(AllEvaluateActivity.class, new String[]{"id"}, new String[]{intentStrings[1]});
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because the title, the web view URL and every request task read
        // intentStrings.
        intentStrings = getStringWithIntent("name", "id");
        enableNavButton("返回", intentStrings[0], null);
        setContentView(R.layout.avtivity_shopdetail);
        // Registered here and unregistered in onDestroy; while registered, setTablayout receives
        // PullUpTo events on the main thread.
        EventBus.getDefault().register(this);
        shopdetail_inital = Bind(R.id.shopdetail_inital);
        shopdetailproit = Bind(R.id.shopdetailproit);
        ptlm = Bind(R.id.ptlm);
        // The callback string picks the direction: "1" scrolls ptlm to its bottom part, and any
        // other value scrolls it to the top.
        ptlm.setMyTop(new SetTop() {
            @Override
            public void settop(String top) {
                if (top.equals("1")) {
                    ptlm.scrollToBottom();
                } else {
                    ptlm.scrollToTop();
                }

            }
        });
        // findView must bind every view before initData attaches listeners to them. The progress
        // dialog is shown before the two tasks start, and each task's success, failure and
        // exception paths call dissPrDialog.
        findView();
        initData();
        showPrDialog();
        ThreadManager.getNormalPool().execute(new QueryRunnableTask());
        ThreadManager.getNormalPool().execute(new QueryCartCountRunnableTask());
    }

    /**
     * Each tab highlights itself with white text on orange, resets the other to the
     * tv_red_select_typer drawable and orange text, then scrolls ptlm to the matching part. The
     * styling is the same as in setTablayout.
     */
    private void initTitleListener() {
        shangpingtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shangpingtv.setTextColor(Color.parseColor("#FFFFFFFF"));
                shangpingtv.setBackgroundColor(Color.parseColor("#FFA000"));
                xiangqingtv.setTextColor(Color.parseColor("#FFF6AB00"));
                xiangqingtv.setBackgroundResource(R.drawable.tv_red_select_typer);
                ptlm.scrollToTop();
            }
        });
        xiangqingtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xiangqingtv.setTextColor(Color.parseColor("#FFFFFFFF"));
                xiangqingtv.setBackgroundColor(Color.parseColor("#FFA000"));
                shangpingtv.setTextColor(Color.parseColor("#FFF6AB00"));
                shangpingtv.setBackgroundResource(R.drawable.tv_red_select_typer);
                ptlm.scrollToBottom();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTablayout(PullUpTo event) {
        if (event.part == 0) {
            shangpingtv.setTextColor(Color.parseColor("#FFFFFFFF"));
            shangpingtv.setBackgroundColor(Color.parseColor("#FFA000"));
            xiangqingtv.setTextColor(Color.parseColor("#FFF6AB00"));
            xiangqingtv.setBackgroundResource(R.drawable.tv_red_select_typer);
        } else {
            xiangqingtv.setTextColor(Color.parseColor("#FFFFFFFF"));
            xiangqingtv.setBackgroundColor(Color.parseColor("#FFA000"));
            shangpingtv.setTextColor(Color.parseColor("#FFF6AB00"));
            shangpingtv.setBackgroundResource(R.drawable.tv_red_select_typer);
        }


    }

    private void findView() {
        shop_biaoshifu = Bind(R.id.shop_biaoshifu);
        tobview = Bind(R.id.shopdetail_tobview);
        // tobview is hidden below API 19 and shown on 19 and above.
        if (Build.VERSION.SDK_INT < 19) {
            tobview.setVisibility(View.GONE);
        } else {
            tobview.setVisibility(View.VISIBLE);
        }
        shangpingtv = Bind(R.id.shangpingtv);
        xiangqingtv = Bind(R.id.xiangqingtv);
        initTitleListener();
        ShopDetailWebView = Bind(R.id.ShopDetailWebView);
        // Loads the content page for the goods id intentStrings[1] into the embedded web view.
        ShopDetailWebView.loadUrl(Constants.BASE_URL + "/shopGoodsInfo/viewShopGoodsContent?id=" + intentStrings[1]);
        haopinnumber_kuohao = Bind(R.id.haopinnumber_kuohao);
        haopinnumber = Bind(R.id.haopinnumber);
        pingjiagengduo = Bind(R.id.pingjiagengduo);
        pingjiagengduo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithClass(AllEvaluateActivity.class, new String[]{"id"}, new String[]{intentStrings[1]});
            }
        });
        shipdetail_pingjia = Bind(R.id.shipdetail_pingjia);
        mShopSelector = Bind(R.id.shopdetail_selector);
        mListView = Bind(R.id.shopdetail_listview);
        mAddCradSubmit = Bind(R.id.toggle_addCard);
        mGoodsNumBer = Bind(R.id.mshoppricenumber);
        mShopImg = Bind(R.id.mshop_img);
        mShopName = Bind(R.id.shop_name);
        mShopPrice = Bind(R.id.mshopprice);
        mShopPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mShopRealPrice = Bind(R.id.shop_money);
        mShopCount = Bind(R.id.shop_count);
        mSubmit = Bind(R.id.toggle_submet);
        mSumMoney = Bind(R.id.shopdetail_tv_sum_money);
        mShopCartCount = Bind(R.id.tv_shopCartCount);
    }

    /**
     * All three buttons open the same spec dialog. The first two label its button as add-to-cart
     * and the third as buy-now, so one dialog serves both actions.
     */
    private void initData() {
        mAddCradSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAddCartText = "加入购物车";
                // An existing hidden dialog only needs relabelling and showing. Otherwise
                // showMyDialog runs, which builds the dialog on first use and, if it is already
                // showing, just calls DialogShop again.
                if (dialog != null && !dialog.isShowing()) {
                    DialogShop();
                } else {
                    showMyDialog();
                }
            }

        });
        mShopSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAddCartText = "加入购物车";
                if (dialog != null && !dialog.isShowing()) {
                    DialogShop();
                } else {
                    showMyDialog();
                }
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAddCartText = "立即购买";
                if (dialog != null && !dialog.isShowing()) {
                    DialogShop();
                } else {
                    showMyDialog();
                }
            }
        });
    }

    /**
     * Copies DialogAddCartText onto the dialog button and shows the dialog. It needs dialog and
     * DialogAddCart to exist, so it is only reached after showMyDialog has built them.
     */
    private void DialogShop() {
        if (DialogAddCartText.equals("加入购物车")) {
            DialogAddCart.setText("加入购物车");
        } else {
            DialogAddCart.setText("立即购买");
        }
        dialog.show();
    }

    /**
     * Builds the dialog once: it inflates the layout at full screen width, binds its views and
     * spec sections through findPoPView, styles the window and wires the action button. Later
     * calls fall through to DialogShop. Until the details have come (sku1 is still null) it does
     * nothing.
     */
    private void showMyDialog() {
        if (sku1 == null) {
            return;
        }
        if (dialog == null) {
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
            View mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopdetail, null);
            mview.setMinimumWidth(display.getWidth());
            findPoPView(mview);
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            dialog.setContentView(mview);
            if (DialogAddCartText.equals("加入购物车")) {
                DialogAddCart.setText("加入购物车");
            } else {
                DialogAddCart.setText("立即购买");
            }
            // The button reads its own label to choose the action. Buy-now needs a resolved SKU id
            // and a known price, then opens OrderActivity with the source tag, skuId, the trimmed
            // quantity and an empty cartId. Any other label goes to AddMyShopCart.
            DialogAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DialogAddCart.getText().toString().equals("立即购买")) {

                        MyLog.L("xxxxxxxxxmAddCartSkuId", "" + mAddCartSkuId);
                        if (!mAddCartSkuId.equals("")) {
                            // With no price the user counts as logged out and is sent to
                            // LoginActivity through startActivityWithClassfinish.
                            if (mStrShopRealPrice.equals("null") || mStrShopRealPrice.equals("")) {
                                showToast("请先登录");
                                startActivityWithClassfinish(LoginActivity.class);
                            } else {
                                startActivityWithClass(OrderActivity.class
                                        , new String[]{"activity", "skuId", "number", "cartId"},
                                        new String[]{"ShopDetailActivity", "" + mAddCartSkuId, "" + DialogEdittext
                                                .getText()
                                                .toString()
                                                .trim(), ""});
                            }
                        } else {
                            showToast("请选择好规格");
                        }
                    } else {
                        AddMyShopCart();
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            // Anchors the sheet to the bottom edge and stretches it across the width.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0; // 新位置X坐标
            lp.y = 0; // 新位置Y坐标
            DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
            // For example, a screen 1920 px tall gives a dialog height of (int)(1920 * 0.55) =
            // 1056 px.
            lp.height = (int) (d.heightPixels * 0.55); // 高度设置为屏幕的0.55
            dialogWindow.setAttributes(lp);
            DialogShop();
        }

        DialogShop();
    }

    /**
     * Posts the dismiss to the UI thread, so it can be called from worker-thread callbacks as well
     * as from click handlers.
     */
    private void DismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the dialog's label, button and price views and loads the product image with Glide from
     * mDetailsBean. It shows the unit price, or a login prompt when none is known, then adds the
     * spec sections and the quantity row to the dialog_shopdetail_fl container.
     */
    private void findPoPView(View mView) {
        SelectSku = mView.findViewById(R.id.shopdetail_select_sku_tv);
        DialogAddCart = mView.findViewById(R.id.addshopcart);
        mDialogMoney = mView.findViewById(R.id.dialog_money);
        ImageView img = mView.findViewById(R.id.dialog_shopdetail_img);
        breakdialog = mView.findViewById(R.id.LinearLayoutbreak_dialog);
        breakdialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyLog.L("xxxxxxx", "监听到了");
                DismissDialog();
            }
        });
        Glide.with(getMyContext())
                .load(mDetailsBean.getGoodsDetails().getShowImageUrl())
                .into(img);
        mDialogMoney.setText("价格：¥" + mStrShopRealPrice);
        if (mStrShopRealPrice.equals("null") || mStrShopRealPrice.equals("")) {
            mDialogMoney.setText("登录显示价格");
        }
        LinearLayout fl = mView.findViewById(R.id.dialog_shopdetail_fl);
        setSpecifications(fl);
    }

    /**
     * Adds up to three rows to fl in a fixed order: the first spec grid when sku1 has items, the
     * second spec grid when sku2 has items, then always the quantity row. isSku2 is only set when
     * sku1 is not empty.
     */
    private void setSpecifications(LinearLayout fl) {

        if (sku1.size() > 0) {
            isSku1 = true;
            if (sku2.size() > 0) {
                MyLog.L("xxxxxsku2.size()", "" + sku2.size());
                isSku2=true;
            }
            View sku1_view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specifications, null);
            TextView mSku1Name = sku1_view.findViewById(R.id.specifications_name);
            mSku1List = sku1_view.findViewById(R.id.specifications_list);
            String specs_title = sku1.get(0).getSPECS_TITLE();

            mSku1Name.setText(specs_title);
            // The column count comes from the length of the first option's name: more than 9
            // characters gives 2 columns, anything shorter gives 3. For example "Large" (5) gets 3
            // columns and "Extra Large Red" (15) gets 2.
            if (sku1.get(0).getSPECS_NAME().length() > 9) {
                mSku1List.setNumColumns(2);
            } else if (sku1.get(0).getSPECS_NAME().length() > 6) {
                mSku1List.setNumColumns(3);
            } else {
                mSku1List.setNumColumns(3);
            }

            mSku1Adapter = new SpecificationsChildGridAdapter(getMyContext(), sku1);
            mSku1List.setAdapter(mSku1Adapter);
            fl.addView(sku1_view);
            // A first-spec tap records the name and id, marks the tapped cell through thisPosition
            // and recomputes the total. It then asks for the matching second-spec options when a
            // second spec exists, or looks up the SKU directly from this one id.
            mSku1List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectSku1 = sku1.get(position).getSPECS_NAME();
                    SelectSkuID1 = sku1.get(position).getID();

                    // mStockCount here still holds the previous lookup's stock;
                    // QueryGoodsInfoSuccess rewrites this label once the new SKU arrives.
                    SelectSku.setText(SelectSku1 + "   " + SelectSku2 + "库存: " + mStockCount);
                    mSku1Adapter.thisPosition = position;

                    mSku1Adapter.notifyDataSetChanged();
                    CalculationSum();
                    // The SKU of the previous pick no longer matches; a new lookup sets it again.
                    mAddCartSkuId = "";

                    if (isSku2) {
                        showPrDialog();
                        ThreadManager.getNormalPool()
                                .execute(new QuerySku2RunnableTask(sku1.get(position).getID()));

                    } else {
                        showPrDialog();
                        ThreadManager.getNormalPool()
                                .execute(new QueryGoodsInfoRunnableTask(sku1.get(position).getID() + ""));
                    }
                }
            });
        }
        if (sku2.size() > 0) {
            View sku2_view = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specifications, null);
            TextView mSku2Name = sku2_view.findViewById(R.id.specifications_name);
            mSku2List = sku2_view.findViewById(R.id.specifications_list);
            String specs_title = sku2.get(0).getSPECS_TITLE();
            mSku2Name.setText(specs_title);


            if (sku2.get(0).getSPECS_NAME().length() > 9) {
                mSku2List.setNumColumns(2);
            } else if (sku2.get(0).getSPECS_NAME().length() > 6) {
                mSku2List.setNumColumns(3);
            } else {
                mSku2List.setNumColumns(3);
            }


            mSku2Adapter = new SpecificationsChild2GridAdapter(getMyContext(), sku2);
            mSku2List.setAdapter(mSku2Adapter);
            fl.addView(sku2_view);
            // A second-spec tap sends both ids through the two-argument constructor, so the
            // request carries them joined, for example "12,34".
            mSku2List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectSku2 = sku2.get(position).getSPECS_NAME();
                    SelectSkuID2 = sku2.get(position).getID();
                    SelectSku.setText(SelectSku1 + "   " + SelectSku2 + "库存: " + mStockCount);
                    mSku2Adapter.thisPosition = position;
                    mSku2Adapter.notifyDataSetChanged();
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(
                            new QueryGoodsInfoRunnableTask(SelectSkuID1 + "", sku2.get(position).getID() + ""));
                }
            });
        }



        //购物车的 购买数量布局
        View NumberView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_specification_number, null);
        TextView add = NumberView.findViewById(R.id.addsubview_dialog_tv_add);
        TextView sub = NumberView.findViewById(R.id.addsubview_dialog_tv_sub);
        // This field holds the quantity, which is read by CalculationSum, the buy-now handler and
        // AddShopCartRunnableTask.
        DialogEdittext = NumberView.findViewById(R.id.addsubview_dialog_et_input);


        // Increments the quantity and shows total = unit price × quantity in both the dialog and
        // the bottom bar; for example a price of "12.50" with the quantity going from 2 to 3 shows
        // "37.50".
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = DialogEdittext.getText().toString();

                int integer = number.equals("") ? 0 : Integer.valueOf(number);
                integer++;
                DialogEdittext.setText("" + integer);
                if (mStrShopRealPrice.equals("")) return;
                Double sum = Double.valueOf(mStrShopRealPrice) * integer;
                mDialogMoney.setText("价格：¥" + df.format(sum));
                mSumMoney.setText("¥" + df.format(sum));
            }
        });
        // The quantity never goes below 1; at 1 a tap changes nothing.
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = DialogEdittext.getText().toString();

                int integer = number.equals("") ? 0 : Integer.valueOf(number);
                if (integer > 1) {
                    integer--;
                    DialogEdittext.setText("" + integer);
                    if (mStrShopRealPrice.equals("")) return;
                    Double sum = Double.valueOf(mStrShopRealPrice) * integer;
                    mDialogMoney.setText("价格：¥" + df.format(sum));
                    mSumMoney.setText("¥" + df.format(sum));
                }

            }
        });
        fl.addView(NumberView);
    }

    /**
     * Refreshes only the bottom-bar total, and only when a unit price is known; for example "8.00"
     * × 2 shows "¥16.00".
     */
    private void CalculationSum() {
        if (mStrShopRealPrice != null && !mStrShopRealPrice.equals("")) {
            String number = DialogEdittext.getText().toString();
            int integer = number.equals("") ? 0 : Integer.valueOf(number);
            Double sum = Double.valueOf(mStrShopRealPrice) * integer;
            mSumMoney.setText("¥" + df.format(sum));
        }
    }

    /**
     * Fetches the goods details off the UI thread with a blocking OkHttp call. Any exception is
     * logged and the progress dialog closed, so the page just stays unfilled.
     */
    private class QueryRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopGoodsInfo/queryGoodsDetails", new String[]{"id"}, new String[]{"" + intentStrings[1]});
            try {
                QueryDetailsData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
                MyLog.L("xxxxxxxxxxxxxmDetailsBean商品解析异常", e.toString());
            }
        }
    }

    /**
     * Fetches the cart item count for the badge. The response is parsed into AppraisesCountBean by
     * QueryCartCountData.
     */
    private class QueryCartCountRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopCart/queryShopCartCount");
            try {
                QueryCartCountData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Posts the chosen SKU id and the trimmed quantity to the cart-insert endpoint; the quantity
     * is read from DialogEdittext when the task runs.
     */
    private class AddShopCartRunnableTask implements Runnable {

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopCart/insert", new String[]{"skuId", "number"}, new
                    String[]{"" +
                    mAddCartSkuId, "" + DialogEdittext.getText().toString().trim()});
            MyLog.L("xxxxaddcart", mAddCartSkuId + ">:<" + DialogEdittext.getText().toString().trim());


            try {
                AddShopCartData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }


    /**
     * Sets the static MallMainActivity.mthisCurFragmentKey to the cart tab id before starting
     * MallMainActivity.
     */
    public void AddShopCart(View view) {
        MallMainActivity.mthisCurFragmentKey = R.id.tab_cart;
        startActivityWithClass(MallMainActivity.class);

    }

    /**
     * Adds only when a first spec name is picked and a SKU id is resolved. Otherwise it re-shows
     * the dialog with a toast. On success it closes the dialog and shows progress before queuing
     * the insert task.
     */
    public void AddMyShopCart() {
        MyLog.L("xxxxxxAddMyShopCart()", "<"+SelectSku1+"><"+mAddCartSkuId+">");
        if (SelectSku1.equals("") || mAddCartSkuId.equals("")) {

            if (dialog != null && !dialog.isShowing()) {
                DialogShop();
            } else {
                showMyDialog();
            }

            showToast("请选择好规格");
            return;
        }

        DismissDialog();
        showPrDialog();
        ThreadManager.getNormalPool().execute(new AddShopCartRunnableTask());
    }

    public void LiftBreak(View view) {
        finish();
    }


    /**
     * Runs on the worker thread. The progress dialog is closed before branching on the body's
     * return code: "0000" counts as added and any other code shows the server message. A
     * non-success HTTP status passes the body to ToggleTokenAndException.
     */
    public void AddShopCartData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxxxxxxxx", json);
            mAddBean = gson.fromJson(json, AddCartBean.class);
            dissPrDialog();
            if (mAddBean.getReturn_code().equals("0000")) {
                AddShopCartSuccess();
            } else {
                AddShopCartFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }

    }

    /**
     * Shows the server message on the UI thread and updates the cart badge only when the returned
     * count is above 0; a count of 0 leaves the badge as it was.
     */
    private void AddShopCartSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DismissDialog();
                        showToast(mAddBean.getReturn_msg());
                        if (mAddBean.getShopCartCount() > 0) {
                            mShopCartCount.setVisibility(View.VISIBLE);
                            mShopCartCount.setText("" + mAddBean.getShopCartCount());
                        }
                    }
                });
            }
        });
    }

    private void AddShopCartFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mAddBean.getReturn_msg());
            }
        });
    }

    /**
     * Any count other than the string "0" is shown on the badge and makes it visible; "0" leaves
     * the badge unchanged.
     */
    public void QueryCartCountData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        MyLog.L("" + this.getClass().getName(), "" + response.isSuccessful());
        if (response.isSuccessful()) {
            String json = response.body().string();
            mAppraisesCountBean = gson.fromJson(json, AppraisesCountBean.class);
            dissPrDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mAppraisesCountBean.getCount().equals("0")) {
                        mShopCartCount.setText("" + mAppraisesCountBean.getCount());
                        mShopCartCount.setVisibility(View.VISIBLE);
                    }

                }
            });


        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }

    }

    /**
     * Parses the details into mDetailsBean before closing the progress dialog. Return code "0000"
     * fills the page through QuerySuccess; any other code shows the server message through
     * QueryFail.
     */
    public void QueryDetailsData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        MyLog.L("" + this.getClass().getName(), "" + response.isSuccessful());
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("xxxx", json);
            mDetailsBean = gson.fromJson(json, GoodsDetails.class);
            dissPrDialog();
            if (mDetailsBean.getReturn_code().equals("0000")) {
                QuerySuccess();
            } else {
                QueryFail();
            }
        } else {
            dissPrDialog();
            ToggleTokenAndException(response.body().string());
        }
    }

    /**
     * Runs on the UI thread once the details are in. It copies both spec lists into new
     * ArrayLists, so later changes to sku1 and sku2 leave mDetailsBean's lists untouched. It then
     * fills price, points, reviews and banner.
     */
    private void QuerySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sku1 = new ArrayList<>();
                sku1.addAll(mDetailsBean.getSku1());
                sku2 = new ArrayList<>();
                sku2.addAll(mDetailsBean.getSku2());

                GoodsDetails.GoodsDetailsBean goodsDetails = mDetailsBean.getGoodsDetails();
                mSumMoney.setText("¥0.00");

                int point = goodsDetails.getPoint();
                // A product worth 0 points hides the whole points row.
                if (point == 0) {
                    shopdetail_inital.setVisibility(View.GONE);
                } else {
                    shopdetail_inital.setVisibility(View.VISIBLE);
                }
                shopdetailproit.setText(point + "积分");

                mShopName.setText("" + goodsDetails.getGoodsName());
                mShopPruce = df.format(goodsDetails.getRealPrice());
                // The stored Level picks the price: "4" uses the county agent price, "3" the main
                // agent price, and "-1", the default when nothing is stored, leaves
                // mStrShopRealPrice empty; any other level, for example "2", uses the plain price.
                String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                switch (Level) {
                    case "4": {
                        mStrShopRealPrice = df.format(goodsDetails.getCountyAgentPrice());
                        break;
                    }
                    case "3": {
                        mStrShopRealPrice = df.format(goodsDetails.getMainAgentPrice());
                        break;
                    }
                    case "-1": {
                        // not logged in: no price is shown
                        break;
                    }
                    default: {
                        mStrShopRealPrice = df.format(goodsDetails.getPrice());
                    }
                }
                // Logged-in users see the struck-through list price, their own price and monthly
                // sales. Otherwise the price text becomes a login prompt at size 20 and
                // shop_biaoshifu is hidden.
                if (!Level.equals("-1")) {
                    mShopPrice.setText("¥ " + mShopPruce);
                    mShopPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    mShopRealPrice.setText("" + mStrShopRealPrice);
                    mGoodsNumBer.setText("月销" + mDetailsBean.getSalesCount() + "笔");

                } else {
                    mShopRealPrice.setTextSize(20);
                    shop_biaoshifu.setVisibility(View.GONE);
                    mShopRealPrice.setText("登录查看价格");
                }

                mShopCount.setText("" + mDetailsBean.getCount());

                // A review count of 0 and an empty SERVICE_SCORE both hide the list and the
                // see-more link and show a count of 0. Only otherwise does the adapter get the
                // whole mDetailsBean.
                if (mDetailsBean.getCount() == 0) {
                    haopinnumber_kuohao.setText("用户评价（0）");
                    pingjiagengduo.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    shipdetail_pingjia.setVisibility(View.VISIBLE);
                } else if (mDetailsBean.getGoodsAppraises().getSERVICE_SCORE().equals("")) {
                    haopinnumber_kuohao.setText("用户评价（0）");
                    pingjiagengduo.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    shipdetail_pingjia.setVisibility(View.VISIBLE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new ShopEvaluateAdapter(ShopDetailActivity.this, mDetailsBean);
                    mListView.setAdapter(mAdapter);
                    haopinnumber_kuohao.setText("用户评价（" + mDetailsBean.getCount() + "）");
                }

                // Image URLs are appended to mImgers, which is never cleared; QuerySuccess runs
                // once per detail request started in onCreate.
                List<GoodsDetails.GoodsImagesBean> adList = mDetailsBean.getGoodsImages();
                for (int i = 0; i < adList.size(); i++) {
                    mImgers.add(adList.get(i).getImageUrl());
                }
                mShopImg.setBannerStyle(BannerConfig.NUM_INDICATOR);
                mShopImg.setIndicatorGravity(BannerConfig.RIGHT);
                // The banner loads images through GlideImageLoader and auto-plays with a 3000 ms
                // delay; start() is called only after every setting is applied.
                mShopImg.setImageLoader(new GlideImageLoader());
                mShopImg.setImages(mImgers);
                mShopImg.setBannerAnimation(Transformer.Default);
                mShopImg.isAutoPlay(true);
                mShopImg.setViewPagerIsScroll(true);
                mShopImg.setDelayTime(3000);
                mShopImg.start();
            }
        });
    }

    private void QueryFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mDetailsBean.getReturn_msg());
            }
        });
    }

    @Override
    protected void onPause() {
        // Closes the spec dialog whenever the page leaves the foreground; it reopens through the
        // same buttons.
        super.onPause();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Asks for the second-spec options that go with one first-spec id, sending that id and the
     * goods id intentStrings[1].
     */
    private class QuerySku2RunnableTask implements Runnable {
        private String specsId;

        public QuerySku2RunnableTask(int id) {
            specsId = id + "";
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectGoodsSkuGet", new String[]{"specsId", "goodsId"}, new
                    String[]{specsId, intentStrings[1] + ""});
            MyLog.L("xxxxxxxid", specsId + ":" + intentStrings[1]);
            try {
                QuerySku2Data(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Closes the progress dialog before branching: return code "0000" goes to QuerySku2Success,
     * any other code shows the server message, and a non-success HTTP status goes to
     * ToggleTokenAndException.
     */
    public void QuerySku2Data(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + this.getClass().getName(), json);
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
     * Turns each returned MySkuBean.SkuBean into a GoodsDetails.Sku2Bean by copying its ID, name
     * and title, and refills sku2 with them, the list the second-spec adapter shows. It then either
     * notifies the existing second-spec adapter or creates one on mSku2List.
     */
    private void QuerySku2Success() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<MySkuBean.SkuBean> sku = mMySkuBean.getSku();
                sku2.clear();

                for (int i = 0; i < sku.size(); i++) {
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(mMySkuBean.getReturn_msg());
            }
        });
    }

    /**
     * Resolves the concrete SKU for the chosen spec ids. specsId is either one id or two ids
     * joined by a comma.
     */
    private class QueryGoodsInfoRunnableTask implements Runnable {
        private String specsId;

        /**
         * Keeps only the first argument. A call with exactly two strings binds to the fixed-arity
         * constructor below, because Java prefers it over varargs.
         */
        public QueryGoodsInfoRunnableTask(String... id) {
            specsId = id[0];
        }

        // two spec ids are sent joined by a comma
        public QueryGoodsInfoRunnableTask(String sku1, String sku2) {
            specsId = sku1 + "," + sku2;
        }

        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            Request request = sendTaskGetRequest("/shopGoodsInfo/selectSkuGoodsInfo", new String[]{"specsId", "goodsId"}, new
                    String[]{specsId, intentStrings[1]});
            try {
                QueryGoodsInfoData(client, request);
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }

    /**
     * Closes the progress dialog before branching: return code "0000" stores the SKU through
     * QueryGoodsInfoSuccess, any other code shows the server message, and a non-success HTTP
     * status goes to ToggleTokenAndException.
     */
    public void QueryGoodsInfoData(OkHttpClient client, Request request) throws Exception {
        Response response = client.newCall(request).execute();
        if (response.isSuccessful()) {
            String json = response.body().string();
            MyLog.L("" + "xxxxxxmSkuGoodsInfoBean", json);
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

    /**
     * Stores the SKU id that unlocks add-to-cart and buy-now, updates the stock and the
     * chosen-spec label, then sets the dialog price by the same Level rules as QuerySuccess but
     * from the SKU's own prices; Level "-1" hides the price.
     */
    private void QueryGoodsInfoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAddCartSkuId = "" + mSkuGoodsInfoBean.getShopGoodsSku().getId();
                MyLog.L("xxxxxxxxmAddCartSkuId", mSkuGoodsInfoBean.getReturn_msg() + "<" + mSkuGoodsInfoBean
                        .getShopGoodsSku().getSpecsId() + ">");
                mStockCount = mSkuGoodsInfoBean.getShopGoodsSku().getStockCount();
                SelectSku.setText("已选规格: " + SelectSku1 + "  " + SelectSku2 + "   库存: " + mStockCount);


                String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
                switch (Level) {
                    case "4": {
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku()
                                .getCountyAgentPrice()));
                        break;
                    }
                    case "3": {
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku()
                                .getMainAgentPrice()));
                        break;
                    }
                    case "-1": {
                        mDialogMoney.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        mDialogMoney.setText("价格：￥ " + df.format(mSkuGoodsInfoBean.getShopGoodsSku().getPrice()));
                    }
                }

            }
        });
    }

    /**
     * Only shows the server message; mAddCartSkuId (unless a first-spec tap emptied it) and
     * mStockCount keep the values from the last successful lookup.
     */
    private void QueryGoodsInfoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showToast(mSkuGoodsInfoBean.getReturn_msg());
            }
        });
    }
}
