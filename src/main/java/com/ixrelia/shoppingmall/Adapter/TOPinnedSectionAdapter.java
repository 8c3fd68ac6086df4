/*
 * Backs a PinnedSectionListView with a flat list of TORecoidBean rows, where SECTION entries are
 * headers and all others are records. isItemViewTypePinned marks the header type as the one to
 * pin. getView inflates a title layout for headers and a record layout for the rest, caching views
 * in a ViewHolder. Record rows show a title, a shortened date string, an amount formatted by Chang
 * and a fixed status text.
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

import com.ixrelia.shoppingmall.Bean.TORecoidBean;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Widget.PinnedSectionListView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TOPinnedSectionAdapter extends BaseAdapter
        implements PinnedSectionListView.PinnedSectionListAdapter
{

    public ArrayList<TORecoidBean> getList()
    {
        return list;
    }

    /**
     * A null list is replaced by an empty one, so getCount and getItem never touch null.
     */
    public void setList(ArrayList<TORecoidBean> list)
    {
        if (list!=null)
        {
            this.list = list;
        }else
        {
            this.list = new ArrayList<>();
        }
    }

    private ArrayList<TORecoidBean> list;

    private Context context;
    public TOPinnedSectionAdapter(Context context,ArrayList<TORecoidBean> list)
    {
        setList(list);

        this.context = context;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType)
    {

        return viewType == TORecoidBean.SECTION;
    }

    /**
     * ListView requires each value from getItemViewType to lie between 0 and this count minus one,
     * so TORecoidBean types must be 0 or 1.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItem(position).type;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public TORecoidBean getItem(int position)
    {
        return list.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        TORecoidBean recoidBean = getItem(position);
        if (convertView == null) // 先判断convertView是否已经存在
        {
            // 再这里创建ViewHolder
            vh = new ViewHolder();
            // 再判断该数据的类型
            if (recoidBean.type == TORecoidBean.SECTION) // 不同的类型，使用不同的布局文件进行填充
            {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_title_wrecoid, null);
                vh.title = convertView.findViewById(R.id.item_title_wdrecoid);
            } else
            {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_wrecoid, null);
                vh.title = convertView
                        .findViewById(R.id.item_wrecoid_title);

                vh.Data = convertView.findViewById(R.id.item_wrecoid_data);
                vh.Money = convertView.findViewById(R.id.item_wrecoid_money);
                vh.state = convertView.findViewById(R.id.item_wrecoid_start);
                vh.imageView = convertView.findViewById(R.id.item_wrecoid_img);
                // The record image is hidden when the row is created. Setting its resource during
                // binding does not make it visible.
                vh.imageView.setVisibility(View.GONE);
            }
            // The layout is chosen by the type of the item that first creates the view. ListView
            // hands back convertView only for the same view type, so the cached holder always fits
            // the item being bound.
            convertView.setTag(vh);
        }else
        {
            // 使用已经缓存的ViewHolder
            vh = (ViewHolder) convertView.getTag();
        }
        // 给子项填充数据
        // 对不同类型的子项，分别填充不同的数据
        if (recoidBean.type == TORecoidBean.SECTION)
        {
            vh.title.setText(recoidBean.title);

        } else
        {
            vh.title.setText(recoidBean.title);
            // Drops the last two characters of Data, e.g. "abcdefg" shows "abcde". Data must have
            // at least two characters or substring throws.
            vh.Data.setText(recoidBean.Data.substring(0, recoidBean.Data.length() - 2));
            vh.Money.setText("¥" +Chang(recoidBean.Money));
            vh.state.setText("成功");
            vh.imageView.setImageResource(recoidBean.imageViewId);
        }
        // 给标题子项设置背景颜色
        if (recoidBean.type == TORecoidBean.SECTION){
            // Only header rows get this background; record rows keep the background from their
            // layout.
            vh.title.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        return convertView;
    }

    /**
     * Parses str as a double and formats it with two decimals, e.g. "12.5" becomes "12.50" and "3"
     * becomes "3.00". Text that is not a number throws NumberFormatException.
     */
    public String Chang(String str){
        DecimalFormat df = new DecimalFormat("######0.00");

        double t=Double.valueOf(str);

        return df.format(t);
    }

    class ViewHolder
    {
        public TextView title;
        public TextView Data;
        public TextView Money;
        public TextView state;
        public ImageView imageView;
    }
}
