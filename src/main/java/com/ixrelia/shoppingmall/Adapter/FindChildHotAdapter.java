/*
 * Supplies ListView rows for message entries, each showing a title, a creation time and a marker
 * view. getView reuses recycled rows through a ViewHolder kept in the row's tag, then binds the
 * entry at the requested position. The marker appears only when the adapter was built with the
 * title "私信" and the entry's IS_READ is not "1". For any other title the marker is always hidden.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.NewsBean;
import com.ixrelia.shoppingmall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FindChildHotAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so the caller's later changes to it appear here once
     * the list view is refreshed.
     */
    List<NewsBean.MessageInfoListBean> mList;
    String mTitle;

    public FindChildHotAdapter(Context context,List<NewsBean.MessageInfoListBean> mMessageInfoList,String title) {
        mContext = context;
        mList = mMessageInfoList;
        mTitle = title;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row is inflated and its child views are looked up once. A recycled row brings its
        // cached holder back through getTag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_findchildhot, null);
            vh.img = convertView.findViewById(R.id.Userimg);
            vh.mTvTitle = convertView.findViewById(R.id.item_findchild_title);
            vh.mTvData = convertView.findViewById(R.id.findchildhot_data);
            vh.viewfindchildhot=convertView.findViewById(R.id.findChild_iseye);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        NewsBean.MessageInfoListBean mData = mList.get(position);
        vh.mTvTitle.setText(""+mData.getMESSAGE_TITLE());
        vh.mTvData.setText(""+mData.getCREATE_TIME());


        // Each branch sets the visibility explicitly, so a recycled row never keeps a marker from
        // an earlier entry. For example, under "私信", IS_READ "1" hides the marker and "0" shows
        // it. IS_READ must be non-null on that path, or equals throws.
        if (mTitle.equals("私信")) {
            //未读才显示标记
            if (mData.getIS_READ().equals("1")) {
                vh.viewfindchildhot.setVisibility(View.GONE);
            } else {
                vh.viewfindchildhot.setVisibility(View.VISIBLE);
            }
        }else{
            vh.viewfindchildhot.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding while scrolling skips repeated findViewById
     * lookups.
     */
    class ViewHolder {
        CircleImageView img;
        TextView mTvContent, mTvTitle, mTvData;
        View viewfindchildhot;
    }
}
