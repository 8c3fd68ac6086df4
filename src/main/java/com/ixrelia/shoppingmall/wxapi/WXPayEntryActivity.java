/*
 * Builds a WeChat app-payment request, sends it through the WeChat open SDK, and receives the
 * SDK's callbacks. onCreate registers this activity as the event handler via handleIntent. If
 * WeChat is installed and the activity is not already closing, initData reads the order values
 * from the launching intent and calls sendPayReqToWX. That method signs the fields with MD5 and
 * passes a PayReq to the SDK. Results come back through onNewIntent or onCreate into onReq or
 * onResp, and both close the activity.
 */
package com.ixrelia.shoppingmall.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixrelia.shoppingmall.Bean.PayResponseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.IPUtils;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

import org.xutils.common.util.MD5;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private PayReq request;

    private String sign;

    /**
     * Read only by the GET_PAYRESPONSE_FAIL branch of mhandler, which shows its err_code_des text.
     */
    private PayResponseBean mpayRespBean;
    /**
     * Message codes for mhandler: each what value selects one branch of handleMessage, and
     * TOKEN_FAIL deliberately does nothing.
     */
    private static final int GET_PAYRESPONSE_SUCCESS = 0;
    private static final int GET_PAYRESPONSE_FAIL = 1;
    private static final int GET_PAYRESPONSE_DOUBLE_FAIL = 2;
    private static final int GET_CHECKPAYRESPONSE_SUCCESS = 3;
    private static final int GET_CHECKPAYRESPONSE_FAIL = 4;
    private static final int TOKEN_FAIL = 5;
    private static final int NETWORK_ERROR = 6;

    private String body;
    private String attach;
    private String out_trade_no;
    private String spbill_create_ip;
    private int total_fee;
    private String trade_type;
    private String appid;
    private String nonce_str;
    private String partnerid;
    private String packageA;
    private String timestamp;
    private String prepay_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_pay);

        api = WXAPIFactory.createWXAPI(this,Constants.APP_ID, false);
        // This must run before the install check: when WeChat relaunches this activity with a
        // result, onResp calls finish, so isFinishing() below stops a second payment from being
        // sent.
        api.handleIntent(getIntent(), this);

        if (!api.isWXAppInstalled()) {
            showToast(getApplicationContext(), "没有安装微信,请安装!！");
            finish();
        } else if (!isFinishing()) {
            // 微信回传的支付结果已由 handleIntent 交给 onResp（关闭本页），不再发起支付
            initData();
        }
    }

    private void initData() {
        body=getIntent().getStringExtra("body");
        attach=getIntent().getStringExtra("attach");
        out_trade_no=getIntent().getStringExtra("orderNo");
        spbill_create_ip= IPUtils.getHostIP();
        // Converts the decimal price string to an integer count of hundredths by multiplying by
        // 100 and truncating, e.g. "12.5" becomes 1250; a missing extra makes parseFloat throw.
        total_fee=(int) (Float.parseFloat(getIntent().getStringExtra("totalprice"))*100);
        trade_type="APP";
        appid=getIntent().getStringExtra("appid");
        nonce_str=getIntent().getStringExtra("nonce_str");
        // prepay_id is the only intent value that reaches the signed request, because
        // sendPayReqToWX overwrites appid and nonce_str with its own values.
        prepay_id = getIntent().getStringExtra("prepay_id");
        sendPayReqToWX();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, then routes any
        // WeChat result in it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        MyLog.L(TAG, "已调用微信的回调。");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The activity closes at once, and errCode is only logged, so the payment outcome is not
        // passed back to any caller here.
        this.finish();
        int errCode = resp.errCode;
        MyLog.L("xxxxxxxx",errCode+"");
    }

    public void showToast(Context context, String content) {
        ToastUtils.MymakeText(context, content, Toast.LENGTH_LONG).show();
    }


    /**
     * Handler created on the thread that builds the activity; its success branch resends the
     * payment request, and the check branches close the page.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_PAYRESPONSE_FAIL:
                    showToast(WXPayEntryActivity.this, mpayRespBean.err_code_des);
                    break;
                case GET_PAYRESPONSE_SUCCESS:
                    MyLog.L(TAG,"prepay_id为："+prepay_id);
                    sendPayReqToWX();
                    break;

                case GET_PAYRESPONSE_DOUBLE_FAIL:
                    showToast(WXPayEntryActivity.this, "通信失败！");
                    break;
                case GET_CHECKPAYRESPONSE_SUCCESS:
                    MyLog.L(TAG,"查询后台订单信息成功");
                    finish();
                    break;
                case GET_CHECKPAYRESPONSE_FAIL:
                    MyLog.L(TAG,"查询后台订单信息失败");
                    finish();
                    break;
                case TOKEN_FAIL:
                    break;
                case NETWORK_ERROR:
                    showToast(WXPayEntryActivity.this, "网络连接错误！");
                    break;
            }
        };
    };

    private void sendPayReqToWX() {

        // The configured constant replaces whatever appid initData read from the intent.
        appid = Constants.APP_ID;
        MyLog.L(TAG,"appid为："+appid);
        nonce_str = genNonceStr();
        MyLog.L(TAG,"nonce_str为："+nonce_str);
        partnerid = Constants.PARTNERID;
        MyLog.L(TAG,"partnerid为："+partnerid);
        packageA = "Sign=WXPay";
        MyLog.L(TAG,"packageA为："+packageA);
        // WeChat expects the timestamp in whole seconds, hence the division of milliseconds by
        // 1000.
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        MyLog.L(TAG,"timestamp为："+timestamp);

        // The parameters are joined in ascending key order with the merchant key appended last;
        // the uppercase MD5 of this exact string becomes the sign, so the field values and their
        // order must match the PayReq built below.
        String stringSignTemp = "appid=" + appid+"&" +
                "noncestr="+nonce_str+"&" +
                "package="+packageA+"&" +
                "partnerid="+partnerid+"&" +
                "prepayid="+prepay_id+"&" +
                "timestamp="+timestamp+"&"+
                "key="+Constants.APP_PAY_KEY;
        sign = MD5.md5(stringSignTemp).toUpperCase();

        MyLog.L(TAG,"sign为："+sign);
        request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepay_id;
        request.packageValue = packageA;
        request.nonceStr = nonce_str;
        request.timeStamp = timestamp;
        request.sign = sign;
        // Hands the request to the WeChat app; the result arrives later through handleIntent and
        // onResp, not as a return value.
        api.sendReq(request);
    }
    /**
    * 生成32位随机数
    * */
    private String genNonceStr() {
        Random random = new Random();
        // String.valueOf on the byte array yields the array's identity text rather than the
        // digits; that text is MD5-hashed and uppercased to form the nonce.
        String random_num= MD5.md5(String.valueOf(String.valueOf(random.nextInt(10000000)).getBytes()));
        return random_num.toUpperCase();
    }

}
