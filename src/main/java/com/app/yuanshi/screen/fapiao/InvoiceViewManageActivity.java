/*
 * Collects invoice header details and per-item invoice prices for one order, then submits the
 * request. The intent supplies the order, the user (falling back to the app's logged-in user) and
 * an optional existing invoice. The form is prefilled from that invoice, or otherwise from the
 * first saved header fetched from the server. On submit, the fields are validated and the header
 * is saved through uploadInvoiceHeader. An Invoice is then built from the form, the order and the
 * returned header id, and applyInvoice either posts it back in an event or sends it to the server
 * with the item list. invoiceTotal is shared state that updateTotal recomputes from itemList.
 */
package com.app.yuanshi.screen.fapiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemOrderProductFapiaoAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.Invoice;
import com.app.yuanshi.data.InvoiceHeader;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfAppleFapiao;
import com.app.yuanshi.event.EventOfUpdateOrder;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 申请发票：填写抬头（普通或增值税专用），可逐个商品改开票单价。抬头保存到用户的抬头列表，下次预先填好。
 * 确认订单时（isConfirmOrder）发票随订单提交，这里用 EventOfAppleFapiao 把发票交回；
 * 已下单的订单直接向服务器申请，成功后发 EventOfUpdateOrder 带回发票。
 */
public class InvoiceViewManageActivity extends BaseActivity {
    /**
     * Stored as the header type when the ordinary radio button is checked. It does not contain 专用,
     * so fillHeader and InvoiceShowActivity treat it as ordinary.
     */
    private static final String HEADER_NORMAL = "增值税普通发票";
    /**
     * Contains 专用, which is what fillHeader checks to reselect the special radio button when this
     * saved header is loaded again.
     */
    private static final String HEADER_SPECIAL = "增值税专用发票";

    EnjoyshopToolBar invoiceApplyToolBar;
    RadioGroup invoiceTypeRg;
    View invoiceSpecialLy;
    EditText invoiceHeaderNameEt, invoiceDutyIdEt, invoiceBankNameEt, invoiceBankNumberEt, invoiceAddressEt, invoicePhoneEt;
    TextView invoiceTotalTv, invoiceCancelTv, invoiceSubmitTv;
    RecyclerView invoiceItemRv;

    /**
     * Required for submitting: submitInvoice and its callback read this order's company id, id and
     * order code, and attach the order to the invoice.
     */
    private UserOrderInfoBean order;
    private UserBean user;
    /**
     * Decides two things: whether the cancel button is shown, and whether applyInvoice hands the
     * invoice back by event or sends it to the server.
     */
    private boolean isConfirmOrder;
    /**
     * Holds the order's items. The adapter is given this same list, so the invoiceprice values
     * edited there are the ones updateTotal sums and the final request sends.
     */
    private List<OrderItemBean> itemList = new ArrayList<>();
    /**
     * Last total computed by updateTotal. submitInvoice copies it into the invoice after
     * recomputing it.
     */
    private float invoiceTotal;

