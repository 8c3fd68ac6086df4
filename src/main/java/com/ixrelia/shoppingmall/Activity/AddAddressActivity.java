/*
 * Shows an address form, prefilled from Constants.infoBean when the id extra is non-empty, and
 * saves it through /userDeliveryAddress/saveAddress. The submit listener checks the six text
 * fields and starts SaveRunnableTask on ThreadManager's normal pool. The task sends the request,
 * parses the reply into mBean and posts a UI-thread runnable that toasts return_msg and acts on
 * the code. showPrDialog is paired with dissPrDialog on both the reply path and the exception
 * path.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixrelia.shoppingmall.Bean.AddressBean;
import com.ixrelia.shoppingmall.Bean.BaseBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.Constants;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.ThreadManager;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新建/修改收货地址: the "title" and "id" extras; an empty id saves a new address, any other id
 * edits the one in Constants.infoBean. On success the list reloads (ACTIVITY_RESUME = 1200) and
 * the screen closes.
 */
public class AddAddressActivity extends BaseActivity {

    private EditText mConsignee, mMobileNo, mProvince, mCity, mDistrict, mAddress;
    private CheckBox mIsDefault;
    /**
     * extras[1] becomes the navigation title, and extras[2] is both the edit switch in onCreate
     * and the id sent on save.
     */
    private String[] extras;
    private BaseBean mBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getStringWithIntent("activity", "title", "id");
        enableNavButton("返回", extras[1], null);
        setSubView(R.layout.activity_add_address);
        mConsignee = Bind(R.id.address_consignee);
        mMobileNo = Bind(R.id.address_mobile);
        mProvince = Bind(R.id.address_province);
        mCity = Bind(R.id.address_city);
        mDistrict = Bind(R.id.address_district);
        mAddress = Bind(R.id.address_detail);
        mIsDefault = Bind(R.id.address_default);
        // Edit mode reads the fields from Constants.infoBean, not from the server, so that holder
        // must contain the address being edited. The id sent later is still extras[2], not
        // info.getId().
        if (!extras[2].equals("")) {
            AddressBean.InfoListBean info = Constants.infoBean;
            mConsignee.setText(info.getConsignee());
            mMobileNo.setText(info.getMobileNo());
            mProvince.setText(info.getProvince());
            mCity.setText(info.getCity());
            mDistrict.setText(info.getDistrict());
            mAddress.setText(info.getAddress());
            // Only the exact string "1" checks the box; "0", null or anything else leaves it
            // unchecked.
            mIsDefault.setChecked("1".equals(info.getIsDefault()));
        }
        Bind(R.id.address_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEditTextString(mConsignee).equals("") || getEditTextString(mMobileNo).equals("")
                        || getEditTextString(mProvince).equals("") || getEditTextString(mCity).equals("")
                        || getEditTextString(mDistrict).equals("") || getEditTextString(mAddress).equals("")) {
                    showToast("请填写完整的收货信息");
                } else if (!ThreadManager.isFastDoubleClick()) {
                    showPrDialog();
                    ThreadManager.getNormalPool().execute(new SaveRunnableTask());
                }
            }
        });
    }

    private class SaveRunnableTask implements Runnable {
        @Override
        public void run() {
            OkHttpClient client = new OkHttpClient();
            // The keys and values arrays are matched by index, and "id" must stay last so the
            // copyOf below can cut it off.
            String[] keys = {"consignee", "mobileNo", "province", "city", "district", "address", "isDefault", "id"};
            String[] values = {getEditTextString(mConsignee), getEditTextString(mMobileNo), getEditTextString(mProvince),
                    getEditTextString(mCity), getEditTextString(mDistrict), getEditTextString(mAddress),
                    mIsDefault.isChecked() ? "1" : "0", extras[2]};
            // A new address sends no id.
            int count = extras[2].equals("") ? 7 : 8;
            Request request = sendTaskGetRequest("/userDeliveryAddress/saveAddress",
                    Arrays.copyOf(keys, count), Arrays.copyOf(values, count));
            try {
                Response response = client.newCall(request).execute();
                String json = response.body().string();
                MyLog.L(getClass().getName(), json);
                mBean = gson.fromJson(json, BaseBean.class);
                dissPrDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // return_msg is shown whatever the code; only "0000" takes the
                        // reload-and-close branch.
                        showToast(mBean.getReturn_msg());
                        if (mBean.getReturn_code().equals("0000")) {
                            AddressListActivity.ACTIVITY_RESUME = 1200;
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dissPrDialog();
            }
        }
    }
}
