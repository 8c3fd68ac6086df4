/*
 * Turns the stored transfer-detail JSON into display rows. getData reads the "TurnDatail"
 * preference, parses it with Gson into TurnDetailBean and, only when the code is "0000", maps each
 * flow entry in order to one row. Each row gets a title, a shortened time, fixed state text, the
 * amount, the merchant name, the price and the order number; any other code yields an empty list.
 */
package com.ixrelia.shoppingmall.Bean;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Utils.MyLog;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TurnSDetailBean {

    /**
     * Public fields are set once by the constructor and read directly, with no accessors.
     */
    public String mName;
    public String mTime;
    public String mState;
    public String mMoney;
    public String mNICK_NAME;
    public String mPRICE;
    public String mOrderNo;//订单号

    public TurnSDetailBean(String name, String mTime, String mState,
                           String mMoney, String NICK_NAME, String mPRICE, String order_no) {
        this.mName = name;
        this.mTime = mTime;
        this.mState = mState;
        this.mMoney = mMoney;
        this.mNICK_NAME = NICK_NAME;
        this.mPRICE = mPRICE;
        this.mOrderNo=order_no;

    }

    public static List<TurnSDetailBean> getData(Context mContext, String mlaber) {
        List<TurnSDetailBean> mList = new ArrayList<>();
        // The parsed result must have a non-null return_code, since it is dereferenced directly
        // before the list is read.
        String turnDatail = PreferenceUtils.getString(mContext, "TurnDatail");
        TurnDetailBean mBean = new Gson().fromJson(turnDatail, TurnDetailBean.class);
        if (mBean.getReturn_code().equals("0000")) {
            List<TurnDetailBean.AcTransactionFlowListBean> flowList = mBean.getAcTransactionFlowList();

            for (int i = 0; i < flowList.size(); i++) {
                TurnDetailBean.AcTransactionFlowListBean iBean = flowList.get(i);
                String type = iBean.getTRANSFER_TYPE();
                String order_no = iBean.getORDER_NO();
                MyLog.L("xxxxxxxxxxxorder_no", order_no);
                // Type "4" rows carry the merchant name with an empty price, type "6" rows carry
                // both, and every other type gets the generic title with an empty name and price.
                if (type.equals("4")) {


                    // Dropping the last three characters shortens the time, so a 19-character
                    // timestamp shows its first 16.
                    mList.add(new TurnSDetailBean("佣金奖励", iBean.getCREATE_TIME().substring(0, iBean.getCREATE_TIME().length() - 3), "全部", iBean.getCREDIT_AMOUNT() + "", iBean.getMERCHANT_NAME() + "", "", order_no));

                } else if (type.equals("6")) {
                    mList.add(new TurnSDetailBean("下级分润", iBean.getCREATE_TIME().substring(0, iBean.getCREATE_TIME().length() - 3), "全部", iBean.getCREDIT_AMOUNT() + "", iBean.getMERCHANT_NAME() + "", iBean.getPRICE() + "", order_no));
                } else {
                    mList.add(new TurnSDetailBean("奖励", iBean.getCREATE_TIME().substring(0, iBean.getCREATE_TIME().length() - 3), "全部", iBean.getCREDIT_AMOUNT() + "", "", "", order_no));
                }

            }

        }
        return mList;
    }


}
