/*
 * Shows the avatar and nickname saved in preferences under user_img and nickname, then offers two
 * ways on. One button opens RegisterActivity with an extra naming LoginBindingActivity, and the
 * other opens LoginBindingActivity directly. Both clicks are ignored when ThreadManager reports a
 * fast double click.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 联合登录
 */

public class UnionLoginActivity extends BaseActivity {

    private CircleImageView mUser_img;
    private TextView mUser_Name;
    private TextView mGotoRegister;
    private TextView mGotoBind;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "联合登录", null);
        setSubView(R.layout.activity_unionlogin);
        findView();
    }

    private void findView() {
        mUser_img = Bind(R.id.union_user_img);
        // Glide loads the saved image string asynchronously into the circular view, so the avatar
        // may appear after the screen does.
        Glide.with(getMyContext()).load(PreferenceUtils.getString(getMyContext(), "user_img")).into(mUser_img);
        mUser_Name = Bind(R.id.union_user_name);
        mUser_Name.setText("亲爱的微信用户： "+PreferenceUtils.getString(getMyContext(),"nickname"));
        mGotoRegister = Bind(R.id.union_gotoregister);
        mGotoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThreadManager.isFastDoubleClick()) {
                    // RegisterActivity receives the extra key Activity with the value
                    // LoginBindingActivity through startActivityWithClassfinish.
                    startActivityWithClassfinish(RegisterActivity.class, new String[]{"Activity"}, new String[]{"LoginBindingActivity"});
                }
            }
        });
        mGotoBind = Bind(R.id.union_gotoguangjian);
        mGotoBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThreadManager.isFastDoubleClick()) {
                    startActivityWithClass(LoginBindingActivity.class);
                }
            }
        });
    }

}
