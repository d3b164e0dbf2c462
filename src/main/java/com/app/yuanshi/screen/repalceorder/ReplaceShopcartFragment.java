/*
 * Shows and edits the cart of the customer passed in the fragment arguments, from checking lines
 * through changing quantities and deleting lines to opening payment. The cart is reloaded from the
 * server whenever the fragment is resumed or shown, and the reload refills productStoreBeanList in
 * place. That list is also the adapter's backing list, and each line carries its own chosen flag.
 * Every change goes through updateRecyclerView, which recomputes totals in statistics and asks the
 * server for discounts on the chosen lines. The editPro flag switches the bottom bar between
 * settling and deleting and relaxes the stock test when checking lines. A Handler message after
 * each load or delete switches between the empty and filled layouts and posts a cart-count event.
 */
package com.app.yuanshi.screen.repalceorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.Mongolian;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.adapter.ItemShopcartProductAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.ShopcartCount;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.popup.OrderDiscountDetailPopup;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ReplaceShopcartFragment extends BaseFragment {
    private EnjoyshopToolBar shopcartToolBar;
    private RecyclerView cardProductsRV;
    /**
     * Kept as a field so initProductListView can remove the previous decoration before adding a
     * new one, which stops spacing from piling up when the list is built again.
     */
    StaggerDecoration productGridItemDecoration;
    /**
     * Built over productStoreBeanList itself, so changing that list and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    ItemShopcartProductAdapter shopcartStoreViewAdapter;
    /**
     * Holds the cart lines. It is cleared and refilled, never reassigned, because the adapter
     * keeps this same instance. Selection is stored on each OrderItemBean through setChosed and
     * getChosed, not in a separate set.
     */
    private List<OrderItemBean> productStoreBeanList = new ArrayList<>();

    /**
     * True while in edit mode. In that mode the delete button replaces settle, lines can be
     * checked without the stock test, and statistics skips the server count.
     */
    private boolean editPro = false;
    private TextView pro_del, pro_settle;

    /**
     * Holds the local sum of price times quantity for the chosen lines until a server count
     * succeeds and replaces it with the server's total. Settle passes this value to the payment
     * screen.
     */
    private float totalPrice = 0;
    private int totalCount = 0;
    private float discountPrice = 0;
    private TextView selectNumTv;
    private PriceTextView pro_show_price;
    private PriceTextView pro_discount_price;
    private TextView seeCountDetail;
    private CheckBox ck_all;
    private TextView fullLabelTv, fullTipTv;
    private LinearLayout fullTipLy, settle_ly;
    private LinearLayout edit_layout;
    /**
     * Overlay shown only while the discount detail popup is open.
     */
    private Mongolian mongolian;
    UserBean customerUser;
    RelativeLayout card_empty_ly;
    TextView card_empty_go;
    
    private int priceType;
    /**
     * Read once in initView. checkStock and limitStock are passed to getRegionStock in every stock
     * test in this class.
     */
    boolean checkStock;
    boolean limitStock;
    RepalceOrderActivity activity;
    /**
     * Last discount result from the server. statistics sets it to null before each new request, so
     * the detail link does nothing until a fresh answer arrives.
     */
    private ShopcartCount shopcartCount;
    /**
     * Records whether the full-reduction tip bar is showing, so the detail popup can hide it while
     * open and bring it back when dismissed.
     */
    private boolean showFullTip;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usershopcart_layout;
    }

    /**
     * Reads the shop settings, binds the views and puts the bottom bar in its idle state with a
     * price of 0. It builds the list only when the arguments carry a customerUser, and the later
     * refresh paths use the adapter created there.
     */
    @Override
    public void initView(View contentView) {
        // The host must be a RepalceOrderActivity, otherwise this cast throws ClassCastException.
        activity = (RepalceOrderActivity) getActivity();
        checkStock=app.isCheckStock();
        priceType=app.getSalePriceType();
        limitStock=app.isLimitStock();
        shopcartToolBar=contentView.findViewById(R.id.shopcart_toolBar);
        shopcartToolBar.setTitle("购物车");
        shopcartToolBar.setTitleTextColor(Color.BLACK);
        shopcartToolBar.setLeftIcon();

        edit_layout = contentView.findViewById(R.id.edit_layout);
        settle_ly = contentView.findViewById(R.id.settle_ly);
        fullTipLy = contentView.findViewById(R.id.fullTipLy);
        fullTipLy.setVisibility(View.GONE);
        fullLabelTv = contentView.findViewById(R.id.fullLabelTv);
        fullTipTv = contentView.findViewById(R.id.fullTipTv);
        mongolian = contentView.findViewById(R.id.mongolian);

        cardProductsRV = contentView.findViewById(R.id.shopCartProductsRV);
        cardProductsRV.setVisibility(View.VISIBLE);
        pro_del=contentView.findViewById(R.id.pro_del);
        pro_settle=contentView.findViewById(R.id.pro_settle);
        pro_settle.setText("结算");
        selectNumTv = contentView.findViewById(R.id.selectNumTv);
        selectNumTv.setVisibility(View.GONE);
        pro_show_price=contentView.findViewById(R.id.pro_show_price);
        pro_discount_price = contentView.findViewById(R.id.pro_discount_price);
        pro_discount_price.setVisibility(View.GONE);//优惠金额
        seeCountDetail = contentView.findViewById(R.id.seeCountDetail);
        seeCountDetail.setVisibility(View.GONE);
        ck_all=contentView.findViewById(R.id.ck_all);
        ck_all.setChecked(false);
        settle_ly.setVisibility(View.VISIBLE);
        pro_del.setVisibility(View.GONE);
        pro_show_price.setPriceText(0);
        card_empty_ly = contentView.findViewById(R.id.card_empty_ly);
        card_empty_go = contentView.findViewById(R.id.card_empty_go);
        card_empty_go.setVisibility(View.GONE);

        initClickListener();

        Bundle bundle = getArguments();
        if (bundle != null) {
            customerUser = (UserBean) bundle.getSerializable("customerUser");
            if (customerUser != null) {
                initProductListView();
            }
        }
    }


    /**
     * Wires every click in the screen. The settle handler holds most of the ordering rules, and
     * each failed rule shows a message and returns before the payment screen opens.
     */
    private void initClickListener() {
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked is the
                // new state. Unchecking clears all lines only when every line was chosen. For
                // example, with 3 lines of which 2 are chosen, unchecking leaves both still
                // chosen.
                CheckBox checkBox = (CheckBox)view;
                if(checkBox.isChecked())
                {
                    changeAllSelectState(true);
                }else {
                    Logger.i("allSelect==="+allSelect());
                    if (allSelect() == productStoreBeanList.size()) {
                        changeAllSelectState(false);
                    }
                }
                updateRecyclerView();
            }
        });

        pro_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: licence timeout flag, audit type equal to 1, card
                // and quality due dates, credit limit, and payment type 2. The first one that
                // fails stops the settle.
                if (customerUser.isLicenseTimeout()) {
                    Toast.makeText(mContext,"客户证照已过期，请联系客户更新后再购买！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (customerUser.getAudittype() != 1) {
                    Toast.makeText(mContext,"客户资质未审核通过，还不能购买哦！", Toast.LENGTH_LONG).show();
                    return;
                }
                if (customerUser != null) {
                    try {
                        // yyyy-MM-dd parses to midnight, so a due date equal to today already
                        // gives a negative difference and blocks the order. For example, at 10:00
                        // on the due day, midnight minus now is below 0. Any exception inside this
                        // block is swallowed, and the credit checks below still run.
                        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date today = new Date();
                        Date dateCard = mFormatter.parse(customerUser.getCardduedate());
                        Date dateQuality = mFormatter.parse(customerUser.getManageduedate());

                        long day = dateCard.getTime() - today.getTime();
                        if (day <= 0) {
                            Toast.makeText(mContext,"营业执照已到期，请联系客户更新，现已无法采购！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        day = dateQuality.getTime() - today.getTime();
                        if (day <= 0) {
                            Toast.makeText(mContext,"药品经营许可证已到期，请联系客户更新，现已无法采购", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } catch (Exception e) {
                    }

                    // A max account of 0 or less skips the limit. With max 5000 and wait 5000,
                    // 5000 >= 5000 blocks the order.
                    if (customerUser.getMaxaccount() > 0) {
                        if (customerUser.getWaitaccount() >= customerUser.getMaxaccount()) {
                            MyToast.show("客户账期支付已达限额，请先去追回账款后再下单");
                            return ;
                        }
                    }
                    if (customerUser.getPaymenttype() == 2) {
                        MyToast.show("客户账期支付已逾期，请先去追回账款后再下单");
                        return ;
                    }
                }

                Bundle bundle = new Bundle();
                List<OrderItemBean> selectOrderItemList = new ArrayList<>();
                for(OrderItemBean store : productStoreBeanList){
                    if(store.getChosed()){
                        selectOrderItemList.add(store);
                    }
                }
                if(selectOrderItemList.size()<1){
                    Toast toast = Toast.makeText(mContext,"您还没有选择商品哦！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    return ;
                }
                // Counts selected lines, not quantities. With a limit of 50, selecting 51 lines
                // opens the dialog even if each line has quantity 1.
                if(selectOrderItemList.size()>app.getMaxCartBuyNumber()){
                    AlertDialog.Builder builderr = new AlertDialog.Builder(mContext);
                    builderr.setMessage("单次结算商品不超过" + app.getMaxCartBuyNumber() + "件，请重新选择！").setTitle("勾选商品太多啦")
                            .setCancelable(false)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builderr.create().show();
                    return ;
                }
                // outProList gathers exchange items that are short of stock. payOrderItemList
                // gathers the lines that passed every test. Only one reached after all lines
                // succeed is used.
                List<ProductInfoBean> outProList = new ArrayList<>();
                List<OrderItemBean> payOrderItemList =new ArrayList<>() ;
                for(OrderItemBean cartOrderitem : selectOrderItemList){
                    // The stock shown to this customer depends on the base company, the two stock
                    // flags and the customer's stock region.
                    float regionStock=cartOrderitem.getProduct().getRegionStock(app.getBasicCompanyID(),checkStock,limitStock,customerUser.getUseStockRegion());
                    ProductInfoBean product = cartOrderitem.getProduct();
                    // Any price at or below 0.001 counts as invalid, so rounding leftovers near
                    // zero also block the purchase.
                    if( product.getDiscountPrice(app.getSalePriceType(),app.getScalenumber()) <= 0.001){
                        MyToast.show(product.getName() + "商品价格无效,无法购买");
                        return ;
                    }
                    float minNumer = cartOrderitem.getMinnumber();
                    // The minimum-pack check is skipped when the sale price type is 1.
                    if(!CommonUtil.getNum(cartOrderitem.getNumber(), minNumer)&& app.getSalePriceType() !=1){
                        MyToast.show(product.getName() + "最小包装是" + minNumer+",请购买整数倍");
                        return ;
                    }
                    // Zero or negative quantities skip the stock test here. Only a positive
                    // quantity above regionStock blocks the order.
                    if(cartOrderitem.getNumber()>0 && cartOrderitem.getNumber()>regionStock){
                        MyToast.show(cartOrderitem.getProduct().getName() + "库存不足啦！");
                        return ;
                    }
                    float discountMaxBuyNumber = cartOrderitem.getProduct().getDiscountMaxBuyNumber();
                    // With sale price type 1 the limit is compared against showNumber, otherwise
                    // against the raw number. A limit of 0 or less means no limit.
                    if(discountMaxBuyNumber>0&&(app.getSalePriceType() ==1?cartOrderitem.showNumber():cartOrderitem.getNumber())>discountMaxBuyNumber){
                        MyToast.show(cartOrderitem.getProduct().getName() + "限购" + discountMaxBuyNumber );
                        return ;
                    }

                    // minpayamount is the line's store minimum, checked against the selected
                    // lines of that store.
                    float minpayamount = cartOrderitem.getTbAdmin().getMinpayamount();
                    // This is recomputed for every line using local price times quantity, not
                    // server totals. For example, with a store minimum of 100 and chosen lines of
                    // 30 and 50 from that store, the total is 80, so the order is blocked. It
                    // reads getTbAdmin, so it must run before the tbAdmin references are cleared
                    // below.
                    float storeTotal = 0;
                    for (OrderItemBean so : selectOrderItemList) {
                        if (so.getCompanyid() == cartOrderitem.getCompanyid()) {
                            storeTotal = FloatUtil.add(storeTotal, so.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber()) * so.getNumber());
                        }
                    }
                    if (minpayamount > 0) {
                        if (storeTotal < minpayamount ) {
                            MyToast.show("最小购买金额为" + minpayamount);
                            return ;
                        }
                    }

                    // An exchange item is reported only when its price is below 0.001, its
                    // quantity is positive, and its stock is positive but lower than the quantity.
                    // Items with zero stock are not collected.
                    List<OrderItemBean> exchangeProductList=cartOrderitem.getExchangeItemList();
                    if(exchangeProductList!=null){
                        for(OrderItemBean exchangeProduct:exchangeProductList){
                            ProductInfoBean productInfoBean=exchangeProduct.getProduct();
                            float exchangeRegionStock=productInfoBean.getRegionStock(app.getBasicCompanyID(),checkStock,limitStock,customerUser.getUseStockRegion());
                            if( productInfoBean.getDiscountPrice(app.getSalePriceType(),app.getScalenumber())< 0.001&&exchangeProduct.getNumber()>0&&exchangeRegionStock<exchangeProduct.getNumber() && exchangeRegionStock>0){
                                outProList.add(productInfoBean);
                            }
                        }
                    }
                    payOrderItemList.add(cartOrderitem);
                }

                if(outProList.size()>0){
                    // Names are joined with no separator between them.
                    String skuNames="";
                    for(ProductInfoBean product:outProList){
                        skuNames+=product.getName();
                    }
                    MyToast.show("换购商品" + skuNames + "库存不足，请重新到换购界面修改后再提交");
                    return ;
                }

                // The tbAdmin references are cleared on both the item and its product before
                // they are handed on, once every line has passed. These are the same objects held
                // in productStoreBeanList, so the cart entries change in place.
                for(OrderItemBean payItem : payOrderItemList){
                    // This runs only after every line has passed, so a blocked settle leaves the
                    // tbAdmin data intact for the next attempt's minimum-amount check.
                    payItem.setTbAdmin(null);
                    payItem.getProduct().setTbAdmin(null);
                }
                // totalPrice is the server total from the last successful count. If the count
                // failed, it is still the local sum that statistics computed.
                OrderPayManageActivity.actionStart(getActivity(), 0, payOrderItemList, customerUser, 1, totalPrice, 1, 0);
                ck_all.setChecked(false);
            }
        });

        // Deletes only the chosen lines, and only after the confirmation dialog in deleteProducts.
        pro_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<OrderItemBean> delOrderItemList = new ArrayList<>();
                if(productStoreBeanList.size() >0){
                    for(OrderItemBean store : productStoreBeanList){
                        if(store.getChosed()){
                            delOrderItemList.add(store);
                        }
                    }
                }

                if(delOrderItemList.size()<=0){
                    Toast.makeText(mContext,"您还没有选择商品哦！", Toast.LENGTH_SHORT).show();
                    return ;
                }
                deleteProducts(delOrderItemList, customerUser);
            }
        });

        // Only posts the event with the current activity attached. What happens next is up to the
        // subscribers.
        card_empty_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventOfBackHome eventOfBackHome=new EventOfBackHome();
                eventOfBackHome.currentActivity= getActivity();
                EventBus.getDefault().post(eventOfBackHome);
            }
        });

        shopcartToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right toolbar button toggles between edit and settle modes.
        shopcartToolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEdit();
            }
        });
        seeCountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null shopcartCount means no count result is available, either because nothing
                // is chosen or because a request is still pending or failed.
                if (shopcartCount == null) {
                    return;
                }
                showMongo(true);
                if (showFullTip) {
                    fullTipLy.setVisibility(View.GONE);
                }
                // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredHeight gives the bar's
                // natural height. The popup is then placed that far plus the inherited
                // navigationBarHeight above the bottom, minus 20 pixels.
                edit_layout.measure(0, 0);
                int height = edit_layout.getMeasuredHeight();
                OrderDiscountDetailPopup detailPopup = new OrderDiscountDetailPopup(app, activity, shopcartCount);
                detailPopup.showAtLocation(edit_layout, Gravity.BOTTOM, 0, height + navigationBarHeight - 20);
                // Dismissing removes the overlay and brings back the tip bar only if the last
                // count showed it.
                detailPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showMongo(false);
                        if (showFullTip) {
                            fullTipLy.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows or hides the dim overlay that sits behind the discount popup.
     */
    private void showMongo(boolean show) {
        if (show) {
            mongolian.setVisibility(View.VISIBLE);
        } else {
            mongolian.setVisibility(View.GONE);
        }
    }

    /**
     * 界面初始化
     */
    private void initProductListView() {
        // Any earlier decoration is removed so that building the list again does not add the
        // spacing twice.
        if(productGridItemDecoration!=null) {
            cardProductsRV.removeItemDecoration(productGridItemDecoration);
        }
        // A staggered grid with a single span behaves as a plain vertical list.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cardProductsRV.setLayoutManager(layoutManager);
        //添加间隔线
        productGridItemDecoration = new StaggerDecoration();
        cardProductsRV.addItemDecoration(productGridItemDecoration);
        // Exchange controls are hidden and history prices are shown. The customer is passed to the
        // adapter so it can render data for that customer.
        shopcartStoreViewAdapter = new ItemShopcartProductAdapter(mContext,productStoreBeanList);
        shopcartStoreViewAdapter.setHideExchange(true);
        shopcartStoreViewAdapter.setUser(customerUser);
        shopcartStoreViewAdapter.setShowHistoryPrice(true);
        shopcartStoreViewAdapter.setItemShopcartProductClickListener(new ItemShopcartProductAdapter.ItemShopcartProductClickListener() {
            @Override
            public void onSlideDeleteProduct(OrderItemBean orderItem,int position) {
                List<OrderItemBean> orderItemBeanList=new ArrayList<>();
                orderItemBeanList.add(orderItem);
                deleteProducts(orderItemBeanList,customerUser);
            }

            @Override
            public void OnClickItemViewListener(int position) {
                // Opens the product detail screen for this customer with mode 1, and unchecks
                // select-all without changing any line's chosen flag.
                OrderItemBean orderItemBean=productStoreBeanList.get(position);
                ProductManageActivity.actionStartToProductDetail(getActivity(),customerUser,1, orderItemBean.getProduct());
                ck_all.setChecked(false);
            }

            @Override
            public void OnClickExchangeProduct(OrderItemBean exchangeProduct) {

            }

            @Override
            public void OnCheckListener(boolean cheked,int position) {
                OrderItemBean orderItem = productStoreBeanList.get(position);
                // Outside edit mode, a line can be checked only when its price is at least 0.001,
                // its quantity is positive and the quantity is within stock. Otherwise a toast
                // appears and the flag stays unset. In edit mode, and for every uncheck, the flag
                // is set directly.
                if(cheked && !editPro ) {
                    float regionStock = orderItem.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, customerUser.getUseStockRegion());
                    if (orderItem.getProduct().getDiscountPrice(app.getSalePriceType(), app.getScalenumber()) < 0.001 || orderItem.getNumber() <= 0 || orderItem.getNumber()> regionStock) {
                        Toast.makeText(mContext, orderItem.getProductname() + "库存不足啦", Toast.LENGTH_SHORT).show();
                    } else {
                        orderItem.setChosed(cheked);
                    }
                }else{
                    orderItem.setChosed(cheked);
                }
                // Select-all is kept in sync with the real count. It is checked only when every
                // line is chosen, so 4 of 5 chosen shows it unchecked.
                if(allSelect()==productStoreBeanList.size()){
                    ck_all.setChecked(true);
                }else{
                    ck_all.setChecked(false);
                }
                updateRecyclerView();
            }

            @Override
            public void OnDecreaseProductNum(int position) {
                OrderItemBean orderItemBean = productStoreBeanList.get(position);
                float num = orderItemBean.getNumber();
                float minNumer = orderItemBean.getMinnumber();
                // isModifyNum lets only one button-driven quantity request run at a time. Taps
                // made while a request is pending are dropped.
                if(!isModifyNum) {
                    isModifyNum = true;
                    // The quantity can be reduced only while it is above the pack minimum. At or
                    // below the minimum, the guard is released at once and a message shows 1 for
                    // price type 1, otherwise the minimum.
                    if(num> minNumer ) {
                        num = ShopCartService.getInstance().reduceCartNumber(num, minNumer);
                        modifyCartNum(orderItemBean, num);
                    }else{
                        isModifyNum =false;
                        MyToast.show("商品数量不能小于" + (app.getSalePriceType() ==1 ? 1:minNumer));
                    }
                }
            }

            @Override
            public void OnAddProductNum(int position) {
                OrderItemBean orderItemBean = productStoreBeanList.get(position);
                // The increase is worked out by ShopCartService from the current number and the
                // pack minimum, and then sent to the server.
                if(!isModifyNum) {
                    isModifyNum=true;
                    float num=orderItemBean.getNumber();
                    float minNumer = orderItemBean.getMinnumber();
                    num=ShopCartService.getInstance().addCartNumber(num,minNumer);
                    modifyCartNum(orderItemBean,num);
                }
            }

            @Override
            public void OnModifyProductNum(float number, int position) {
                // Typed quantities go straight to the server without setting or checking the
                // isModifyNum guard.
                OrderItemBean orderItemBean=productStoreBeanList.get(position);
                modifyCartNum(orderItemBean,number);
            }

            @Override
            public void onClickToExchange(OrderItemBean product , int position) {
            }

        });
        cardProductsRV.setAdapter(shopcartStoreViewAdapter);
    }

    private void updateShopCart(UserBean customerUser) {
        // Select-all is reset first because the reload replaces every line and their chosen flags
        // with the server's data.
        ck_all.setChecked(false);
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.customerCartShow(customerUser.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int code) {
                JsonResultData resultJson = JSON.parseObject(json, JsonResultData.class);
                if (resultJson.getState() == 1) {
                    // The list is refilled only when state is 1. On an error state it keeps its
                    // old lines and a toast shows the server message. The loading dialog closes on
                    // every path.
                    productStoreBeanList.clear();
                    List<OrderItemBean> orderItemBeans=JSON.parseArray(resultJson.getData(),OrderItemBean.class);
                    productStoreBeanList.addAll(orderItemBeans);
                    updateRecyclerView();

                    // Message 0 switches to the empty layout and message 1 to the filled one. Both
                    // also post a cart-count update.
                    if(productStoreBeanList.size() <1){
                        handler.sendEmptyMessage(0);
                    }else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    Toast.makeText(mContext, resultJson.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int code) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络连接出错，请检查网络配置", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void deleteProducts(List<OrderItemBean> delOrderItemList, UserBean customerUser){
        // The negative button adds no action, and AlertDialog dismisses the dialog itself when
        // either button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog=builder.create();
        alertDialog.setMessage("您确定要将这些商品从购物车中移除吗？");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                // The request is sent only after the user confirms. On failure
                // productStoreBeanList stays unchanged.
                HttpDataRequest.deleteShopcartProduct(customerUser.getId(), delOrderItemList, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String json, int code) {
                        JsonResultData resultJson=JSON.parseObject(json,JsonResultData.class);
                        if(resultJson.getState()==1){
                            // Lines are matched by id, and the Iterator's remove avoids
                            // ConcurrentModificationException while scanning. Every local line
                            // with a deleted id is removed, and the empty or filled layout is
                            // chosen again afterwards.
                            for(OrderItemBean orderItemBean:delOrderItemList) {
                                Iterator<OrderItemBean> iterator=productStoreBeanList.iterator();
                                while (iterator.hasNext()){
                                    OrderItemBean iteratorOrderItem=iterator.next();
                                    if(iteratorOrderItem.getId()==orderItemBean.getId()) {
                                        iterator.remove();
                                    }
                                }
                            }
                            updateRecyclerView();
                            if(productStoreBeanList.size()<1){
                                handler.sendEmptyMessage(0);
                            }else{
                                handler.sendEmptyMessage(1);
                            }
                        }else{
                            Toast.makeText(mContext, "购物车删除失败", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                    @Override
                    public void error(Call call, Exception e, int code) {
                        Toast.makeText(mContext, "购物车删除失败", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Set by the add and decrease buttons and cleared in every callback of modifyCartNum.
     */
    private boolean isModifyNum;
    /**
     * Sends the new quantity through addProductCart for this customer. On success the line takes
     * the number the server returns, which may differ from the one requested, and totals are
     * refreshed. On failure or error the line keeps its old number.
     */
    private void modifyCartNum(OrderItemBean orderItemBean, float number){
        if(customerUser ==null){
            return;
        }
        ShopCartService.getInstance().addProductCart(customerUser, orderItemBean.getProduct(), number, 1, 0, false, new CartCallBack() {
            @Override
            public void success(AddCartData addCartData) {
                orderItemBean.setNumber(addCartData.getCartOrderitem().getNumber());
                isModifyNum =false;
                updateRecyclerView();
            }
            @Override
            public void failed(String msg,String value) {
                // The message itself is what the user sees.
                MyToast.show(msg);
                if (msg.contains("库存")||msg.contains("限购")){
                    if (!TextUtils.isEmpty(value)) {

                    }
                }
                isModifyNum = false;
            }

            @Override
            public void error(String errMsg) {
                MyToast.show(errMsg);
                isModifyNum =false;
            }
        });
    }

    /**
     * Toggles edit mode. Entering it only swaps the bottom bar and does not refresh, so the
     * previous totals stay on screen.
     */
    private void showEdit() {
        editPro =! editPro;
        if (editPro) {
            shopcartToolBar.setRightButtonText("完成");
            fullTipLy.setVisibility(View.GONE);
            settle_ly.setVisibility(View.GONE);
            pro_settle.setVisibility(View.GONE);
            pro_del.setVisibility(View.VISIBLE);
        } else {
            shopcartToolBar.setRightButtonText("编辑");
            settle_ly.setVisibility(View.VISIBLE);
            pro_settle.setVisibility(View.VISIBLE);
            pro_del.setVisibility(View.GONE);
            // Lines can be checked without the stock test in edit mode. On leaving it, any chosen
            // line whose positive quantity exceeds its stock is unchosen before the totals are
            // rebuilt.
            for(OrderItemBean orderItem:productStoreBeanList) {
                if(orderItem.getChosed()) {
                    float regionStock=orderItem.getProduct().getRegionStock(app.getBasicCompanyID(),checkStock,limitStock,customerUser.getUseStockRegion());
                    if(orderItem.getNumber()>0&&regionStock<orderItem.getNumber()) {
                        orderItem.setChosed(false);
                    }
                }
            }
            updateRecyclerView();
        }
    }

    private void updateRecyclerView() {
        // Posting to a new Handler bound to the calling thread's Looper defers the work until the
        // current click or callback has finished. It therefore needs a thread with a Looper.
        // statistics then reads the chosen flags as they stand after the caller's changes.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                statistics();
                shopcartStoreViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Selecting applies the same eligibility as a single check (price at least 0.001, quantity
     * positive and within stock) and ignores editPro. Deselecting is unconditional.
     */
    private void changeAllSelectState(boolean isSelect) {
        for (OrderItemBean orderItem : productStoreBeanList) {
            // Only lines whose current flag differs from the target are touched.
            if (!orderItem.getChosed() == isSelect) {
                if (isSelect) {
                    float regionStock=orderItem.getProduct().getRegionStock(app.getBasicCompanyID(),checkStock,limitStock,customerUser.getUseStockRegion());
                    if( orderItem.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber()) >= 0.001 && orderItem.getNumber()>0 && orderItem.getNumber()<= regionStock){
                        orderItem.setChosed(isSelect);//当前的全选按钮不等于需要选择的
                    }
                } else {
                    orderItem.setChosed(isSelect);//当前的全选按钮不等于需要选择的
                }
            }
        }
    }

    /**
     * Counts chosen lines, not quantities.
     */
    private int allSelect() {
        int num = 0;
        for (int i = 0; i < productStoreBeanList.size(); i++) {
            if(productStoreBeanList.get(i).getChosed()){
                num++;
            }
        }
        Logger.i("选择了"+num+"件商品");
        return num;
    }

    /**
     * First sums the chosen lines locally into totalCount and totalPrice. If any line is chosen
     * and edit mode is off, it asks the server to count them with type 1 and then updates the
     * price, discount and tip views. Otherwise it resets the bottom bar.
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0;
        shopcartCount = null;
        // The server count receives these same OrderItemBean objects.
        List<OrderItemBean> checkOrderItemList=new ArrayList<>();
        for(OrderItemBean store : productStoreBeanList){
            if(store.getChosed()){
                float number = store.getNumber();
                checkOrderItemList.add(store);
                totalCount += number;
                float price = FloatUtil.mul(store.getProduct().getDiscountPrice(app.getSalePriceType(), app.getScalenumber()), number);
                totalPrice = FloatUtil.add(totalPrice, price);
            }
        }
        // The displayed price changes only in the server success path or in the reset branch
        // below. If the request fails, the screen keeps the earlier figure while totalPrice holds
        // the new local sum.
        if (checkOrderItemList.size() > 0&&!editPro) {
            selectNumTv.setText("已选"+checkOrderItemList.size()+"件，");
            selectNumTv.setVisibility(View.VISIBLE);
            // Each call opens a loading dialog. Success, an error state and a network error all
            // close it, and a network error shows no message.
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            HttpDataRequest.countShopcartData(checkOrderItemList, customerUser.getId(), 1, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int code) {
                    JsonResultData resultData = JSON.parseObject(json, JsonResultData.class);
                    if (resultData.getState() == 1) {
                        if (resultData.getData() != null) {
                            shopcartCount = JSON.parseObject(resultData.getData(), ShopcartCount.class);
                            totalPrice = shopcartCount.getTotalMoney();
                            // The shown discount combines the plain discount with coupons. For
                            // example, 5 plus 3 shows a reduction of 8.
                            discountPrice = FloatUtil.add(shopcartCount.getDiscountPrice(), shopcartCount.getCouponTotalPrice());
                            // The tip bar appears only when both the label and the tip text are
                            // non-empty.
                            if (!TextUtils.isEmpty(shopcartCount.getFullLabel())
                                    && !TextUtils.isEmpty(shopcartCount.getFullTip())) {
                                fullLabelTv.setText(shopcartCount.getFullLabel());
                                fullTipTv.setText(shopcartCount.getFullTip());
                                fullTipLy.setVisibility(View.VISIBLE);
                                showFullTip = true;
                            } else {
                                fullTipLy.setVisibility(View.GONE);
                                showFullTip = false;
                            }
                            // A nonzero total is formatted to the shop's scale number, and a zero
                            // total shows as 0.
                            if (totalPrice != 0) {
                                pro_show_price.setPriceText(CommonUtil.formatPrice(totalPrice,app.getScalenumber()));
                            }else{
                                pro_show_price.setPriceText(0);
                            }
                            if (discountPrice != 0) {
                                pro_discount_price.setPriceTextWithDes("优惠减 ", discountPrice);
                                pro_discount_price.setVisibility(View.VISIBLE);
                                seeCountDetail.setVisibility(View.VISIBLE);
                            } else {
                                pro_discount_price.setVisibility(View.GONE);
                                seeCountDetail.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int code) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }else{
            // Nothing chosen, or edit mode is on, so the price shows 0 and every discount and tip
            // view is hidden.
            pro_show_price.setPriceText(0);
            pro_discount_price.setVisibility(View.GONE);
            seeCountDetail.setVisibility(View.GONE);
            fullTipLy.setVisibility(View.GONE);
            selectNumTv.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads the cart whenever the fragment is shown again with show().
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateShopCart(customerUser);
        }
    }

    /**
     * Reloads on resume only while visible, so a hidden fragment does not fetch until
     * onHiddenChanged reports it shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            updateShopCart(customerUser);
        }
    }

    /**
     * Created with the default constructor, this handler runs on the Looper of the thread that
     * builds the fragment, which is normally the main thread. That lets the network callbacks
     * switch layouts through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Empty cart: the edit button is hidden and the empty layout is shown.
                case 0:
                    shopcartToolBar.hideRightButtonText();
                    card_empty_ly.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    break;
                // Non-empty cart: the bottom bar and toolbar text are restored to match the
                // current editPro mode, so a reload during editing stays in edit mode.
                case 1:
                    card_empty_ly.setVisibility(View.GONE);
                    if (editPro) {
                        shopcartToolBar.setRightButtonText("完成");
                        settle_ly.setVisibility(View.GONE);
                        pro_settle.setVisibility(View.GONE);
                        pro_del.setVisibility(View.VISIBLE);
                    } else {
                        shopcartToolBar.setRightButtonText("编辑");
                        settle_ly.setVisibility(View.VISIBLE);
                        pro_settle.setVisibility(View.VISIBLE);
                        pro_del.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    break;
            }
        }
    };

}
