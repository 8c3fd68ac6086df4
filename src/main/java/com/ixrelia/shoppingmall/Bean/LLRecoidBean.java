/*
 * Turns a JSON profile cached in preferences under the key "LLRecoidBean" into a flat, ordered
 * list of rows, each holding a role-prefixed title, a time, name, phone, address, a row type and a
 * SEC flag. getData picks the parse path from the cached "Level" value: "1" and "2" go through
 * getLlBeen with LowerLLevelBean, any other value through getLlRecoidBeen with LowerLevelBean.
 * getLlRecoidBeen adds the user's own row and calls getMyParent and getMyChild so that parent rows
 * come before it and child rows after it.
 */
package com.ixrelia.shoppingmall.Bean;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LLRecoidBean {


    /**
     * SECTION is used only for child rows whose USER_TYPE is "4"; every other row built here is
     * ITEM.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public final int type;
    public final String title;
    /**
     * Receives "1" for every row except a USER_TYPE "4" child and that child's own sub-children,
     * which receive "0".
     */
    public final String SEC;
    static LowerLevelBean.ChildInfoListBean childInfoListBean;
    public  final String Data;
    public  final String Address;
    public  final String Phone;
    public  final String Name;
    /**
     * The only mutable instance field; the constructor does not set it, so it stays 0 until
     * assigned.
     */
    public int imageViewId;

    /**
     * Argument order is title, time, name, phone, address, SEC, which differs from field order;
     * the time argument is stored in Data.
     */
    public LLRecoidBean(int type, String title, String time,String Name, String phone,String address,String SEC) {
        this.type = type;
        this.title = title;
        this.Data = time;
        this.Address=address;
        this.Phone=phone;
        this.Name=Name;
        this.SEC=SEC;
    }
    @Override
    public String toString() {
        return null;
    }
    public static ArrayList<LLRecoidBean> getData(Context myContext) {
        ArrayList<LLRecoidBean> llBeen;
        // With Level unset, the default "-1" matches neither "1" nor "2", so the LowerLevelBean
        // path runs.
        String Level = PreferenceUtils.getString(myContext, "Level", "-1");
        if (Level.equals("1")||Level.equals("2")){
            llBeen = getLlBeen(myContext);
        }else {
            llBeen = getLlRecoidBeen(myContext);
        }
        return llBeen;
    }

    private static ArrayList<LLRecoidBean> getLlBeen(Context myContext) {
        // In this path getAllParentInfo returns a single record, unlike the list that getMyParent
        // iterates.
        LowerLLevelBean lowerLLevelBean = new Gson().fromJson(PreferenceUtils.getString(myContext, "LLRecoidBean"), LowerLLevelBean.class);
        ArrayList<LLRecoidBean> data = new ArrayList<>();
        LowerLLevelBean.ParentInfoBean parentInfo = lowerLLevelBean.getParentInfo();
        LowerLLevelBean.UserInfo userInfo = lowerLLevelBean.getUserInfo();
        // Row order is the top-level record, then the parent, then the user; a missing parentInfo
        // drops both parent rows, but the user row can still appear.
        if (parentInfo!=null){
            if (parentInfo.getAllParentInfo()!=null) {
                // Concatenating with "" turns each value into a String, so a null field shows up
                // as the text "null" in the row.
                data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(总代理) " + parentInfo.getAllParentInfo().getMERCHANT_NAME(),
                        "" + parentInfo.getAllParentInfo().getCREATE_TIME(),
                        "" + parentInfo.getAllParentInfo().getREAL_NAME(),
                        "" + parentInfo.getAllParentInfo().getMOBILE_NO(),
                        "" + parentInfo.getAllParentInfo().getMERCHANT_ADDRESS(),"1"));
            }
            data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(县代理) " + parentInfo.getMERCHANT_NAME(),
                    "" + parentInfo.getCREATE_TIME(),
                    "" + parentInfo.getREAL_NAME(),
                    "" + parentInfo.getMOBILE_NO(),
                    "" + parentInfo.getMERCHANT_ADDRESS(),"1"));
        }
        if (userInfo!=null){
            data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(总代下属店铺) " + userInfo.getMERCHANT_NAME(),
                    "" + userInfo.getCREATE_TIME(),
                    "" + userInfo.getREAL_NAME(),
                    "" + userInfo.getMOBILE_NO(),
                    "" + userInfo.getMERCHANT_ADDRESS(),"1"));
        }

        return data;
    }

    @NonNull
    private static ArrayList<LLRecoidBean> getLlRecoidBeen(Context myContext) {
        // Reads the same preference key as getLlBeen, but parses it as LowerLevelBean, whose
        // parent and child data are lists.
        LowerLevelBean lowerLevelBean = new Gson().fromJson(PreferenceUtils.getString(myContext, "LLRecoidBean"), LowerLevelBean.class);
        ArrayList<LLRecoidBean> data = new ArrayList<>();
        LowerLevelBean.UserInfo userInfo = lowerLevelBean.getUserInfo();

        // USER_TYPE must be non-null whenever userInfo is present; a type other than "3" or "4"
        // matches neither branch, and the method returns an empty list.
        if (userInfo!=null&&userInfo.getUSER_TYPE().equals("3")){
            data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(总代理) "+ userInfo.getMERCHANT_NAME(),
                    ""+userInfo.getCREATE_TIME(),
                    ""+userInfo.getREAL_NAME(),
                    ""+userInfo.getMOBILE_NO(),
                    ""+userInfo.getMERCHANT_ADDRESS(),"1"));
            getMyChild(lowerLevelBean, data);
        }
        if (userInfo!=null&&userInfo.getUSER_TYPE().equals("4"))

        {
            // Parent rows are added first, so a type "4" user's list reads: parent, its qualifying
            // allParentInfo entries, the user, then the children.
            getMyParent(lowerLevelBean, data);
            data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(县代理) " + userInfo.getMERCHANT_NAME(),
                    ""+userInfo.getCREATE_TIME(),
                    ""+userInfo.getREAL_NAME(),
                    ""+userInfo.getMOBILE_NO(),
                    ""+userInfo.getMERCHANT_ADDRESS(),"1"));
            getMyChild(lowerLevelBean, data);
        }

        return data;
    }

    /**
     * Adds the parent row, then each allParentInfo entry whose USER_TYPE is "1" or "2"; other
     * types are skipped, and a null or empty list adds nothing more.
     */
    private static void getMyParent(LowerLevelBean llLevelBean, ArrayList<LLRecoidBean> data) {
        LowerLevelBean.ParentInfoBean parentInfo = llLevelBean.getParentInfo();
        if (parentInfo!=null){
            data.add(new LLRecoidBean(LLRecoidBean.ITEM,"(总代理) " + parentInfo.getMERCHANT_NAME(),
                    ""+parentInfo.getCREATE_TIME(),
                    ""+parentInfo.getREAL_NAME(),
                    ""+parentInfo.getMOBILE_NO(),
                    ""+parentInfo.getMERCHANT_ADDRESS(),"1"));
            if (parentInfo.getAllParentInfo()!=null&&parentInfo.getAllParentInfo().size()>0){
                for (int j = 0; j < parentInfo.getAllParentInfo().size(); j++) {
                    if (parentInfo.getAllParentInfo().get(j).getUSER_TYPE().equals("1")||parentInfo.getAllParentInfo().get(j).getUSER_TYPE().equals("2"))
                        data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(总代下属店铺) " + parentInfo.getAllParentInfo().get(j).getMERCHANT_NAME(),
                            ""+parentInfo.getAllParentInfo().get(j).getCREATE_TIME(),
                            ""+parentInfo.getAllParentInfo().get(j).getREAL_NAME(),
                            ""+parentInfo.getAllParentInfo().get(j).getMOBILE_NO(),
                            ""+parentInfo.getAllParentInfo().get(j).getMERCHANT_ADDRESS(),
                            "1"));
                }
            }
        }
    }

    /**
     * Walks the children in list order; children typed "1" A, "4" B with sub-children C and D, and
     * "5" E give rows A (ITEM, "1"), B (SECTION, "0"), C (ITEM, "0"), D (ITEM, "0"), while E adds
     * no row.
     */
    private static void getMyChild(LowerLevelBean llLevelBean, ArrayList<LLRecoidBean> data) {
        List<LowerLevelBean.ChildInfoListBean> childInfoList = llLevelBean.getChildInfoList();
        if (childInfoList != null && childInfoList.size() > 0) {
            for (int i = 0; i < childInfoList.size(); i++) {
                String user_type = childInfoList.get(i).getUSER_TYPE();
                // Switching on a String needs a non-null USER_TYPE; cases "1" and "2" build
                // identical rows.
                switch(user_type){
                    case "1":
                        data.add(new LLRecoidBean(LLRecoidBean.ITEM,"(总代下属店铺)"+childInfoList.get(i).getMERCHANT_NAME(),
                                ""+childInfoList.get(i).getCREATE_TIME(),
                                ""+childInfoList.get(i).getREAL_NAME(),
                                ""+childInfoList.get(i).getMOBILE_NO(),
                                ""+childInfoList.get(i).getMERCHANT_ADDRESS(),"1"));
                        break;
                    case "2":
                        data.add(new LLRecoidBean(LLRecoidBean.ITEM,"(总代下属店铺)"+childInfoList.get(i).getMERCHANT_NAME(),
                                ""+childInfoList.get(i).getCREATE_TIME(),
                                ""+childInfoList.get(i).getREAL_NAME(),
                                ""+childInfoList.get(i).getMOBILE_NO(),
                                ""+childInfoList.get(i).getMERCHANT_ADDRESS(),"1"));
                        break;
                    case "4":
                        data.add(new LLRecoidBean(LLRecoidBean.SECTION, "(县代理) " + childInfoList.get(i).getMERCHANT_NAME(),
                                ""+childInfoList.get(i).getCREATE_TIME(),
                                ""+childInfoList.get(i).getREAL_NAME(),
                                ""+childInfoList.get(i).getMOBILE_NO(),
                                ""+childInfoList.get(i).getMERCHANT_ADDRESS(),"0"));
                        // Sub-child rows are appended right after their SECTION row and before the
                        // next child's rows.
                        if (childInfoList.get(i).getAllChildInfoList()!=null&&childInfoList.get(i).getAllChildInfoList().size()>0){
                            for (int j = 0; j < childInfoList.get(i).getAllChildInfoList().size(); j++) {
                                data.add(new LLRecoidBean(LLRecoidBean.ITEM, "(县代下属店铺)" +
                                        childInfoList.get(i).getAllChildInfoList().get(j).getMERCHANT_NAME(),
                                        ""+childInfoList.get(i).getAllChildInfoList().get(j).getCREATE_TIME(),
                                        ""+childInfoList.get(i).getAllChildInfoList().get(j).getREAL_NAME(),
                                        ""+childInfoList.get(i).getAllChildInfoList().get(j).getMOBILE_NO(),
                                        ""+childInfoList.get(i).getAllChildInfoList().get(j).getMERCHANT_ADDRESS(),"0"));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the class-wide static field, shared by all instances, rather than anything from a
     * built row.
     */
    public static LowerLevelBean.ChildInfoListBean getTitle() {
        return childInfoListBean;
    }
}
