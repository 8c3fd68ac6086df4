/*
 * Binds the rows of a user menu from two parallel arrays the caller supplies: a title and an icon
 * resource id for each row, with the icon loaded through Glide. Tapping a row picks the target
 * screen by that row's icon id and opens it through startActivityWithClass. That method opens the
 * screen only when the stored "Level" preference is set; otherwise it shows a prompt, records the
 * me tab id in MallMainActivity and opens LoginActivity. A single toast field lets a new message
 * replace the one before it, and two more helpers start a screen with string extras and show an
 * AlertDialog.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Activity.AboutUsActivity;
import com.ixrelia.shoppingmall.Activity.AuthenticationActivity;
import com.ixrelia.shoppingmall.Activity.CommissionAcitvity;
import com.ixrelia.shoppingmall.Activity.DealFlowActivity;
import com.ixrelia.shoppingmall.Activity.FeedBackActivity;
import com.ixrelia.shoppingmall.Activity.LoginActivity;
import com.ixrelia.shoppingmall.Activity.LowerLevelActivity;
import com.ixrelia.shoppingmall.Activity.SettingActivity;
import com.ixrelia.shoppingmall.Activity.ShareActivity;
import com.ixrelia.shoppingmall.MallMainActivity;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Utils.PreferenceUtils;
import com.ixrelia.shoppingmall.Widget.AlertDialog;

public class MallMeFgListAdapter extends RecyclerView.Adapter<MallMeFgListAdapter.ViewHolder> {
    /**
     * Titles and icons are parallel, so index i of each describes row i. mStr_Img must be at least
     * as long as mStr_Title, because the titles set the row count.
     */
    private String[] mStr_Title;
    private int[] mStr_Img;
    private Context mContext;
    /**
     * Holds the last toast shown so that showToast can cancel it before showing the next one.
     */
    private Toast toast;

    public MallMeFgListAdapter(Context mContext, String[] mTitle, int[] mImg) {
        this.mContext = mContext;
        this.mStr_Title = mTitle;
        this.mStr_Img = mImg;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the row's root view are not applied
        // against the RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_fg_me_list, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The icon array holds resource ids, and Glide loads them directly into the row's image.
        Glide.with(mContext).load(mStr_Img[position]).into(holder.mImage);
        holder.mTltle.setText(mStr_Title[position]);
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the icon resource identifies which entry was tapped
                switch (mStr_Img[position]) {
                    // An icon id that matches no case makes the tap do nothing.
                    case R.mipmap.personal:
                        startActivityWithClass(DealFlowActivity.class);
                        break;
                    case R.mipmap.personal1:
                        startActivityWithClass(CommissionAcitvity.class);
                        break;
                    case R.mipmap.personal2:
                        startActivityWithClass(AuthenticationActivity.class);
                        break;
                    case R.mipmap.personal3:
                        startActivityWithClass(LowerLevelActivity.class);
                        break;
                    case R.mipmap.personal4:
                        startActivityWithClass(SettingActivity.class);
                        break;
                    case R.mipmap.personal5:
                        startActivityWithClass(AboutUsActivity.class);
                        break;
                    case R.mipmap.personal7:
                        startActivityWithClass(FeedBackActivity.class);
                        break;
                    case R.mipmap.personal55:
                        startActivityWithClass(ShareActivity.class);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the titles array, and the icons are read at the same positions.
        return mStr_Title.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTltle;
        ImageView mImage;
        RelativeLayout rl;

        public ViewHolder(View itemView) {
            super(itemView);
            rl = itemView.findViewById(R.id.rl_layout);
            mTltle = itemView.findViewById(R.id.item_fgmelist_tv);
            mImage = itemView.findViewById(R.id.item_fgmelist_img);
        }
    }

    /**
     * This overload checks login before opening cls, so every menu entry needs a stored level.
     */
    public void startActivityWithClass(Class<?> cls) {
        if (isLogin()) {
            mContext.startActivity(new Intent(mContext, cls));
        } else {
            showToast("请登录");
            // The static field in MallMainActivity is set before the login screen opens.
            MallMainActivity.mthisCurFragmentKey = R.id.tab_me;
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Cancelling the earlier toast first means quick taps show one message at a time instead of
     * queueing several.
     */
    public void showToast(String msg) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A user counts as logged in when the stored "Level" is anything but "-1". The default "-1"
     * makes a missing value count as logged out.
     */
    public boolean isLogin() {
        return !PreferenceUtils.getString(mContext, "Level", "-1").equals("-1") ? true : false;
    }

    /**
     * Keys and values are paired by index, for example Key {"id"} with value {"7"} adds the extra
     * id=7. value must be at least as long as Key, and this overload skips the login check.
     */
    public void startActivityWithClass(Class<?> cls, String[] Key, String[] value) {
        Intent It = new Intent(mContext, cls);
        for (int i = 0; i < Key.length; i++)
            It.putExtra(Key[i], value[i]);
        mContext.startActivity(It);
    }

    AlertDialog mDialog;

    /**
     * Each call builds a new AlertDialog on the given context and drops the field's reference to
     * any earlier one. It then sets the title, the message with a trailing space and both buttons
     * before showing the dialog.
     */
    public void showDialog(Context context, String title, String msg, String PositiveText, View.OnClickListener PositiveButton,
                           String NegativeText, View.OnClickListener NegativeButton) {
        if (mDialog != null)
            mDialog = null;
        mDialog = new AlertDialog(context).builder();
        mDialog.setTitle(title).setMsg(msg + " ")
                .setPositiveButton(PositiveText, PositiveButton)
                .setNegativeButton(NegativeText, NegativeButton);
        mDialog.show();
    }
}
