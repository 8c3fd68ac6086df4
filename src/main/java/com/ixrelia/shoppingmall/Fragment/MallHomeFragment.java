/*
 * Builds the mall home screen: initView wires a search entry, a ranking ticker, an ad banner, a
 * four-column recommend grid, a paged product list and four product sections, and starts their
 * background requests. Each request runs as a Runnable on ThreadManager's normal pool, calls
 * OkHttp synchronously, parses the JSON with gson into a bean field, dismisses the progress
 * dialog, and then branches on return code "0000" to a Success or Fail method that touches views
 * only inside runOnUiThread. HTTP failures go to ToggleTokenAndException with the body. The
 * ranking result chains a second request whose answer opens a full-width dialog. Paging shares the
 * counter number and the list mShopGoodsInfoList between the load-more listener and the list's
 * success handler.
 */
package com.ixrelia.shoppingmall.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.ListActivity;
import com.ixrelia.shoppingmall.Activity.RankingActivity;
import com.ixrelia.shoppingmall.Activity.RankingDetailActivity;
import com.ixrelia.shoppingmall.Activity.SearchActivity;
import com.ixrelia.shoppingmall.Activity.ShopDetailActivity;
import com.ixrelia.shoppingmall.Adapter.GlideImageLoader;
import com.ixrelia.shoppingmall.Adapter.MallHomeAdapter;
import com.ixrelia.shoppingmall.Adapter.MallHomeChildGridAdapter;
import com.ixrelia.shoppingmall.Adapter.MallHotAdapter;
import com.ixrelia.shoppingmall.Adapter.MallInviceAdapter;
import com.ixrelia.shoppingmall.Adapter.MallNewAdapter;
import com.ixrelia.shoppingmall.Adapter.MallYAdapter;
import com.ixrelia.shoppingmall.Adapter.MyRankingDetailAdapter;
import com.ixrelia.shoppingmall.Bean.BannerBean;
import com.ixrelia.shoppingmall.Bean.BannerShopBean;
import com.ixrelia.shoppingmall.Bean.HomeShopBean;
import com.ixrelia.shoppingmall.Bean.RankingBean;
import com.ixrelia.shoppingmall.Bean.RankingDetailBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.LooperTextView;
import com.ixrelia.shoppingmall.Widget.MyListView;
import com.ixrelia.shoppingmall.Widget.NoDownPullToRefreshLayout;
import com.ixrelia.shoppingmall.Widget.PullableScrollView;
import com.ixrelia.shoppingmall.Widget.StopCall;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *商城首页
 */

