/*
 * Shows one invoice read-only, taken from the intent extra "invoice". The screen shows the invoice
 * type label, header name, tax id, amount and order code, then a list of the issued invoice files.
 * The file list is built by splitting invoicepath on commas and is handed to
 * ItemFapiaoviewAdapter. When that list is empty, an empty-state text is shown instead.
 */
package com.app.yuanshi.screen.fapiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemFapiaoviewAdapter;
import com.app.yuanshi.data.Invoice;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发票详情：抬头、税号、金额和订单号，以及已开出的发票文件（invoicepath，多个文件以逗号分隔）。
 */
public class InvoiceShowActivity extends BaseActivity {

    EnjoyshopToolBar invoiceShowToolBar;
    TextView invoiceShowTypeTv, invoiceShowHeaderTv, invoiceShowDutyIdTv, invoiceShowAmountTv, invoiceShowOrdercodeTv, invoiceShowEmptyTv;
    RecyclerView invoiceFileRv;
    /**
     * Filled once in init from the comma-split invoicepath. The adapter is given this same list
     * object, so the rows show exactly these paths.
     */
    private List<String> fileList = new ArrayList<>();

    /**
     * The invoice is stored as a Serializable extra under "invoice", which matches the
     * getSerializableExtra read in init.
     */
    public static void actionStart(Activity activity, Invoice invoice) {
        Intent intent = new Intent(activity, InvoiceShowActivity.class);
        intent.putExtra("invoice", invoice);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.invoiceshow_layout;
    }

    @Override
    protected void init() {
        invoiceShowToolBar = findViewById(R.id.invoiceShowToolBar);
        invoiceShowToolBar.setTitle("发票详情");
        invoiceShowToolBar.setTitleTextColor(Color.BLACK);
        invoiceShowToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        invoiceShowTypeTv = findViewById(R.id.invoiceShowTypeTv);
        invoiceShowHeaderTv = findViewById(R.id.invoiceShowHeaderTv);
        invoiceShowDutyIdTv = findViewById(R.id.invoiceShowDutyIdTv);
        invoiceShowAmountTv = findViewById(R.id.invoiceShowAmountTv);
        invoiceShowOrdercodeTv = findViewById(R.id.invoiceShowOrdercodeTv);
        invoiceShowEmptyTv = findViewById(R.id.invoiceShowEmptyTv);
        invoiceFileRv = findViewById(R.id.invoiceFileRv);

        Invoice invoice = (Invoice) getIntent().getSerializableExtra("invoice");
        // Without an invoice, init stops after binding the views. The text views keep their layout
        // defaults and no adapter is attached.
        if (invoice == null) {
            return;
        }
        // Any header type that contains 专用 is labelled as a VAT special invoice. A null or empty
        // header type, or any other text, falls back to the ordinary electronic invoice label.
        if (!TextUtils.isEmpty(invoice.getHeadertype()) && invoice.getHeadertype().contains("专用")) {
            invoiceShowTypeTv.setText("电子增值税专用发票");
        } else {
            invoiceShowTypeTv.setText("电子普通发票");
        }
        invoiceShowHeaderTv.setText("发票抬头：" + invoice.getHeadername());
        invoiceShowDutyIdTv.setText("税号：" + invoice.getDutyid());
        // A stored total of exactly 0 is treated as not set and is replaced by the linked order's
        // total when an order is attached. For example, invoicetotal 0 with an order total of 58.5
        // displays ￥58.5.
        float amount = invoice.getInvoicetotal();
        if (amount == 0 && invoice.getOrder() != null) {
            amount = invoice.getOrder().getTotal();
        }
        invoiceShowAmountTv.setText("发票金额：￥" + amount);
        invoiceShowOrdercodeTv.setText("订单号：" + invoice.getOrdercode());

        if (!TextUtils.isEmpty(invoice.getInvoicepath())) {
            // Splitting "a.pdf,b.pdf" gives two entries. A trailing comma adds no entry, because
            // String.split drops trailing empty strings, but a leading comma does produce an empty
            // first entry.
            fileList.addAll(Arrays.asList(invoice.getInvoicepath().split(",")));
        }
        // The empty text is hidden as soon as at least one path was found.
        invoiceShowEmptyTv.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
        invoiceFileRv.setLayoutManager(new LinearLayoutManager(this));
        invoiceFileRv.setAdapter(new ItemFapiaoviewAdapter(this, fileList));
    }
}
