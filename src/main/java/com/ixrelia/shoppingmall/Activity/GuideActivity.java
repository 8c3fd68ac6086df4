package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

/**
 * 首次启动的引导页: the button stores "first_used" = false, so InitialActivity skips the guide
 * from then on, and goes on to the mall.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Bind(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.putBoolean(getMyContext(), "first_used", false);
                startActivityWithClassfinish(MallMainActivity.class);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }
}
