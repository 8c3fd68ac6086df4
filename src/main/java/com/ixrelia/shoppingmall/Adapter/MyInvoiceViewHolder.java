/*
 * Holds the views of an invoice row. It looks up the container, icon, title and default label once
 * in the constructor, so adapters can bind data without repeating findViewById calls.
 */
package com.ixrelia.shoppingmall.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.R;

public class MyInvoiceViewHolder extends RecyclerView.ViewHolder {

    public ImageView img;

    public ImageView item_invoice_img;
    public TextView item_invoice_title;
    public TextView item_invoice_IsDefault;

    public LinearLayout layout;


    /**
     * The item layout must contain all four ids; a missing id leaves the matching field null.
     */
    public MyInvoiceViewHolder(View convertView) {
        super(convertView);


        layout = convertView.findViewById(R.id.linearlayout);


        item_invoice_img = convertView.findViewById(R.id.item_invoice_img);
        item_invoice_title = convertView.findViewById(R.id.item_invoice_title);
        item_invoice_IsDefault = convertView.findViewById(R.id.item_invoice_IsDefault);


    }
}
