/*
 * Shows the list of invoice headers, with an empty view, and a button that opens
 * AddInvoiceActivity. onCreate sets the nav bar and the sub layout first, then findView binds the
 * views, which initData and initListener both rely on.
 */
package com.ixrelia.shoppingmall.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.shoppingmall.Adapter.InvoiceAdapter;
import com.ixrelia.shoppingmall.R;
import com.ixrelia.shoppingmall.Widget.MyListView;

public class SelectInvoiceActivity extends BaseActivity
{
    private MyListView mListView;
    private TextView mSubmit;
    private InvoiceAdapter mAdatper;
    private LinearLayout mEmptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        enableNavButton("返回", "选择发票抬头", null);
        setSubView(R.layout.activity_select_invoice);

        findView();
        initData();
        initListener();

    }

    private void initListener()
    {
        mSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivityWithClass(AddInvoiceActivity.class, new String[]{"title", "id"}, new String[]{"添加抬头", ""});
            }
        });
    }

    private void initData()
    {
        // mEmptyView is attached before the adapter. InvoiceAdapter is built from the context
        // alone, so it supplies its own rows.
        mListView.setEmptyView(mEmptyView);
        mAdatper = new InvoiceAdapter(getMyContext());
        mListView.setAdapter(mAdatper);
    }

    private void findView()
    {
        mListView = Bind(R.id.invoice_listview);
        mSubmit = Bind(R.id.add_invoice_submit);
        mEmptyView = Bind(R.id.invoice_emptyview);
    }
}