public class MallHomeFragment
		extends BaseFragment
{
	private int LayoutTop;
	private int LayoutHeight;
	/**
	 * Set nowhere in the code shown, so it keeps its default of 0.
	 */
	private int lastVisibleItemPosition;//最后一个显示位置
	private RecyclerView Grid_Recommend,Good_Grid_Popularity;
	private MallHomeChildGridAdapter mRecommendAdapter;
	private LinearLayoutManager PopularityManager;
	private MallHomeAdapter mPopularityAdapter;
	private LinearLayout MountSearchLayout;
	private View SearchRelalayoutmountView;
	private TextView mOutMore;
	private int myScrollViewTop;
	private HomeShopBean mHomeShopBean;
	/**
	 * Backing list owned by mPopularityAdapter; pages are appended in place, so the adapter must
	 * be notified after every change.
	 */
	private List<HomeShopBean.ShopGoodsInfoListBean> mShopGoodsInfoList;
	private StopCall stopCall;
	/**
	 * Page number sent as the "page" query parameter; initPopularity sets it to 1 and each
	 * load-more adds 1 before fetching.
	 */
	private int number;
	private NoDownPullToRefreshLayout mPullToLayout;
	private PullableScrollView mPullableScrollView;//滚动条
	private RelativeLayout RecordEmptyView;
	// 轮播图
	private List<String> mImgers;
	private Banner mBanner;
	/***************************************商品专区*****************************************/
	private RelativeLayout mRlHot,mRlNew,mRlPreference,mRlInitial;
	private ImageView mImgHot,mImgNew,mImgPreference,mImgInitial;
	private RecyclerView mListHot,mListNew,mListPreference,mListInitial;

	private RelativeLayout mRlMoreHot,mRlMoreNew,mRlMorePreference,mRlMoreInitial;
	private MallHotAdapter mMallHotAdapter;
	private MallNewAdapter mMallNewAdapter;
	private MallYAdapter mMallYAdapter;
	private MallInviceAdapter mMallInviceAdapter;
	BannerShopBean mBannerShopBean;
	//排名轮播动态效果
	private LooperTextView mLooperTextView;
	RelativeLayout mLooperList;
	/**
	 * Ticker lines for mLooperTextView, each prefixed with "• ", or the single placeholder line
	 * when the ranking response has no messages.
	 */
	private List<String> mList;
	/**
	 * Rank name sent to /ranksInfo/query, taken in QuerySuccess from the first message title that
	 * contains "交易".
	 */
	String message_title = "";

	private BannerBean mBannerBean;
	private RankingDetailBean mRankingDetailBean;
	private RankingBean mRankingBean;
	private Dialog dialog;
	private Display display;
	private MyRankingDetailAdapter mAdapter;
	@Override
	protected boolean IsStaut()
	{
		return false;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_homechildrecommend;
	}

	/**
	 * The order matters: initScroll binds mOutMore before initPopularity starts the list request
	 * whose success handler uses it.
	 */
	@Override
	protected void initView(View view, Bundle savedInstanceState)
	{
		// 初始化滑动
		initScroll();
		//初始化轮播
		initCarousel();

		initRecommend();

		initPopularity();
		//初始化商品专区
		initShop();

	}

	/**
	 * 初始化商品专区
	 */
	private void initShop()
	{
		mRlHot = Bind(R.id.hot_rl);
		mRlNew = Bind(R.id.new_rl);
		mRlPreference = Bind(R.id.youhui_rl);
		mRlInitial = Bind(R.id.initial_rl);
		SearchRelalayoutmountView=Bind(R.id.SearchRelalayoutmountView);
		// The view is shown only from API 19 up and is gone on older releases.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)//19是4.4
		{
			SearchRelalayoutmountView.setVisibility(View.GONE);
		}else{
			SearchRelalayoutmountView.setVisibility(View.VISIBLE);
		}
		mRlMoreHot = Bind(R.id.hotmore_rl);
		mRlMoreNew = Bind(R.id.newmore_rl);
		mRlMorePreference = Bind(R.id.youhuimore_rl);
		mRlMoreInitial = Bind(R.id.initialmore_rl);
		mImgHot = Bind(R.id.hot_img);
		mImgNew = Bind(R.id.new_img);
		mImgPreference = Bind(R.id.youhui_img);
		mImgInitial = Bind(R.id.initial_img);

		mListHot = Bind(R.id.hot_listview);
		// The four section lists use two-column grids; their adapters are created only after the
		// shop request succeeds.
		mListHot.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		mListNew = Bind(R.id.new_listview);
		mListNew.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		mListPreference = Bind(R.id.youhui_listview);
		mListPreference.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		mListInitial = Bind(R.id.initial_listview);
		mListInitial.setLayoutManager(new GridLayoutManager(getActivity(), 2));

		// The section data comes from one request; QueryShopSuccess fills all four sections from
		// its single response.
		showPrDialog();
		ThreadManager.getNormalPool().execute(new QueryShopRunnableTask());
	}
	/**
	 * 初始化滑动
	 */
	private void initScroll()
	{
		MountSearchLayout=Bind(R.id.search_relalayoutmount);
		mOutMore=Bind(R.id.outmore);

		// 跳转搜索界面
		MountSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivityWithClass(SearchActivity.class);
			}
		});

		mPullToLayout=Bind(R.id.dataifg_pr);
		// MyListener drives paging: pulling up fetches the next page of the product list.
		mPullToLayout.setOnRefreshListener(new MyListener());
		mPullableScrollView=Bind(R.id.pullableScrollView);
	}

	/**
	 * 初始化轮播
	 */
	private void initCarousel()
	{
		// 排名轮播
		mLooperTextView = Bind(R.id.loopertv);
		mLooperList = Bind(R.id.loopertv_rl);
		mList = new ArrayList<>();
		// Two requests start here, ranking messages and banner ads, each with its own showPrDialog
		// and its own dissPrDialog when it ends.
		showPrDialog();
		ThreadManager.getNormalPool().execute(new QueryRunnableTask());
		mLooperTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The ticker's current title, without its "• " mark, is passed on as the rank name.
				startActivityWithClass(RankingDetailActivity.class, new String[]{"title", "rankname"}, new String[]{"进货排名榜", mLooperTextView.tipviewTitle.replace("• ", "")});
			}
		});
		mLooperList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The same string is passed as both extra key and value.
				startActivityWithClass(RankingActivity.class, new String[]{"Activity"}, new String[]{"Activity"});
			}
		});

		//广告轮播
		mBanner = Bind(R.id.banner);
		showPrDialog();
		ThreadManager.getNormalPool().execute(new QueryImgRunnableTask());
	}

	/**
	 * 初始化推荐
	 */
	private void initRecommend()
	{
		Grid_Recommend=Bind(R.id.mallhome_fg_grid_recommend);
		// Four columns; the adapter is built from the context only, with no data passed in here.
		Grid_Recommend.setLayoutManager(new GridLayoutManager(getActivity(),4));
		mRecommendAdapter=new MallHomeChildGridAdapter(getActivity());
		Grid_Recommend.setAdapter(mRecommendAdapter);
	}

	/**
	 * 初始化普遍数据
	 */
	private void initPopularity()
	{
		RecordEmptyView=Bind(R.id.DATAIL_Empty_View);
		Good_Grid_Popularity=Bind(R.id.mallhome_fg_good_grid_popularity);//根据Y轴滑动
		PopularityManager = new LinearLayoutManager(getActivity());
		Good_Grid_Popularity.setLayoutManager(PopularityManager);
		// Nested scrolling is off so the list scrolls with the outer PullableScrollView instead of
		// on its own.
		Good_Grid_Popularity.setHasFixedSize(true);
		Good_Grid_Popularity.setNestedScrollingEnabled(false);
		mShopGoodsInfoList = new ArrayList<>();
		// Paging restarts at page 1 every time the view is initialised.
		number=1;
		mPopularityAdapter=new MallHomeAdapter(getActivity(),mShopGoodsInfoList);
		Good_Grid_Popularity.setAdapter(mPopularityAdapter);

		showPrDialog();
		ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		//刷新商品列表
		if (mPopularityAdapter!=null){
			// Only redraws the current list; it does not fetch again.
			mPopularityAdapter.notifyDataSetChanged();
		}

	}

	// 网络请求商城不分类目
	private class QueryShopCategoryRunnableTask implements Runnable{
		@Override
		public void run()
		{
			OkHttpClient client = new OkHttpClient();
			// The page value is read when the task runs, so a load-more that has already
			// incremented number fetches the new page.
			Request request = sendTaskGetRequest("/shopGoodsInfo/queryList",new String[]{"page"},new String[]{""+number});
			try
			{
				// Any exception, including network or JSON errors, ends in the catch below, which
				// only logs and closes the progress dialog.
				QueryShopCategoryData(client,request);
			} catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	/**
	 * Runs on the pool thread; the dialog is dismissed before the return code is checked, so it
	 * closes on success and failure alike.
	 */
	public void QueryShopCategoryData(OkHttpClient client, Request request)throws Exception{
		//构建Call
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			String json = response.body().string();
			MyLog.L("" + getClass().getName(), json);
			mHomeShopBean = gson.fromJson(json, HomeShopBean.class);
			dissPrDialog();
			// The server reports business errors inside a successful HTTP response, so "0000" is
			// the only code treated as success.
			if (mHomeShopBean.getReturn_code().equals("0000")) {
				QueryShopCategorySuccess();
			}else{
				QueryShopCategoryFail();
			}
		} else {
			dissPrDialog();
			ToggleTokenAndException(response.body().string());
		}
	}
	// 请求商城不同数据成功
	private void QueryShopCategorySuccess()
	{
		// Runs on the UI thread because it changes the adapter's list and views; mHomeShopBean is
		// read at run time, so a newer response could replace it first.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				//首条商品ID与已有列表不同时才追加，避免重复加载同一批商品
				if (mShopGoodsInfoList.size()>0&&mHomeShopBean.getShopGoodsInfoList().size()>0){
					if (mShopGoodsInfoList.get(0).getID()!=mHomeShopBean.getShopGoodsInfoList().get(0).getID()){
						mShopGoodsInfoList.addAll(mHomeShopBean.getShopGoodsInfoList());
					}
				}else {
					// When either the current list or the new page is empty, the new items are
					// appended without the first-ID check.
					mShopGoodsInfoList.addAll(mHomeShopBean.getShopGoodsInfoList());
				}

				// Example: first page returns 0 items, the list stays empty and the empty view is
				// shown.
				if (mShopGoodsInfoList.size() == 0)
				{
					RecordEmptyView.setVisibility(View.VISIBLE);
				}else {
					RecordEmptyView.setVisibility(View.GONE);
				}
				mPopularityAdapter.notifyDataSetChanged();
				// On page 1 the footer shows only if items came back; on later pages it always
				// shows, and an empty page changes its text to the no-more message.
				if (number==1){
					if (mHomeShopBean.getShopGoodsInfoList().size() > 0)
					{
						mOutMore.setVisibility(View.VISIBLE);
					}else{
						mOutMore.setVisibility(View.INVISIBLE);
					}
				}else {
					if (mHomeShopBean.getShopGoodsInfoList().size() > 0)
					{
						mOutMore.setVisibility(View.VISIBLE);
					}else{
						mOutMore.setVisibility(View.VISIBLE);
						mOutMore.setText("没有更多商品");
					}
				}

			}
		});
	}
	// 请求商城不同数据失败
	private void QueryShopCategoryFail()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				showToast(mHomeShopBean.getReturn_msg());
			}
		});
	}

	// 网络请求排名名
	private class QueryRunnableTask implements Runnable{
		@Override
		public void run()
		{
			OkHttpClient client = new OkHttpClient();
			// Fixed query: sendWay 3, first page, up to 20 messages.
			Request request = sendTaskGetRequest("/messageInfo/queryMessageInfoPage",new String[]{"sendWay","page","limit"},new String[]{"3","1","20"});
			try
			{
				QueryData(client,request);
			} catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	/**
	 * Same flow as QueryShopCategoryData, but the parsed bean goes to mRankingDetailBean and the
	 * ticker path.
	 */
	public void QueryData(OkHttpClient client, Request request)throws Exception{
		//构建Call
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			String json = response.body().string();
			MyLog.L("xxxxxx", json);
			mRankingDetailBean = gson.fromJson(json, RankingDetailBean.class);
			dissPrDialog();
			if (mRankingDetailBean.getReturn_code().equals("0000")) {
				QuerySuccess();
			}else{
				QueryFail();
			}

		} else {
			dissPrDialog();
			ToggleTokenAndException(response.body().string());
		}
	}
	// 请求成功
	private void QuerySuccess()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

				// Example: titles "A" and "B交易" give mList ["• A", "• B交易"], and the loop below
				// sets message_title to "B交易".
				for (int i = 0; i < mRankingDetailBean.getMessageInfoList().size(); i++)
				{
					mList.add("• " + mRankingDetailBean.getMessageInfoList().get(i).getMESSAGE_TITLE());
				}
				if(mList.size()!=0){
					// The loop runs up to mList.size() and reads messages at the same index, so it
					// expects mList to hold only this response's lines.
					for (int i = 0; i < mList.size(); i++)
					{
						if (mRankingDetailBean.getMessageInfoList().get(i).getMESSAGE_TITLE().indexOf("交易")>-1){
							message_title = mRankingDetailBean.getMessageInfoList().get(i).getMESSAGE_TITLE();
							// Only the first matching title is used; if none matches,
							// message_title keeps the value it already had.
							break;
						}
					}
					// The rank-detail request is made only when at least one message came back.
					showPrDialog();
					ThreadManager.getNormalPool().execute(new QueryRankDetailRunnableTask());
				}else{
					mList.add("暂无排名");
				}



				// The ticker gets the list in both cases: message lines or the single placeholder.
				mLooperTextView.setTipList(mList);
			}
		});
	}
	// 请求失败
	private void QueryFail()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Every other failure message is shown as a toast; this one is not.
				if (!mRankingDetailBean.getReturn_msg().equals("登录失败重新登录")){
					showToast(mRankingDetailBean.getReturn_msg());
				}

			}
		});
	}
	// 网络请求排名详情
	private class QueryRankDetailRunnableTask implements Runnable{
		@Override
		public void run()
		{
			OkHttpClient client = new OkHttpClient();
			// message_title is read when the task runs, after QuerySuccess has set it on the UI
			// thread.
			Request request = sendTaskGetRequest("/ranksInfo/query",new String[]{"ranksInfo.rankName"},new String[]{message_title});
			try
			{
				QueryRankDetailData(client,request);
			} catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	/**
	 * Third step of the ranking chain: its success opens the detail dialog.
	 */
	public void QueryRankDetailData(OkHttpClient client, Request request)throws Exception{
		//构建Call
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			String json= response.body().string();
			MyLog.L("xxxxxx",json);
			mRankingBean = gson.fromJson(json, RankingBean.class);
			dissPrDialog();
			if (mRankingBean.getReturn_code().equals("0000")) {
				QueryRankDetailSuccess();
			}else{
				QueryRankDetailFail();
			}

		} else {
			dissPrDialog();
			ToggleTokenAndException(response.body().string());
		}
	}
	// 请求成功
	private void QueryRankDetailSuccess()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				List<RankingBean.RanksInfoListBean> rankIn = mRankingBean.getRanksInfoList();
				// The dialog opens only for a non-null, non-empty rank list; otherwise nothing
				// visible happens.
				if (rankIn!=null&&rankIn.size()>0){
					RankDetailDialog();
				}
			}
		});

	}
	// 请求失败时不提示
	private void QueryRankDetailFail()
	{
	}

	//会交易排名
	private void RankDetailDialog(){
		// The default display is used to give the dialog's content a minimum width of the full
		// screen width.
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		//创建LayoutInflater对象
		View mview =  LayoutInflater.from(getMyContext()).inflate(R.layout.rankdetailpop,null);

		// The adapter gets the whole RankingBean, so it reads the rank list from mRankingBean.
		mAdapter = new MyRankingDetailAdapter(getMyContext(), mRankingBean);
		MyListView mListView = mview.findViewById(R.id.randlistview);
		TextView mTextView =mview.findViewById(R.id.randtextview);
		NoDownPullToRefreshLayout pl = mview.findViewById(R.id.diogdataifg_pr);
		// MyDoListener ends each pull at once, so the dialog's list never refreshes or loads more.
		pl.setOnRefreshListener(new MyDoListener());//阻止下拉操作
		mListView.setAdapter(mAdapter);
		//设置最小宽度为屏幕宽度
		mview.setMinimumWidth(display.getWidth());

		//创建dialog  后边的属性是主题的风格,默认的就可以
		dialog = new Dialog(getMyContext(), R.style.ActionSheetDialogStyle);
		// 将布局设置给Dialog
		dialog.setContentView(mview);

		// Tapping the text view closes the dialog; a new Dialog is built each time a rank response
		// succeeds.
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		//获得Dialog所在的窗体
		Window dialogWindow = dialog.getWindow();
		//设置Dialog垂直居中并横向铺满
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
		//获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;//设置X坐标
		lp.y = 0; //设置Y坐标
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width is set to the screen width in pixels a second time, on the window, so the
		// dialog fills the width.
		lp.width = metrics.widthPixels;//设置宽度
		dialogWindow.setAttributes(lp);
		dialog.show();//显示对话框
	}
	/**
	 * Handler for the dialog's pull layout: both callbacks only end the gesture with SUCCEED and
	 * load nothing.
	 */
	class MyDoListener implements NoDownPullToRefreshLayout.OnRefreshListener
	{

		@Override
		public void onRefresh(NoDownPullToRefreshLayout pullToRefreshLayout)
		{
			// 下拉刷新操作
			pullToRefreshLayout.loadmoreFinish(NoDownPullToRefreshLayout.SUCCEED);
		}

		@Override
		public void onLoadMore(NoDownPullToRefreshLayout pullToRefreshLayout)
		{
			//上拉加载操作
			pullToRefreshLayout.loadmoreFinish(NoDownPullToRefreshLayout.SUCCEED);
		}
	}
	/**
	 * Handler for the home page's pull layout: pull-down does nothing but end the gesture, pull-up
	 * loads the next page.
	 */
	class MyListener implements NoDownPullToRefreshLayout.OnRefreshListener
	{

		@Override
		public void onRefresh(NoDownPullToRefreshLayout pullToRefreshLayout)
		{
			// 下拉刷新操作
			pullToRefreshLayout.loadmoreFinish(NoDownPullToRefreshLayout.SUCCEED);
		}

		@Override
		public void onLoadMore(NoDownPullToRefreshLayout pullToRefreshLayout)
		{
			//上拉加载操作
			number++;
			showPrDialog();
			ThreadManager.getNormalPool().execute(new QueryShopCategoryRunnableTask());
			// The gesture ends at once with SUCCEED, before the request finishes; new items show
			// up later through QueryShopCategorySuccess.
			pullToRefreshLayout.loadmoreFinish(NoDownPullToRefreshLayout.SUCCEED);
		}
	}

	// 网络请求轮播图
	private class QueryImgRunnableTask implements Runnable{
		@Override
		public void run()
		{
			OkHttpClient client = new OkHttpClient();
			// Ads for ad position 1 only.
			Request request = sendTaskGetRequest("/bsAd/queryAdList",new String[]{"adPositionId"},new String[]{"1"});
			try
			{
				QueryImgData(client,request);
			} catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	/**
	 * Same flow as the other Query*Data methods; the parsed ads go to mBannerBean for both the
	 * images and the click links.
	 */
	public void QueryImgData(OkHttpClient client, Request request)throws Exception{
		//构建Call
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			String json = response.body().string();
			MyLog.L("xxxxxx广告位", json);
			mBannerBean = gson.fromJson(json, BannerBean.class);
			dissPrDialog();
			if (mBannerBean.getReturn_code().equals("0000")) {
				QueryImgSuccess();
			}else{
				QueryImgFail();
			}
		} else {
			dissPrDialog();
			ToggleTokenAndException(response.body().string());
		}
	}
	// 请求成功
	private void QueryImgSuccess()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// A new list is built on each success, with image URLs in the order of getAdList.
				mImgers = new ArrayList<>();
				List<BannerBean.AdListBean> adList = mBannerBean.getAdList();
				for (int i = 0; i < adList.size(); i++)
				{
					mImgers.add(adList.get(i).getImageUrl());
				}
				// 设置样式为圆点指示器
				mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
				// 设置指示器的位置，小点点，左中右。
				mBanner.setIndicatorGravity(BannerConfig.CENTER);
				mBanner.setImageLoader(new GlideImageLoader());
				// The images keep the ad list order, so a click position here is also an index
				// into getAdList.
				mBanner.setImages(mImgers);
				mBanner.setBannerAnimation(Transformer.Default);
				// 设置为自动轮播
				mBanner.isAutoPlay(true);
				mBanner.setViewPagerIsScroll(true);

				// 设置点击监听事件
				mBanner.setOnBannerListener(new OnBannerListener()
				{
					@Override
					public void OnBannerClick(int position)
					{

						// Example: a tap on the second slide gives position 1, and the link of
						// adList[1] is passed as the "id" extra to ShopDetailActivity.
						String linkUrl = mBannerBean.getAdList().get(position).getLinkUrl();
						if (!linkUrl.equals("")) {
							Intent intent = new Intent(getMyContext(), ShopDetailActivity.class);
							Bundle bundle =  new Bundle();
							bundle.putString("name", "商品详情");
							bundle.putString("id",""+linkUrl);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
				// 设置轮播图片间隔时间
				mBanner.setDelayTime(5000);
				// start is called after all settings so they take effect; the delay is 5000 ms per
				// slide.
				mBanner.start();
			}
		});

	}
	// 请求失败
	private void QueryImgFail()
	{
		// Posts an empty Runnable, so an ad failure changes nothing on screen.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
			}
		});
	}

	// 网络请求商品库
	private class QueryShopRunnableTask implements Runnable{
		@Override
		public void run()
		{
			OkHttpClient client = new OkHttpClient();
			// Called without parameters; one response holds all four sections.
			Request request = sendTaskGetRequest("/shopGoodsInfo/queryGoodsInfoList");
			try
			{
				QueryShopData(client,request);
			} catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	/**
	 * Same flow as the other Query*Data methods; the parsed bean goes to mBannerShopBean and
	 * drives all four sections.
	 */
	public void QueryShopData(OkHttpClient client, Request request)throws Exception{
		//构建Call
		Response response = client.newCall(request).execute();
		if (response.isSuccessful()) {
			String json = response.body().string();
			MyLog.L("xxxxxx列表", json);
			mBannerShopBean = gson.fromJson(json, BannerShopBean.class);
			dissPrDialog();
			if (mBannerShopBean.getReturn_code().equals("0000")) {
				QueryShopSuccess();
			}else{
				QueryShopFail();
			}
		} else {
			dissPrDialog();
			ToggleTokenAndException(response.body().string());
		}
	}

	// 请求成功
	private void QueryShopSuccess()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Each section uses a list plus one header item: Tj feeds the hot section, Xp the
				// new section, Yh the preference section, Jf the initial section.
				List<BannerShopBean.GoodsThListBean> goodsThList = mBannerShopBean.getGoodsTjList();
				List<BannerShopBean.GoodsXhListBean> goodsXpList = mBannerShopBean.getGoodsXpList();
				List<BannerShopBean.GoodsYhListBean> goodsYhList = mBannerShopBean.getGoodsYhList();
				List<BannerShopBean.GoodsJfListBean> goodsJfList = mBannerShopBean.getGoodsJfList();

				// A section is made visible only when its list has items; with an empty list its
				// views keep whatever visibility they already had.
				if (goodsThList.size()>0)
				{
					mRlHot.setVisibility(View.VISIBLE);
					// 头部
					Glide.with(getMyContext())
							.load(mBannerShopBean.getGoodsTj().getImageUrl())
							.into(mImgHot);
					// The header link is read from mBannerShopBean when clicked, so a later
					// response changes where the click leads.
					mImgHot.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String linkUrl = mBannerShopBean.getGoodsTj().getLinkUrl();
							if (!linkUrl.equals("")) {
								Intent intent = new Intent(getMyContext(), ShopDetailActivity.class);
								Bundle bundle =  new Bundle();
								bundle.putString("name", "商品详情");
								bundle.putString("id",""+linkUrl);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
					// The "more" entries all open ListActivity; only the "title" extra tells the
					// sections apart.
					mRlMoreHot.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getMyContext(), ListActivity.class);
							Bundle bundle =  new Bundle();
							bundle.putString("title","热门产品");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					// The adapter is created from this response's list each time; no earlier
					// adapter is reused.
					mMallHotAdapter = new MallHotAdapter(getMyContext(), goodsThList);
					mListHot.setAdapter(mMallHotAdapter);
				}
				if(goodsXpList.size()>0){
					mRlNew.setVisibility(View.VISIBLE);
					Glide.with(getMyContext())
							.load(mBannerShopBean.getGoodsXp().getImageUrl())
							.into(mImgNew);
					mMallNewAdapter = new MallNewAdapter(getMyContext(), goodsXpList);
					mListNew.setAdapter(mMallNewAdapter);
					mImgNew.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String linkUrl = mBannerShopBean.getGoodsXp().getLinkUrl();
							if (!linkUrl.equals("")) {
								Intent intent = new Intent(getMyContext(), ShopDetailActivity.class);
								Bundle bundle =  new Bundle();
								bundle.putString("name", "商品详情");
								bundle.putString("id",""+linkUrl);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
					mRlMoreNew.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getMyContext(), ListActivity.class);
							Bundle bundle =  new Bundle();
							bundle.putString("title","新品上架");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}


				if(goodsYhList.size()>0){
					mRlPreference.setVisibility(View.VISIBLE);
					Glide.with(getMyContext())
							.load(mBannerShopBean.getGoodsYh().getImageUrl())
							.into(mImgPreference);
					// Unlike the other sections, this adapter is attached after the click listener
					// is set; the result is the same.
					mMallYAdapter = new MallYAdapter(getMyContext(), goodsYhList);
					mImgPreference.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String linkUrl = mBannerShopBean.getGoodsYh().getLinkUrl();
							if (!linkUrl.equals("")) {
								Intent intent = new Intent(getMyContext(), ShopDetailActivity.class);
								Bundle bundle =  new Bundle();
								bundle.putString("name", "商品详情");
								bundle.putString("id",""+linkUrl);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});
					mListPreference.setAdapter(mMallYAdapter);
					mRlMorePreference.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getMyContext(), ListActivity.class);
							Bundle bundle =  new Bundle();
							bundle.putString("title","特价促销");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				if(goodsJfList.size()>0){
					mRlInitial.setVisibility(View.VISIBLE);
					Glide.with(getMyContext())
							.load(mBannerShopBean.getGoodsJf().getImageUrl())
							.into(mImgInitial);
					mMallInviceAdapter = new MallInviceAdapter(getMyContext(), goodsJfList);
					mListInitial.setAdapter(mMallInviceAdapter);
					mImgInitial.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String linkUrl = mBannerShopBean.getGoodsJf().getLinkUrl();
							if (!linkUrl.equals("")) {
								Intent intent = new Intent(getMyContext(), ShopDetailActivity.class);
								Bundle bundle =  new Bundle();
								bundle.putString("name", "商品详情");
								bundle.putString("id",""+linkUrl);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

					mRlMoreInitial.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getMyContext(), ListActivity.class);
							Bundle bundle =  new Bundle();
							bundle.putString("title","积分兑换");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}

			}
		});
	}

	// 请求失败
	private void QueryShopFail()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on the UI thread and shows the server's message for any code other than
				// "0000".
				showToast(mBannerShopBean.getReturn_msg());
			}
		});
	}

}