    /**
     * Every argument becomes an extra. invoice, order and user are read back with
     * getSerializableExtra, so they must be Serializable. canEdit controls whether the adapter
     * allows price edits.
     */
    public static void actionStartApply(Activity activity, Invoice invoice, UserOrderInfoBean order, UserBean user, int bussinessType, boolean isConfirmOrder, boolean canEdit) {
        Intent intent = new Intent(activity, InvoiceViewManageActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("order", order);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        intent.putExtra("isConfirmOrder", isConfirmOrder);
        intent.putExtra("canEdit", canEdit);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.invoiceapply_layout;
    }

    @Override
    protected void init() {
        order = (UserOrderInfoBean) getIntent().getSerializableExtra("order");
        user = (UserBean) getIntent().getSerializableExtra("user");
        // With no user passed in, the app's current user is used. This user's id is needed for
        // both the header list request and the header upload.
        if (user == null) {
            user = app.getUserInfo();
        }
        isConfirmOrder = getIntent().getBooleanExtra("isConfirmOrder", false);
        Invoice invoice = (Invoice) getIntent().getSerializableExtra("invoice");

        invoiceApplyToolBar = findViewById(R.id.invoiceApplyToolBar);
        invoiceApplyToolBar.setTitle("申请发票");
        invoiceApplyToolBar.setTitleTextColor(Color.BLACK);
        invoiceTypeRg = findViewById(R.id.invoiceTypeRg);
        invoiceSpecialLy = findViewById(R.id.invoiceSpecialLy);
        invoiceHeaderNameEt = findViewById(R.id.invoiceHeaderNameEt);
        invoiceDutyIdEt = findViewById(R.id.invoiceDutyIdEt);
        invoiceBankNameEt = findViewById(R.id.invoiceBankNameEt);
        invoiceBankNumberEt = findViewById(R.id.invoiceBankNumberEt);
        invoiceAddressEt = findViewById(R.id.invoiceAddressEt);
        invoicePhoneEt = findViewById(R.id.invoicePhoneEt);
        invoiceTotalTv = findViewById(R.id.invoiceTotalTv);
        invoiceCancelTv = findViewById(R.id.invoiceCancelTv);
        invoiceSubmitTv = findViewById(R.id.invoiceSubmitTv);
        invoiceItemRv = findViewById(R.id.invoiceItemRv);
        // 只有确认订单时可以选择不开发票
        invoiceCancelTv.setVisibility(isConfirmOrder ? View.VISIBLE : View.GONE);

        // A missing order or item list leaves itemList empty, so the total stays 0.
        if (order != null && order.getOrderItems() != null) {
            itemList.addAll(order.getOrderItems());
        }
        invoiceItemRv.setLayoutManager(new LinearLayoutManager(this));
        ItemOrderProductFapiaoAdapter itemAdapter = new ItemOrderProductFapiaoAdapter(this, itemList);
        // Editing is off unless the caller explicitly passes canEdit true.
        itemAdapter.setCanEdit(getIntent().getBooleanExtra("canEdit", false));
        // Each price change from the adapter recomputes the whole total instead of adjusting it by
        // the difference.
        itemAdapter.setOrderItemListener(new ItemOrderProductFapiaoAdapter.OrderItemListener() {
            @Override
            public void orderItemInvoicePriceChange(OrderItemBean item, float price) {
                updateTotal();
            }
        });
        invoiceItemRv.setAdapter(itemAdapter);

        // The listener is attached before the check calls below. That way the default check, and
        // any later check from fillHeader, already shows or hides the special-invoice fields.
        invoiceTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                invoiceSpecialLy.setVisibility(checkedId == R.id.invoiceSpecialRb ? View.VISIBLE : View.GONE);
            }
        });
        // Starts as ordinary. fillHeader may switch this right away, or later once
        // loadLastHeader's response arrives.
        invoiceTypeRg.check(R.id.invoiceNormalRb);
        if (invoice != null) {
            fillHeader(invoice.getHeadertype(), invoice.getHeadername(), invoice.getDutyid(), invoice.getBankname(),
                    invoice.getBanknumber(), invoice.getAddress(), invoice.getPhone());
        } else {
            // This request is asynchronous, so the form is filled only when the response arrives.
            loadLastHeader();
        }
        initClickListener();
        // Posting to the view's queue means the first total is computed after init has returned,
        // not inside it.
        invoiceItemRv.post(new Runnable() {
            @Override
            public void run() {
                updateTotal();
            }
        });
    }

    private void initClickListener() {
        invoiceApplyToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posts an event whose invoice is left unset, then closes. The button is only visible in
        // the confirm-order flow.
        invoiceCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOfAppleFapiao());
                finish();
            }
        });
        invoiceSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvoice();
            }
        });
    }

    private void fillHeader(String headertype, String headername, String dutyid, String bankname, String banknumber, String address, String phone) {
        // Uses the same rule as InvoiceShowActivity: a header type containing 专用 selects the
        // special button, and null, empty or other text selects ordinary.
        invoiceTypeRg.check(!TextUtils.isEmpty(headertype) && headertype.contains("专用") ? R.id.invoiceSpecialRb : R.id.invoiceNormalRb);
        invoiceHeaderNameEt.setText(headername);
        invoiceDutyIdEt.setText(dutyid);
        invoiceBankNameEt.setText(bankname);
        invoiceBankNumberEt.setText(banknumber);
        invoiceAddressEt.setText(address);
        invoicePhoneEt.setText(phone);
    }

    /**
     * 用最近保存的抬头预先填好。
     */
    private void loadLastHeader() {
        // Only the first header in the returned list is used. A state other than 1, an empty or
        // null list, or a network error leaves the form unchanged.
        HttpDataRequest.getInvoiceHeaderList(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    List<InvoiceHeader> headerList = JSON.parseArray(jrd.getData(), InvoiceHeader.class);
                    if (headerList != null && headerList.size() > 0) {
                        InvoiceHeader header = headerList.get(0);
                        fillHeader(header.getHeadertype(), header.getHeadername(), header.getDutyid(), header.getBankname(),
                                header.getBanknumber(), header.getAddress(), header.getPhone());
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 发票金额：各商品开票单价乘数量之和。
     */
    private void updateTotal() {
        // Sums invoice price times quantity over every item. For example, items priced 12.5 × 2
        // and 3 × 1 give 25 + 3 = 28. An empty list gives 0.
        float total = 0;
        for (OrderItemBean item : itemList) {
            total = FloatUtil.add(total, FloatUtil.mul(item.getInvoiceprice(), item.getNumber()));
        }
        invoiceTotal = total;
        // The float is concatenated as is, so 28 is displayed as ￥28.0.
        invoiceTotalTv.setText("发票金额：￥" + invoiceTotal);
    }

    private void submitInvoice() {
        // Read once here. The checked radio button both picks the stored header type and decides
        // whether the bank fields are required.
        final boolean special = invoiceTypeRg.getCheckedRadioButtonId() == R.id.invoiceSpecialRb;
        final InvoiceHeader header = new InvoiceHeader();
        header.setCompanyid(order.getCompanyid());
        header.setHeadertype(special ? HEADER_SPECIAL : HEADER_NORMAL);
        header.setHeadername(invoiceHeaderNameEt.getText().toString().trim());
        header.setDutyid(invoiceDutyIdEt.getText().toString().trim());
        // The name is checked before the tax id. Either one being blank marks that field with an
        // error and returns before any dialog is shown or request is sent.
        if (TextUtils.isEmpty(header.getHeadername())) {
            invoiceHeaderNameEt.setError("请输入发票抬头");
            return;
        }
        if (TextUtils.isEmpty(header.getDutyid())) {
            invoiceDutyIdEt.setError("请输入纳税人识别号");
            return;
        }
        // Bank name, account number, address and phone are read and required only for the special
        // type. For an ordinary invoice they stay as the new InvoiceHeader leaves them.
        if (special) {
            header.setBankname(invoiceBankNameEt.getText().toString().trim());
            header.setBanknumber(invoiceBankNumberEt.getText().toString().trim());
            header.setAddress(invoiceAddressEt.getText().toString().trim());
            header.setPhone(invoicePhoneEt.getText().toString().trim());
            if (TextUtils.isEmpty(header.getBankname()) || TextUtils.isEmpty(header.getBanknumber())
                    || TextUtils.isEmpty(header.getAddress()) || TextUtils.isEmpty(header.getPhone())) {
                MyToast.show("请完善专用发票的开户银行、账号、地址和电话");
                return;
            }
        }
        // Recomputed here so invoiceTotal includes the latest price edits when the callback copies
        // it into the invoice.
        updateTotal();
        // Every later path closes this dialog: a failed save, a network error, or either branch of
        // applyInvoice.
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        // 先保存抬头，返回的 data 是抬头的 id
        HttpDataRequest.uploadInvoiceHeader(user.getId(), header, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() != 1) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    MyToast.show(jrd.getErrmsg());
                    return;
                }
                Invoice invoice = new Invoice();
                // Empty data leaves the header id unset. Data that is not numeric makes
                // Integer.parseInt throw.
                if (!TextUtils.isEmpty(jrd.getData())) {
                    invoice.setHeaderId(Integer.parseInt(jrd.getData()));
                }
                invoice.setOid(order.getId());
                invoice.setOrdercode(order.getOrdercode());
                invoice.setUid(user.getId());
                invoice.setUsername(user.getUsername());
                invoice.setCompanyid(order.getCompanyid());
                invoice.setHeadertype(header.getHeadertype());
                invoice.setHeadername(header.getHeadername());
                invoice.setDutyid(header.getDutyid());
                invoice.setBankname(header.getBankname());
                invoice.setBanknumber(header.getBanknumber());
                invoice.setAddress(header.getAddress());
                invoice.setPhone(header.getPhone());
                // Uses the total computed just before the upload, not one recomputed inside the
                // callback.
                invoice.setInvoicetotal(invoiceTotal);
                // The order carries the same item objects as itemList, so the attached order
                // includes the edited invoice prices.
                order.setOrderItems(itemList);
                invoice.setOrder(order);
                applyInvoice(invoice);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("网络连接失败，请稍后再试！");
            }
        });
    }

    private void applyInvoice(final Invoice invoice) {
        // In the confirm-order flow there is no server call: the invoice travels back in
        // EventOfAppleFapiao, and the screen closes.
        if (isConfirmOrder) {
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            EventOfAppleFapiao event = new EventOfAppleFapiao();
            event.invoice = invoice;
            EventBus.getDefault().post(event);
            finish();
            return;
        }
        // For an existing order, the invoice and item list go to the server. On failure, the
        // screen stays open with the server's message, so the user can retry.
        HttpDataRequest.updateOrderInvoiceInfo(invoice, itemList, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    MyToast.show("发票申请已提交");
                    EventOfUpdateOrder event = new EventOfUpdateOrder();
                    event.invoice = invoice;
                    // EventOfUpdateOrder carries the new invoice for a listener showing the order.
                    // EventOfUpdateOrderList is posted separately so order lists can refresh as
                    // well.
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new EventOfUpdateOrderList());
                    finish();
                } else {
                    MyToast.show(jrd.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("网络连接失败，请稍后再试！");
            }
        });
    }
}
