/*
 * Shows the stored user_id as a referral code and lets the user copy it or share an invitation
 * page through WeChat. The IWXAPI is created and registered with Constants.APP_ID in onCreate,
 * before any share can be sent. The share button opens a bottom action sheet whose two entries
 * call wechatShare with scene flag 0 or 1. The code shown in mShareNum is what goes both to the
 * clipboard and into the shared link.
 */
package com.ixrelia.shoppingmall.Activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareActivity extends BaseActivity {
    private TextView shareRecommend;
    private TextView shareTextView;
    private TextView mShareNum;
   private   TextView CodeNum;
    public IWXAPI api;//微信分享
    private Display display;
    private Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "我要推荐", null);
        setSubView(R.layout.activity_share);

        // The false argument turns off signature checking. registerApp must run before sendReq is
        // used.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);//从微信获取的appid 填进去
        api.registerApp(Constants.APP_ID);

        mShareNum = Bind(R.id.sharenum);
        CodeNum = Bind(R.id.CodeNum);
        shareRecommend = Bind(R.id.shareRecommend);
        shareTextView = Bind(R.id.shareTextView);
        // Shows an empty string when no user_id is stored, and in that case copying and sharing
        // use an empty code.
        mShareNum.setText(""+ PreferenceUtils.getString(getMyContext(),"user_id", ""));
        CodeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed text rather than reading the preference again, so the
                // clipboard holds exactly what the user sees.
                String shareCode = mShareNum.getText().toString();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareCode);
                showToast("复制成功");
            }
        });
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showMyDialog();
            }
        });
        shareRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithClass(RecommendActivity.class);
            }
        });
    }
    /**
     * Builds a new sheet on every call and overwrites the dialog field, so the close button
     * dismisses the most recently built sheet.
     */
    private void showMyDialog() {
        //我的dialog

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.popwinder, null);
        // A minimum width equal to the display width makes the sheet span the screen horizontally.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        LinearLayout weixin = view.findViewById(R.id.popll_weixin);//微信好友
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(mShareNum.getText().toString(),0);

            }
        });
        LinearLayout pyq = view.findViewById(R.id.popll_qq);//微信朋友圈
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(mShareNum.getText().toString(),1);
            }
        });

        TextView tv = view.findViewById(R.id.pop_btn);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
            }
        });
        //获取dialog的窗口信息
        Window dialogWindow = dialog.getWindow();//获取当前Activity所在的窗体
        // Bottom-left gravity with x and y set to 0 pins the sheet to the lower left corner, and
        // the full-width content fills the rest of the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);//设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获得窗体的属性
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();

    }//底部的dialog

    /**
     * flag 0 sends to a single chat (WXSceneSession); any other value posts to the timeline
     * (WXSceneTimeline).
     */
    private void wechatShare(String user_id,int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The link carries the given user id as its userId query parameter.
        webpage.webpageUrl = Constants.BASE_URL + "/userInfo/recommend?userId="+user_id;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "美赞商城诚邀您";
        msg.description = "诚邀您加入美赞商城大家庭";

        // The thumbnail is decoded from the share_icon resource again on every share.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag, so each request gets a
        // distinct tag unless two are sent in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }
}
