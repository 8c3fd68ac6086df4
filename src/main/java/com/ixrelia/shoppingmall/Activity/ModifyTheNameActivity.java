/*
 * Lets the user change their nickname, reusing the forget-password layout with its extra row and
 * text view hidden and the input's hint replaced. A click passes ThreadManager.isFastDoubleClick,
 * copies non-empty input into nickName, and sends it on a pool thread as the nickName parameter of
 * /userInfo/updateNickName. SetNickNameData parses the reply into a BaseBean. Code "0000" shows the
 * server message and calls startActivityWithClassfinish with MallMainActivity, while any other
 * code only shows the message.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改昵称
 *
 */
public class ModifyTheNameActivity extends BaseActivity
{
	private EditText		mForgetPassWordEt;
	private TextView        mText;
	/**
	 * Written on the UI thread by the click handler, then read by the worker task to build the
	 * request and by NickNameSuccess for logging.
	 */
	private String          nickName = "";
	private RelativeLayout	mForgetPassWordRl;
	private TextView		mForgetSubmit;
	private BaseBean		mBaseBean;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		enableNavButton("返回", "修改昵称", null);
		setSubView(R.layout.activity_forgetpassword);
		findView();
	}

	private void findView()
	{
		mForgetPassWordEt = Bind(R.id.forget_password_et);
		mForgetPassWordEt.setHint("设置新的昵称");
		mForgetPassWordRl = Bind(R.id.forget_password_rl);
		mForgetPassWordRl.setVisibility(View.INVISIBLE);
		mText = Bind(R.id.text);
		mText.setVisibility(View.GONE);
		mForgetSubmit = Bind(R.id.forget_submit);
		mForgetSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ThreadManager.isFastDoubleClick()) {
					nickName = mForgetPassWordEt.getText().toString();
					// Only an exactly empty string is rejected, so input of spaces is still sent.
					if (!nickName.equals("")) {
						showPrDialog();
						ThreadManager.getNormalPool().execute(new SendNickNameRunnableTask());
					} else {
						showToast("请输入昵称");
					}
				}
			}
		});
	}

	private class SendNickNameRunnableTask implements Runnable
	{
		@Override
		public void run()
		{
			// 获取网络数据
			OkHttpClient okHttpClient = new OkHttpClient();
			// The request is built when the task runs, so it carries whatever nickName holds at
			// that moment.
			Request request = sendTaskGetRequest("/userInfo/updateNickName", new String[]
			{"nickName"}, new String[]
			{nickName});
			try
			{
				SetNickNameData(okHttpClient, request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				dissPrDialog();
			}
		}
	}

	public void SetNickNameData(OkHttpClient client, Request request) throws Exception
	{
		// Blocks until the server answers, so this is only called from SendNickNameRunnableTask on a
		// pool thread.
		Response response = client.newCall(request).execute();
		if (response.isSuccessful())
		{
			String json = response.body().string();
			MyLog.L("" + ModifyTheNameActivity.this.getClass().getName(), json);
			mBaseBean = gson.fromJson(json, BaseBean.class);
			// The dialog closes before the code is checked, so both outcomes post their toast
			// after the spinner is gone.
			dissPrDialog();
			if (mBaseBean.getReturn_code().equals("0000"))
			{
				NickNameSuccess();
			}
			else
			{
				NickNameFail();
			}
		}
		else
		{
			// A non-2xx status is handed to ToggleTokenAndException with the raw body and never
			// parsed as a BaseBean.
			dissPrDialog();
			// 失败返回token异常
			ToggleTokenAndException(response.body().string());
		}
	}

	private void NickNameSuccess()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				MyLog.L("xxxxxxxnickName",nickName);
				showToast(mBaseBean.getReturn_msg());
				startActivityWithClassfinish(MallMainActivity.class);
			}
		});
	}

	private void NickNameFail()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showToast(mBaseBean.getReturn_msg());
			}
		});
	}
}
