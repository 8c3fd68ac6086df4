/*
 * Opens one message page in an embedded WebView, with the address built from the id extra.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;

/**
 * 消息详情: loads the page of the message whose id the "id" extra holds.
 */
public class MyWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] str = getStringWithIntent("id");
        enableNavButton("返回", "消息详情", null);
        setSubView(R.layout.activity_webview);
        WebView mWebView = Bind(R.id.webview);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The id is appended unencoded, e.g. "7" gives ...viewMessageInfoContent?id=7.
        mWebView.loadUrl(Constants.BASE_URL + "/messageInfo/viewMessageInfoContent?id=" + str[0]);
    }
}
