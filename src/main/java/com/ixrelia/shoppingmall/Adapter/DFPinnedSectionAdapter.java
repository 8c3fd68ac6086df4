/*
 * Feeds a pinned-section list with a list of DFRecoidBean records, where each record is either a
 * section header or a detail row. The list pins rows whose type is SECTION. getView inflates one
 * of two layouts by type and caches the looked-up views in a ViewHolder stored as the view tag. It
 * then fills a header's title, or a detail row's title, trimmed date, signed and colour-coded
 * amount and a fixed status text.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Bean.DFRecoidBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Widget.PinnedSectionListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DFPinnedSectionAdapter  extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private ArrayList<DFRecoidBean> list;
    public ArrayList<DFRecoidBean> getList() {
        return list;
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never see null. A non-null
     * list is kept by reference, not copied.
     */
    public void setList(ArrayList<DFRecoidBean> list) {
        if (list != null){
            this.list = list;
        }else {
            this.list = new ArrayList<>();
        }
    }

    public DFPinnedSectionAdapter(Context context, ArrayList<DFRecoidBean> list) {
        setList(list);
        this.context = context;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == DFRecoidBean.SECTION;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires every value returned by getItemViewType to lie in 0..1 here. So
        // DFRecoidBean types must map into that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type decides recycling, any convertView passed back for a position has the
        // same layout, and its ViewHolder fields match that record's type.
        return getItem(position).type;
    }

    /**
     * 物品数量
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * 取第几个物品
     */
    @Override
    public DFRecoidBean getItem(int position) {
        return list.get(position);
    }

    /**
     * 取Id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DFRecoidBean recoidBean = getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();

            if (recoidBean.type == DFRecoidBean.SECTION) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_title_wrecoid, null);
                vh.title = convertView.findViewById(R.id.item_title_wdrecoid);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_wrecoid, null);
                vh.title = convertView.findViewById(R.id.item_wrecoid_title);
                vh.Data = convertView.findViewById(R.id.item_wrecoid_data);
                vh.Money = convertView.findViewById(R.id.item_wrecoid_money);
                vh.state = convertView.findViewById(R.id.item_wrecoid_start);
                vh.imageView = convertView.findViewById(R.id.item_wrecoid_img);
                // The image is hidden when the row is created, and binding later only swaps its
                // resource.
                vh.imageView.setVisibility(View.GONE);

            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (recoidBean.type == DFRecoidBean.SECTION) {
            vh.title.setText(recoidBean.title);
        } else {
            if (recoidBean.title.equals("下级代理分润")) {
                // For this one title, the nickname and price of the record are appended in
                // brackets after the title.
                vh.title.setText(recoidBean.title + "     (" + recoidBean.mNICK_NAME + "消费" + recoidBean.mPRICE + ")");
            } else {
                vh.title.setText(recoidBean.title);
            }
            // drop the last two characters of the date text
            vh.Data.setText(recoidBean.Data.substring(0, recoidBean.Data.length() - 2));
            // first character is the sign, the rest the amount
            String sign = recoidBean.Money.substring(0, 1);
            // Money must hold at least one character. Any first character other than "+" is shown
            // as "-" in red. For example "+5" shows "+5.00" in grey and "-0.5" shows "-0.50" in
            // red.
            String Moneys = recoidBean.Money.substring(1, recoidBean.Money.length());
            if (sign.equals("+")) {
                vh.Money.setTextColor(Color.parseColor("#666666"));
                vh.Money.setText("+" + Chang(Moneys));
            } else {
                vh.Money.setTextColor(Color.parseColor("#ff0000"));
                vh.Money.setText("-" + Chang(Moneys));
            }
            // Every detail row shows the same success status, whatever the record holds.
            vh.state.setText("成功");
            vh.imageView.setImageResource(recoidBean.imageViewId);
        }

        if (recoidBean.type == DFRecoidBean.SECTION) {
            vh.title.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        return convertView;
    }

    /**
     * The pattern gives at least one integer digit and exactly two decimals, so ".5" becomes
     * "0.50". Text that is not a number throws NumberFormatException.
     */
    public String Chang(String Moneys) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double num = Double.valueOf(Moneys);
        return df.format(num);
    }

    /**
     * Header rows fill only title, while detail rows fill all five fields.
     */
    class ViewHolder {
        public TextView title;
        public TextView Data;
        public TextView Money;
        public TextView state;
        public ImageView imageView;
    }
}
