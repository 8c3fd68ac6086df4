package com.ixrelia.shoppingmall;

import android.app.Activity;

import com.ixrelia.shoppingmall.Activity.GuideActivity;
import com.ixrelia.shoppingmall.Activity.InitialActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends MallTestCase {

    @Test
    public void firstLaunchShowsTheGuideThenTheMall() {
        InitialActivity splash = start(InitialActivity.class);
        allow(splash);
        advance(1200);
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);
        click(guide, R.id.guide_start);
        Activity main = next();
        assertTrue(main instanceof MallMainActivity);
        System.out.println(texts(main));
    }
}
