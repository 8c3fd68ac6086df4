/*
 * Fetches the current user's lower-level agent list from /userInfo/levelQuery on a pool thread and
 * shows it in a pinned-section list. The stored "Level" preference decides which of two bean types
 * parses the reply. QueryRunnableTask calls QueryData, which records the chosen bean type in isLL
 * and posts a success or fail method to the UI thread. On success the raw JSON is stored under the
 * "LLRecoidBean" preference key, and MyLowerSectionAdapter is rebuilt from LLRecoidBean.getData.
 * onCreate and both pull gestures start the same query, and each gesture closes its spinner on a
 * fixed one-second timer.
 */
package com.ixrelia.shoppingmall.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.LLRecoidBean;
import com.ixrelia.shoppingmall.Bean.LowerLLevelBean;
import com.ixrelia.shoppingmall.Bean.LowerLevelBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Widget.PinnedSectionListView;
import com.ixrelia.shoppingmall.Widget.PullToRefreshLayout;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LowerLevelActivity extends BaseActivity
{
	private PinnedSectionListView	mListView;
	private MyLowerSectionAdapter	mAdapter;
	private PullToRefreshLayout		mPullToLayout;

	private RelativeLayout			Record_Empty_View;
	public LowerLLevelBean			mLowerLLevelBean;
	public LowerLevelBean			mLowerLevelBean;
	private TextView Name;
	private TextView	userName;
	private TextView	userPhone;
	private TextView	userAddress;
	private TextView    lowerlevelTime;
	private LinearLayout	title_lowerlevel;

	/**
	 * Read only in QuerySuccess, and only when Level is not "3", to decide whether
	 * title_lowerlevel is visible.
	 */
	private boolean     LowerLevelBoolean;
	/**
	 * True when the reply was parsed as LowerLLevelBean. getView reads it to pick the row layout
	 * for non-pinned rows whose SEC is not "1".
	 */
	public boolean	isLL;
	/**
	 * Raw reply body, written on the worker thread and read later inside the UI-thread runnables
	 * that store it in preferences.
	 */
	public String	LowerLeveljson;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		enableNavButton("返回", "代理商", null);
		setSubView(R.layout.activity_lowerlevel);
		mListView = Bind(R.id.activity_lowerlevel);
		title_lowerlevel = Bind(R.id.title_lowerlevel);
		userName = Bind(R.id.lowerlevel_name);
		userPhone = Bind(R.id.lowerlevel_phone);
		Name = Bind(R.id.lowerlevel_username);
		userAddress = Bind(R.id.lowerlevel_addressdate);
		lowerlevelTime = Bind(R.id.lowerlevel_time);
		mPullToLayout = Bind(R.id.dataifg_pr);
		mPullToLayout.setOnRefreshListener(new MyListener());
		Record_Empty_View = Bind(R.id.DATAIL_Empty_View);
		// 获取数据
		showPrDialog();
		// The progress dialog shown above is closed by QueryData on every normal path, or by the
		// catch in QueryRunnableTask when anything throws.
		ThreadManager.getNormalPool().execute(new QueryRunnableTask());
	}

	private class QueryRunnableTask implements Runnable
	{

		@Override
		public void run()
		{
			// 获取网络数据
			OkHttpClient okHttpClient = new OkHttpClient();
			Request request = sendTaskGetRequest("/userInfo/levelQuery");
			try
			{
				// Network errors, JSON parse failures and a null return code all throw out of
				// QueryData and end in this catch, which only closes the dialog and logs.
				QueryData(okHttpClient, request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
				MyLog.L("xxxxxxxxjson", "异常" + e.toString());
			}
		}
	}

	/**
	 * 查询下级数据
	 * 
	 * @param client
	 * @param request
	 * @throws Exception
	 */
	public void QueryData(OkHttpClient client, Request request) throws Exception
	{
		// execute() blocks until the reply arrives, so QueryData must only run off the main
		// thread, as QueryRunnableTask does.
		Response response = client.newCall(request).execute();
		if (response.isSuccessful())
		{
			// 成功返回数据
			LowerLeveljson = response.body().string();
			MyLog.L("xxxxxxjson", LowerLeveljson);
			String Level = PreferenceUtils.getString(getMyContext(), "Level", "-1");
			// The default "-1" counts as neither "3" nor "4". For example, Level "2" or a missing
			// value takes the LowerLLevelBean path, while Level "4" takes the LowerLevelBean path.
			if (!Level.equals("3") && !Level.equals("4"))
			{
				mLowerLLevelBean = gson.fromJson(LowerLeveljson, LowerLLevelBean.class);
				if (mLowerLLevelBean.getReturn_code().equals("0000"))
				{
					// isLL is assigned before the UI runnable is posted, so the adapter built
					// there already sees the right value.
					isLL = true;
					QueryLSuccess();
				}
				else
				{
					QueryLFail();
				}
			}
			else
			{
				mLowerLevelBean = gson.fromJson(LowerLeveljson, LowerLevelBean.class);
				if (mLowerLevelBean.getReturn_code().equals("0000"))
				{
					isLL = false;
					QuerySuccess();
				}
				else
				{
					QueryFail();
				}
			}

			// The dialog closes right after posting, so the list update may land on screen
			// slightly after the spinner disappears.
			dissPrDialog();
		}
		else
		{
			// A non-2xx status skips parsing entirely and hands the body to
			// ToggleTokenAndException.
			dissPrDialog();
			// 失败返回token异常
			ToggleTokenAndException(response.body().string());
		}
	}

	/**
	 * 刷新成功，显示数据
	 */
	private void QuerySuccess()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 保存内存
				PreferenceUtils.putString(getMyContext(), "LLRecoidBean", LowerLeveljson);
				// 读内存
				ArrayList<LLRecoidBean> DFdata = LLRecoidBean.getData(getMyContext());
				// Level "3" always hides the title bar. Any other level shows it only when
				// LowerLevelBoolean is true.
				if (PreferenceUtils.getString(getMyContext(), "Level", "-1").equals("3"))
				{
					title_lowerlevel.setVisibility(View.GONE);
				}
				else
				{
					if (LowerLevelBoolean == true)
					{
						title_lowerlevel.setVisibility(View.VISIBLE);
					}
					else
					{
						title_lowerlevel.setVisibility(View.GONE);
					}
				}
				// A fresh adapter is created on every successful query, so a refresh replaces the
				// whole list rather than appending to it.
				mAdapter = new MyLowerSectionAdapter(getMyContext(), DFdata);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// Once set, Record_Empty_View replaces the list whenever the adapter has zero
				// rows, including when getData returns null and setList falls back to an empty
				// list.
				mListView.setEmptyView(Record_Empty_View);
			}
		});
	}

	/**
	 * 刷新失败，显示提示
	 */
	private void QueryFail()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Shows the server's message from the LowerLevelBean that QueryData parsed on the
				// worker thread.
				showToast(mLowerLevelBean.getReturn_msg());
			}
		});
	}

	/**
	 * 刷新成功，显示数据
	 */
	private void QueryLSuccess()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// 保存内存
				PreferenceUtils.putString(getMyContext(), "LLRecoidBean", LowerLeveljson);
				// 读内存
				ArrayList<LLRecoidBean> DFdata = LLRecoidBean.getData(getMyContext());
				mAdapter = new MyLowerSectionAdapter(getMyContext(), DFdata);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mListView.setEmptyView(Record_Empty_View);
			}
		});
	}

	/**
	 * 刷新失败，显示提示
	 */
	private void QueryLFail()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showToast(mLowerLLevelBean.getReturn_msg());
			}
		});
	}

	/**
	 * 下级代理商列表适配器
	 */
	public class MyLowerSectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
	{
		private ArrayList<LLRecoidBean>	list;
		private Context	context;

		public ArrayList<LLRecoidBean> getList()
		{
			return list;
		}

		/**
		 * Null becomes an empty list, so getCount and getItem never see a null list.
		 */
		public void setList(ArrayList<LLRecoidBean> list)
		{
			if (list != null)
			{
				this.list = list;
			}
			else
			{
				this.list = new ArrayList<>();
			}
		}

		public MyLowerSectionAdapter(Context context, ArrayList<LLRecoidBean> list)
		{
			setList(list);
			this.context = context;
		}

		@Override
		public boolean isItemViewTypePinned(int viewType)
		{
			// Rows with type 1 are the headers that stay pinned. Because getViewTypeCount returns
			// 2, every row's type must be 0 or 1.
			return viewType == 1;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			return getItem(position).type;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public LLRecoidBean getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh;
			final LLRecoidBean wdRecoidBean = getItem(position);
			if (convertView == null)
			{
				vh = new ViewHolder();
				// Type 1 rows always use item_lowerlevel. Other rows use item_lowerlevel when SEC
				// is "1" or isLL is true, and item_lowerlevels otherwise. For example, SEC "0"
				// with isLL false inflates item_lowerlevels.
				if (wdRecoidBean.type == 1)
				{
					convertView = LayoutInflater.from(context).inflate(R.layout.item_lowerlevel, null);
					vh.title = convertView.findViewById(R.id.lowerlevel_name);
					vh.Data = convertView.findViewById(R.id.lowerlevel_addressdate);
					vh.Money = convertView.findViewById(R.id.lowerlevel_time);
					vh.item_wrecoid = convertView.findViewById(R.id.item_wrecoid);
					vh.phone = convertView.findViewById(R.id.lowerlevel_phone);
					vh.userName = convertView.findViewById(R.id.lowerlevel_username);
				}
				else
				{
					if (wdRecoidBean.SEC.equals("1"))
					{
						convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_lowerlevel, null);
					}
					else
					{
						if (isLL)
						{
							convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_lowerlevel, null);
						}
						else
						{
							convertView = LayoutInflater.from(getMyContext()).inflate(R.layout.item_lowerlevels, null);
						}
					}
					vh.title = convertView.findViewById(R.id.lowerlevel_name);
					vh.Data = convertView.findViewById(R.id.lowerlevel_addressdate);
					vh.Money = convertView.findViewById(R.id.lowerlevel_time);
					vh.item_wrecoid = convertView.findViewById(R.id.item_wrecoid);
					vh.phone = convertView.findViewById(R.id.lowerlevel_phone);
					vh.userName = convertView.findViewById(R.id.lowerlevel_username);
				}
				convertView.setTag(vh);
			}
			else
			{
				// Recycled views reuse the holder from setTag, so the findViewById lookups run
				// only once per inflated view.
				vh = (ViewHolder) convertView.getTag();
			}
			// Rows whose SEC is not "1" and whose title contains the marker text are indented with
			// extra leading spaces. All other rows get a single space before the name and address.
			if (!wdRecoidBean.SEC.equals("1")&&wdRecoidBean.title.indexOf("县代下属")>-1)
			{
				vh.title.setText("        "+wdRecoidBean.title);
				vh.Money.setText("");
				vh.userName.setText("          "+wdRecoidBean.Name);
				vh.phone.setText("  "+wdRecoidBean.Phone + "     " + wdRecoidBean.Data);
				vh.Data.setText("          "+wdRecoidBean.Address);
			}else
			{
				vh.title.setText(wdRecoidBean.title);
				// The Money view is always cleared, so lowerlevel_time never shows bean data.
				vh.Money.setText("");
				vh.userName.setText(" "+wdRecoidBean.Name);
				vh.phone.setText("  "+wdRecoidBean.Phone + "     " + wdRecoidBean.Data);
				vh.Data.setText(" "+wdRecoidBean.Address);
			}

			return convertView;
		}

		/* 列表项视图缓存 */
		class ViewHolder
		{
			public TextView			title;
			public ImageView		imageView;
			public LinearLayout		item_wrecoid;
			public TextView			phone, Money, state;
			public TextView			Data;
			public TextView userName;
		}
	}

	/* 上拉下拉 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
		{
			showPrDialog();
			// 下拉刷新操作
			ThreadManager.getNormalPool().execute(new QueryRunnableTask());
			// Created on the UI thread, this Handler closes the dialog and ends the refresh
			// animation after 1000 ms, whether or not the query has finished by then.
			new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					dissPrDialog();
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
		{
			showPrDialog();
			// 加载操作
			ThreadManager.getNormalPool().execute(new QueryRunnableTask());
			new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					dissPrDialog();
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
