/*
 * Builds one bargain row per item of the order passed in, then fetches any bargain already saved
 * for it and fills the matching price fields. itemList and priceEditList are filled together in
 * initItems, so index i in both always refers to the same item, and loadBargain and submitBargain
 * rely on that pairing. Submitting sends the rows that have a price entered, only if every entered
 * price parses, together with the message; on success it tells order lists to refresh and closes.
 */
package com.app.yuanshi.screen.bargain;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单议价：逐个商品填写希望的单价并留言，提交给商家审核（extra userOrderInfo）。
 * 已提交过的议价价格预先填好；orderDetailShow 为 true 时显示订单号和金额。
 */
public class OrderBargainActivity extends BaseActivity {

    EnjoyshopToolBar bargainToolBar;
    TextView bargainOrderInfoTv, bargainSubmitTv;
    LinearLayout bargainItemLy;
    EditText bargainMessageEt;
    /**
     * Deserialized from the intent extra; its item objects are the ones kept in itemList and
     * edited on submit.
     */
    private UserOrderInfoBean order;
    private List<OrderItemBean> itemList = new ArrayList<>();
    /**
     * Parallel to itemList: entry i is the price input of item i.
     */
    private List<EditText> priceEditList = new ArrayList<>();

    @Override
    protected int getContentViewResourseId() {
        return R.layout.bargain_layout;
    }

    @Override
    protected void init() {
        order = (UserOrderInfoBean) getIntent().getSerializableExtra("userOrderInfo");
        bargainToolBar = findViewById(R.id.bargainToolBar);
        bargainToolBar.setTitle("订单议价");
        bargainToolBar.setTitleTextColor(Color.BLACK);
        bargainToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bargainOrderInfoTv = findViewById(R.id.bargainOrderInfoTv);
        bargainItemLy = findViewById(R.id.bargainItemLy);
        bargainMessageEt = findViewById(R.id.bargainMessageEt);
        bargainSubmitTv = findViewById(R.id.bargainSubmitTv);
        if (getIntent().getBooleanExtra("orderDetailShow", false)) {
            // Concatenation prints the float total in Float.toString form, so 30f shows as "30.0".
            bargainOrderInfoTv.setText("订单号：" + order.getOrdercode() + "\n订单金额：￥" + order.getTotal());
            bargainOrderInfoTv.setVisibility(View.VISIBLE);
        } else {
            bargainOrderInfoTv.setVisibility(View.GONE);
        }
        // Rows must exist before loadBargain runs, since its response fills priceEditList by
        // index.
        initItems();
        bargainSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBargain();
            }
        });
        loadBargain();
    }

    private void initItems() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Expects the order's item list to be set; each row is inflated without attaching, then
        // added once filled.
        for (OrderItemBean item : order.getOrderItems()) {
            View row = inflater.inflate(R.layout.item_bargain, bargainItemLy, false);
            TextView nameTv = row.findViewById(R.id.bargainItemNameTv);
            TextView priceTv = row.findViewById(R.id.bargainItemPriceTv);
            nameTv.setText(item.getProductname());
            priceTv.setText("单价￥" + item.showPromoteprice(app.getSalePriceType(), app.getScalenumber()) + " × " + item.getNumber());
            itemList.add(item);
            priceEditList.add((EditText) row.findViewById(R.id.bargainItemPriceEt));
            bargainItemLy.addView(row);
        }
    }

    /**
     * 已提交过议价的，填上当时的议价单价。
     */
    private void loadBargain() {
        HttpDataRequest.getOrderBargain(order.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // On failure or empty data the inputs stay blank; the error callback below also
                // leaves them as they are.
                if (jrd.getState() != 1 || TextUtils.isEmpty(jrd.getData())) {
                    return;
                }
                List<OrderItemBean> bargainItems = JSON.parseArray(jrd.getData(), OrderItemBean.class);
                for (OrderItemBean bargainItem : bargainItems) {
                    for (int i = 0; i < itemList.size(); i++) {
                        // Items are matched by id, and only a positive bargain price is filled in;
                        // e.g. a saved price of 12.5 for the second item puts "12.5" in the second
                        // field, while 0 leaves it empty.
                        if (itemList.get(i).getId() == bargainItem.getId() && bargainItem.getBargainPrice() > 0) {
                            priceEditList.get(i).setText("" + bargainItem.getBargainPrice());
                        }
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }

    private void submitBargain() {
        List<OrderItemBean> bargainList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            String input = priceEditList.get(i).getText().toString().trim();
            // Blank rows are skipped, so the user may bargain on only some items.
            if (TextUtils.isEmpty(input)) {
                continue;
            }
            float price;
            try {
                // The first unparsable entry marks its field and stops the whole submit; no
                // request is sent.
                price = Float.parseFloat(input);
            } catch (NumberFormatException e) {
                priceEditList.get(i).setError("请输入正确的价格");
                return;
            }
            // Writes into the order's own item object, which then goes into the request list.
            itemList.get(i).setBargainPrice(price);
            bargainList.add(itemList.get(i));
        }
        // Example: inputs "9.9", blank and "20" send the first and third items; all blank stops
        // here.
        if (bargainList.size() < 1) {
            MyToast.show("请输入议价单价");
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        HttpDataRequest.submitBargainData(bargainList, bargainMessageEt.getText().toString(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    MyToast.show("议价已提交，请等待商家审核");
                    // Posted so any subscriber showing orders can reload before this screen
                    // closes.
                    EventBus.getDefault().post(new EventOfUpdateOrderList());
                    finish();
                } else {
                    // A state other than 1 keeps the screen open with the server's message.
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
