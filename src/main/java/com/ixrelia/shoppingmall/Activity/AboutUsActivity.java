/*
 * Shows the app version on an about screen and offers two actions: dialing a fixed service number
 * and checking for an app update. The dial path checks the CALL_PHONE permission first. If it is
 * held, CallPhone opens the dialer at once. Otherwise the user is either sent to the app's system
 * settings page, after an earlier refusal, or asked through requestPermissions, whose answer
 * returns in onRequestPermissionsResult under request code 1. The update path registers a
 * PgyUpdateManager listener that either shows a dialog which starts a download from the URL in the
 * result JSON, or shows a toast saying the app is current.
 */
package com.ixrelia.shoppingmall.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PackageUtils;
import com.ixrelia.shoppingmall.Widget.NoDownPullToRefreshLayout;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {
    private TextView mEdition;
    private boolean Clink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "关于我们", null);
        setSubView(R.layout.activity_aboutus);
        // findView must follow setSubView, because Bind can only find the TextView after
        // activity_aboutus is inflated, and initData needs mEdition to be non-null.
        findView();
        initData();
    }

    private void initData() {
        Clink = true;
        // The version name comes from the installed package. With versionName "1.2.0", for
        // example, the label ends in "  V 1.2.0".
        String versionName = PackageUtils.getVersionName(this);
        mEdition.setText("美赞" + "  V " + versionName);
    }

    private void findView() {
        mEdition = Bind(R.id.aboutus_id_tv);
    }

    /**
     * The public (View) signature is the form Android requires for a click handler named in a
     * layout's onClick attribute.
     */
    public void GoToPhone(View view) {
        //到电话
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // This is true only after the user has refused the permission before without choosing
            // not to be asked again. In that case the app opens its own details page in system
            // settings instead of asking again.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE);
            if (shouldShowRequestPermissionRationale){

                // 用户曾经拒绝过该权限申请，这里应该写一些解释
                showToast("请授权");

                // 获得包名的地址串
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI built from getPackageName() tells the settings screen which
                // app's details to show.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // Returning here keeps requestPermissions from also running after the settings
                // page is opened.
                return;
            }

            // 申请授权
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
        } else {
            CallPhone();
        }
    }

    private void CallPhone(){
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // press call.
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * The request code passed to requestPermissions must equal the case label in
     * onRequestPermissionsResult, or a grant is ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE:
                // grantResults can be empty when the request is cancelled, hence the length check.
                // Only index 0 matters because a single permission was requested, and a denial
                // does nothing.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // 如果用户授权了就进入这里
                    CallPhone();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each tap registers a new listener; exactly one of its two callbacks reports whether an
     * update exists.
     */
    public void AboutUsEdition(View view) {
        //HTTP检测版本
        PgyUpdateManager.register(this,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {

                        new AlertDialog.Builder(AboutUsActivity.this)
                                .setTitle("更新")
                                .setMessage("")
                                .setNegativeButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // A download starts only when the result's "code"
                                                // string is "0", and it uses data.downloadURL. A
                                                // parse error is printed and the dialog simply
                                                // closes.
                                                try {
                                                    JSONObject jsonData = new JSONObject(result);
                                                    if ("0".equals(jsonData.getString("code"))) {
                                                        JSONObject jsonObject = jsonData.getJSONObject("data");
                                                        String url = jsonObject.getString("downloadURL");
                                                        startDownloadTask(
                                                                AboutUsActivity.this,
                                                                url);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        showToast("已经是最新版本");
                    }
                });
    }

    /**
     * Ends both pull gestures at once with result 0, without loading anything.
     */
    class MyListener implements NoDownPullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(NoDownPullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.refreshFinish(NoDownPullToRefreshLayout.SUCCEED);
        }

        @Override
        public void onLoadMore(NoDownPullToRefreshLayout pullToRefreshLayout) {
            pullToRefreshLayout.loadmoreFinish(NoDownPullToRefreshLayout.SUCCEED);
        }
    }

}
