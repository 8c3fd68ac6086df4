/*
 * Confirmation screen shown after a successful commission transfer, with two layout-bound click
 * handlers: one just closes it, the other sets MallMainActivity's static tab key to tab_me, starts
 * MallMainActivity and closes this screen.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;

/**
 * 成功提交
 */

public class CommissionTurnOutOKAcitvity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回","佣金转出",null);
        setSubView(R.layout.activit_commission_turnok_out);
    }

    public void TURN_OK(View view) {
        finish();
    }

    public void GOTOMYINFO(View view) {
        MallMainActivity.mthisCurFragmentKey = R.id.tab_me;
        startActivityWithClass(MallMainActivity.class);
        finish();
    }
}
