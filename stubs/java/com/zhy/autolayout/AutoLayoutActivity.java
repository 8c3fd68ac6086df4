/*
 * Stand-in for com.zhy.autolayout.AutoLayoutActivity (AutoLayout), which no registry serves: the
 * base activity of the screens. Our layouts are written in dp, so it scales nothing and is a plain
 * AppCompatActivity.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
