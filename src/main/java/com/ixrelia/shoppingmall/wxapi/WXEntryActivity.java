/*
 * Runs the WeChat OAuth login and ends by logging the user in to the app's own server. onCreate
 * registers with the WeChat SDK, then either dispatches an incoming WeChat callback to onResp or
 * sends a fresh auth request. onResp stores the auth code and starts a background task. That task
 * trades the code for an access token, fetches the user's profile, and then hands off to a second
 * task that posts the unionid to the server. The shared fields code, wxUserInfoBean and
 * mwxLoginRespBean are written by one step and read by the next, so the steps must run in this
 * order.
 */
package com.ixrelia.shoppingmall.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Activity.UnionLoginActivity;
import com.ixrelia.shoppingmall.Bean.AccessTokenBean;
import com.ixrelia.shoppingmall.Bean.CheckTokenBean;
import com.ixrelia.shoppingmall.Bean.RefreshTokenBean;
import com.ixrelia.shoppingmall.Bean.WXLoginResponseBean;
import com.ixrelia.shoppingmall.Bean.WXUserInfoBean;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;
import com.ixrelia.shoppingmall.Utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate and used by WXLogin and onNewIntent, so it must exist before any intent
	 * is handled.
	 */
	private IWXAPI api;
	
	private  static  final String TAG = "WXEntryActivity";
	
	private  static  final String REQSCOPE = "snsapi_userinfo";
	
	private static final String REQSTATE = "com.ixrelia.shoppingmall";
	
	private String from;
	
	/**
	 * Set only when the server replies "0002", just before UnionLoginActivity starts.
	 */
	public static String mUnionid,wxOpenId;
	
	private String merid;
	
	/**
	 * Points at the latest created instance and is set in onCreate.
	 */
	public static  WXEntryActivity  mWXEntryActivity;
	//code是微信反馈给app的临时Token
	private String code;
	//微信回传的state
	private String state;
	
	private String lang;

	private String country;
	
	private AccessTokenBean accessTokenBean;
	
	private CheckTokenBean checkTokenBean;
	
	private RefreshTokenBean refreshTokenBean;
	
	private WXUserInfoBean wxUserInfoBean;
	
	private WXLoginResponseBean mwxLoginRespBean;


	@Override
	protected void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay);
		mWXEntryActivity = this;
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		// The app is registered under APP_ID before handleIntent or sendReq runs, so both calls
		// use that registration.
		api.registerApp(Constants.APP_ID);
		// 微信的回调（登录或分享的结果）由 handleIntent 处理，不再发起登录
		if (!api.handleIntent(getIntent(), this)) {
				//调用微信登陆
				WXLogin();
		}

		}


		//微信登陆

	public void WXLogin() {

		// When WeChat is not installed, the return ends the method, so no request is sent and the
		// activity closes.
		if (!api.isWXAppInstalled()) {
			showToast(getApplicationContext(), "没有安装微信,请安装!！");
			finish();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// The snsapi_userinfo scope is the one that lets the later /sns/userinfo call return the
		// profile.
		req.scope = REQSCOPE;
		req.state = REQSTATE;
		api.sendReq(req);
		MyLog.L(TAG,"调起微信成功");
	}
	//创建任务来获取accessTokenbean和wxUserInfoBean
	private void getAccessTokenAndWXUserInfo() {
		// OkHttp's execute blocks, and Android does not allow network calls on the main thread, so
		// the task runs on a pool thread.
		ThreadManager.getNormalPool().execute(new GetTokenAndWXUserInfoTask());
	}
	
	
	@Override
	public void  onReq(BaseReq req){
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			MyLog.L(TAG,"返回onReq成功 :　1111111111");
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			MyLog.L(TAG,"返回onReq成功 :　222222222222");

			break;
		default:
			MyLog.L(TAG,"返回onReq成功 :　333333333");
			break;
		}
	 
			
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, then handleIntent routes it to onReq or
		// onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	//获取请求结果：code、state、lang、country
	@Override
	public void  onResp(BaseResp resp){
		// 分享的结果不是登录授权
		if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
			// Results of any type other than an auth request, such as a share, only close the
			// activity.
			finish();
			return;
		}
		switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            	// The cast is valid because the type was checked as COMMAND_SENDAUTH above, and
            	// code must be stored before the task that reads it starts.
            	code = ((SendAuth.Resp)resp).code;
        		MyLog.L(TAG,"返回code成功");
        		state = ((SendAuth.Resp)resp).state;
        		lang = ((SendAuth.Resp)resp).lang;
        		country = ((SendAuth.Resp)resp).country;
    			getAccessTokenAndWXUserInfo();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	MyLog.L(TAG,"错误为：ERR_USER_CANCEL");
        	// Cancel and deny only show a toast, and any other error code is ignored.
        	showToast(getApplicationContext(),"取消");
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	MyLog.L(TAG,"错误为：ERR_AUTH_DENIED");
        	showToast(getApplicationContext(),"拒绝");
            break;
        default:
            break;
    	}

	}

	public void showToast(Context context, String tip) {
		ToastUtils.MymakeText(context, tip, Toast.LENGTH_LONG).show();
	}
	private class GetTokenAndWXUserInfoTask implements Runnable{

		@Override
		public void run() {
			try {
					String gettokenurl = Constants.WECHAT_API + "/sns/oauth2/access_token?appid=" + Constants.APP_ID + "&secret=" + Constants.APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
					// When the HTTP status is not a success, getDataFromWX returns null, the next
					// dereference throws, and the catch below handles it.
					String accesstokeninfo = getDataFromWX(gettokenurl);
					Gson tokengson = new Gson();
					accessTokenBean = tokengson.fromJson(accesstokeninfo, AccessTokenBean.class);
					MyLog.L(TAG,"accessTokenBean中的accesstoken获取成功");

					// Uses the access_token and openid taken from the first response.
					String getinfourl = Constants.WECHAT_API + "/sns/userinfo?access_token=" + accessTokenBean.access_token + "&openid="+ accessTokenBean.openid;
					String userinfo = getDataFromWX(getinfourl);
					MyLog.L(TAG,"从微信获得的用户信息为：" + userinfo);
					Gson infogson = new Gson();
					wxUserInfoBean = infogson.fromJson(userinfo,WXUserInfoBean.class);
					// 授权码无效或过期时微信只回 errcode，没有 unionid
					if (wxUserInfoBean.unionid == null) {
						// Throwing here sends this reply down the same failure path as a network
						// error.
						throw new IOException(userinfo);
					}
					MyLog.L(TAG,"wxUserInfoBean的openid为：" + wxUserInfoBean.openid);
					PreferenceUtils.putString(WXEntryActivity.this,"openid",wxUserInfoBean.openid);
				WXEntryActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PreferenceUtils.putString(WXEntryActivity.this,"nickname",wxUserInfoBean.nickname);
						PreferenceUtils.putString(WXEntryActivity.this,"user_img",wxUserInfoBean.headimgurl);
						// Runs only after the nickname and avatar are saved, and it moves the
						// server login back onto the pool.
						sendWXLoginRequest();
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the chain, including a null dereference, ends in a toast and
				// finish on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(getApplicationContext(),"微信登录失败");
						finish();
					}
				});
			}
		}
	}
	private void sendWXLoginRequest() {
		ThreadManager.getNormalPool().execute(new sendWXLoginReqTask());
	}
	
	public class  sendWXLoginReqTask implements Runnable{

		@Override
		public void run() {
			MyLog.L(TAG,"已发送微信登录连接");
			OkHttpClient client=new OkHttpClient();
			String url = Constants.BASE_URL + "/userInfo/wechatLogin";
			// wxUnionId is never null here, because the user-info task throws before reaching this
			// call when unionid is missing.
			RequestBody formBody=new FormBody.Builder()
					.add("type", "1")
					.add("appId", PreferenceUtils.getString(getApplication(),"app_id",""))
					.add("reg_source", "微信")
					.add("wxUnionId", wxUserInfoBean.unionid)
					.build();
			Request request=new Request.Builder()
					.url(url)
					.post(formBody)
					.build();
			try {
				Response response = client.newCall(request).execute();
				MyLog.L(TAG,"微信登录后服务器返回："+response.isSuccessful());
				if(response.isSuccessful()){
					// Only the first Set-Cookie header is kept. For example, "JSESSIONID=abc;
					// Path=/; HttpOnly" is stored as "JSESSIONID=abc".
					List<String> cookies = response.headers().values("Set-Cookie");
					if(cookies.size()>0){
						String mStrCookie=cookies.get(0);
						int end=mStrCookie.indexOf(";");
						// 去掉cookie的属性部分，只保留键值对
						if(end>=0){
							mStrCookie=mStrCookie.substring(0,end);
						}
						PreferenceUtils.putString(getApplication(),"cookie",mStrCookie);
					}
					// The body is read once here, before the hop to the UI thread.
					String json = response.body().string();
					MyLog.L(TAG,"微信登录后服务器返回信息为："+json);
					Gson gson = new Gson();
					mwxLoginRespBean =gson.fromJson(json, WXLoginResponseBean.class);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// "0002" saves the unionid and openid statically and opens
							// UnionLoginActivity. "0000" saves four account values and opens the
							// main screen. Any other code shows return_msg as a toast. Every
							// branch then reaches finish().
							if(mwxLoginRespBean.return_code.equals("0002")){
								mUnionid = wxUserInfoBean.unionid;
								wxOpenId =wxUserInfoBean.openid;
								startActivity(new Intent(WXEntryActivity.this,UnionLoginActivity.class));
							}else if(mwxLoginRespBean.return_code.equals("0000")){
								// Appending "" turns each value into a string for PreferenceUtils.
								PreferenceUtils.putString(WXEntryActivity.this,"authenticationStatus",mwxLoginRespBean.getUserInfoForm().getMerchantInfo().getAuthenticationStatus()+"");
								PreferenceUtils.putString(WXEntryActivity.this,"isPayPassword",mwxLoginRespBean.getIsPayPassword()+"");
								PreferenceUtils.putString(WXEntryActivity.this,"user_id",mwxLoginRespBean.getUserInfoForm().getUserInfo().getId()+"");
								PreferenceUtils.putString(WXEntryActivity.this,"Level",mwxLoginRespBean.getUserInfoForm().getUserInfo().getUserType()+"");
								startActivity(new Intent(WXEntryActivity.this,MallMainActivity.class));
								WXEntryActivity.this.finish();
							}else{
								showToast(getApplicationContext(),mwxLoginRespBean.return_msg);
							}
							finish();
						}
					});

				}else{
					// A reply whose status is not a success gets the same network-error toast as
					// an exception.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(getApplicationContext(),"网络连接错误！");
							finish();
						}
					});
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Reached when execute or reading the body throws.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(getApplicationContext(),"网络连接错误！");
						WXEntryActivity.this.finish();
					}
				});
			}
		}
	}
	
	
	
	
	// 通过GET请求从微信接口获取数据
	private String getDataFromWX(String url) throws Exception {
		// Makes a blocking GET that returns the body text for a success status and null otherwise,
		// so callers must run off the main thread.
		OkHttpClient client = new OkHttpClient();
		Request.Builder builder = new Request.Builder().get().url(url);
		
		Request request = builder.build();
		Response response = client.newCall(request).execute();
		if(response.isSuccessful()){
			return response.body().string();
		}
		return null;
	}
}
