/*
 * Shows the items that can be exchanged for one cart entry, given by the int argument "mainOiid",
 * lets the user tick them and set quantities, then sends the list back to the server. initView
 * reads the argument and wires the adapter callbacks. Each callback changes an OrderItemBean
 * inside exchangeList in place and redraws only that row. initData fills that same list from the
 * server, and submitExchange posts the whole list with mainOiid, then raises EventOfUpdateCartNum
 * and closes the screen on success.
 */
package com.app.yuanshi.screen.product;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemExchangeProductAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 购物车商品的换购：列出购物车条目 mainOiid 可换购的商品，勾选并改数量后一起提交。
 */
public class ShopcartExchangeFragment extends BaseFragment {

    EnjoyshopToolBar exchangeToolBar;
    RecyclerView exchangeRv;
    TextView exchangeEmptyTv, exchangeSureTv;
    ItemExchangeProductAdapter exchangeAdapter;
    /**
     * The adapter was built with this exact list instance, so it is only cleared and refilled,
     * never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<OrderItemBean> exchangeList = new ArrayList<>();
    /**
     * Cart entry whose exchange options are listed; it stays 0 when the fragment is opened without
     * arguments.
     */
    private int mainOiid;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.shopcartexchange_layout;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            mainOiid = getArguments().getInt("mainOiid");
        }
        exchangeToolBar = view.findViewById(R.id.exchangeToolBar);
        exchangeToolBar.setTitle("换购商品");
        exchangeToolBar.setTitleTextColor(Color.BLACK);
        exchangeRv = view.findViewById(R.id.exchangeRv);
        exchangeEmptyTv = view.findViewById(R.id.exchangeEmptyTv);
        exchangeSureTv = view.findViewById(R.id.exchangeSureTv);
        exchangeRv.setLayoutManager(new LinearLayoutManager(mContext));
        exchangeAdapter = new ItemExchangeProductAdapter(mContext, exchangeList);
        exchangeAdapter.setUser(app.getUserInfo());
        exchangeAdapter.setExchangeProductClickListener(new ItemExchangeProductAdapter.ItemExchangeProductClickListener() {
            @Override
            public void OnCheckListener(OrderItemBean orderItem, boolean isChecked, int position) {
                orderItem.setChosed(isChecked);
                // Ticking an item that has no quantity yet starts it at the product's minimum
                // number; for example, number 0 with minnumber 5 becomes 5.
                if (isChecked && orderItem.getNumber() <= 0) {
                    orderItem.setNumber(orderItem.getProduct().getMinnumber());
                }
                exchangeAdapter.notifyItemChanged(position);
            }

            @Override
            public void OnAddProductNum(OrderItemBean orderItem, int position) {
                // The step size comes from ShopCartService.addCartNumber, given the current number
                // and the product minimum, and any increase also ticks the item.
                orderItem.setNumber(ShopCartService.getInstance().addCartNumber(orderItem.getNumber(), orderItem.getProduct().getMinnumber()));
                orderItem.setChosed(true);
                exchangeAdapter.notifyItemChanged(position);
            }

            @Override
            public void OnDecreaseProductNum(OrderItemBean orderItem, int position) {
                float number = ShopCartService.getInstance().reduceCartNumber(orderItem.getNumber(), orderItem.getProduct().getMinnumber());
                orderItem.setNumber(number);
                // Reducing the quantity to zero or below unticks the item, so decreasing to
                // nothing removes it from the selection.
                if (number <= 0) {
                    orderItem.setChosed(false);
                }
                exchangeAdapter.notifyItemChanged(position);
            }

            @Override
            public void OnModifyProductNum(OrderItemBean orderItem, float num, int position) {
                // A typed quantity is stored as given and always ticks the item, even when num is
                // 0.
                orderItem.setNumber(num);
                orderItem.setChosed(true);
                exchangeAdapter.notifyItemChanged(position);
            }

            @Override
            public void OnClickItemViewListener(OrderItemBean orderItem, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, orderItem.getProduct());
            }
        });
        exchangeRv.setAdapter(exchangeAdapter);
        exchangeToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        exchangeSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExchange();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getShopcartProductExchangelistData(mainOiid, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // The list is cleared before the state is checked, so a response with a
                // non-success state leaves an empty list and shows the empty text.
                exchangeList.clear();
                if (jrd.getState() == 1) {
                    exchangeList.addAll(JSON.parseArray(jrd.getData(), OrderItemBean.class));
                }
                exchangeAdapter.notifyDataSetChanged();
                exchangeEmptyTv.setVisibility(exchangeList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // On a network error the empty text is made visible, while rows from any earlier
                // load are left unchanged.
                exchangeEmptyTv.setVisibility(View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void submitExchange() {
        // With no exchange options there is nothing to send, so the confirm button just closes the
        // screen.
        if (exchangeList.size() < 1) {
            onBackPressed();
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The full list is sent, so each item's chosen flag and number, as set by the callbacks
        // above, go with it whether or not it is ticked.
        HttpDataRequest.addExchangeProductToShopcart(app, mainOiid, exchangeList, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                if (jrd.getState() == 1) {
                    MyToast.show("换购商品已更新");
                    // Posts on the default EventBus so subscribers can refresh cart counts before
                    // this screen closes.
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    onBackPressed();
                } else {
                    // When the server rejects the request, the screen stays open and shows its
                    // errmsg so the user can adjust and submit again.
                    MyToast.show(jrd.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("服务器更新中，请稍后再试");
            }
        });
    }
}
