/*
 * Shows a single product review from GoodsDetails in a ListView row: reviewer avatar and name,
 * time, text, a star rating from SERVICE_SCORE and up to three review photos loaded with Glide.
 * The adapter always reports one row and reads the review from getGoodsAppraises on each bind, so
 * the position argument never picks data. Child views are cached in a ViewHolder kept as the row's
 * tag.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.shoppingmall.Bean.GoodsDetails;
import com.ixrelia.shoppingmall.R;

import java.util.List;

public class ShopEvaluateAdapter extends BaseAdapter {
    GoodsDetails mGoodsDetails;
    private Context mContext;


    public ShopEvaluateAdapter(Context context, GoodsDetails goodsDetails) {

        mContext=context;
        mGoodsDetails=goodsDetails;
    }

    /**
     * Fixed at one row because GoodsDetails carries one appraisal object, not a list.
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Items are never looked up by position, so this returns null and getItemId returns 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;

        // On a row's first use this inflates the layout and caches every child view in a
        // ViewHolder set as the tag. A recycled row gets its holder back from the tag.
        if (convertView==null){

            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate, null);
            vh.uesr_img = convertView.findViewById(R.id.uesr_img);
            vh.img1= convertView.findViewById(R.id.img1);
            vh.img2= convertView.findViewById(R.id.img2);
            vh.img3= convertView.findViewById(R.id.img3);
            vh.img4= convertView.findViewById(R.id.img4);
            vh.img5= convertView.findViewById(R.id.img5);

            vh.userevaluatecontent_img1 = convertView.findViewById(R.id.userevaluatecontent_img1);
            vh.userevaluatecontent_img2 = convertView.findViewById(R.id.userevaluatecontent_img2);
            vh.userevaluatecontent_img3 = convertView.findViewById(R.id.userevaluatecontent_img3);

            vh.uesr_name = convertView.findViewById(R.id.uesr_name);
            vh.userevaluate_time = convertView.findViewById(R.id.userevaluate_time);
            vh.userevaluatecontent = convertView.findViewById(R.id.userevaluatecontent);
            convertView.setTag(vh);
        }else {

            vh = (ViewHolder) convertView.getTag();
        }
        GoodsDetails.GoodsAppraisesBean mData = mGoodsDetails.getGoodsAppraises();


        //设置星星
        String service_score = mData.getSERVICE_SCORE();
        // Score "n" hides stars n+1 through 5, e.g. "3" hides img4 and img5 and leaves three stars
        // showing. "5" and any string outside "0" to "5" hide nothing.
        switch (service_score){
            case "0":
                vh.img1.setVisibility(View.GONE);
                vh.img2.setVisibility(View.GONE);
                vh.img3.setVisibility(View.GONE);
                vh.img4.setVisibility(View.GONE);
                vh.img5.setVisibility(View.GONE);
                break;
            case "1":
                vh.img2.setVisibility(View.GONE);
                vh.img3.setVisibility(View.GONE);
                vh.img4.setVisibility(View.GONE);
                vh.img5.setVisibility(View.GONE);
                break;
            case "2":
                vh.img3.setVisibility(View.GONE);
                vh.img4.setVisibility(View.GONE);
                vh.img5.setVisibility(View.GONE);
                break;
            case "3":
                vh.img4.setVisibility(View.GONE);
                vh.img5.setVisibility(View.GONE);
                break;
            case "4":
                vh.img5.setVisibility(View.GONE);
                break;
            case "5":

                break;
            default:
                break;

        }


        //评价图片
        List<String> goodsImages = mGoodsDetails.getGoodsAppraises().getPHOTOS();
        // Shows one photo slot per photo, up to three. With more than three photos only the first
        // three load, e.g. five photos fill the slots with indices 0, 1 and 2. Each branch sets
        // all three slots, so no slot keeps a visibility from an earlier bind.
        if (goodsImages.size()==0){
            vh.userevaluatecontent_img1.setVisibility(View.GONE);
            vh.userevaluatecontent_img2.setVisibility(View.GONE);
            vh.userevaluatecontent_img3.setVisibility(View.GONE);
        }else if (goodsImages.size()==1){
            vh.userevaluatecontent_img1.setVisibility(View.VISIBLE);
            Glide.with(mContext).load((goodsImages.get(0))).into(vh.userevaluatecontent_img1);
            vh.userevaluatecontent_img2.setVisibility(View.GONE);
            vh.userevaluatecontent_img3.setVisibility(View.GONE);
        }else if (goodsImages.size()==2){
            vh.userevaluatecontent_img1.setVisibility(View.VISIBLE);
            vh.userevaluatecontent_img2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load((goodsImages.get(0))).into(vh.userevaluatecontent_img1);
            Glide.with(mContext).load((goodsImages.get(1))).into(vh.userevaluatecontent_img2);
            vh.userevaluatecontent_img3.setVisibility(View.GONE);

        }else {
            vh.userevaluatecontent_img1.setVisibility(View.VISIBLE);
            vh.userevaluatecontent_img2.setVisibility(View.VISIBLE);
            vh.userevaluatecontent_img3.setVisibility(View.VISIBLE);
            Glide.with(mContext).load((goodsImages.get(0))).into(vh.userevaluatecontent_img1);
            Glide.with(mContext).load((goodsImages.get(1))).into(vh.userevaluatecontent_img2);
            Glide.with(mContext).load((goodsImages.get(2))).into(vh.userevaluatecontent_img3);

        }

        //头像

        if (mData.getPHOTO_URL()!=null&&!mData.getPHOTO_URL().equals("")){
            // Loaded only when the avatar URL is neither null nor empty.
            Glide.with(mContext).load((mData.getPHOTO_URL())).into(vh.uesr_img);

        }
        //时间
        vh.userevaluate_time.setText(mData.getCREATE_TIME()+"");
        // Appending "" turns each value into a String for setText; a null value prints as the text
        // "null".
        vh.uesr_name.setText(mData.getNICK_NAME()+"");
        vh.userevaluatecontent.setText(mData.getCONTENT()+"");

        return convertView;
    }
    /**
     * Caches the row's child views so that binding skips findViewById. One instance lives in each
     * row's tag.
     */
    class ViewHolder{

        ImageView uesr_img;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;

        ImageView userevaluatecontent_img1;
        ImageView userevaluatecontent_img2;
        ImageView userevaluatecontent_img3;
        TextView userevaluate_time;
        TextView uesr_name;
        TextView userevaluatecontent;
    }
}
