/*
 * Drives the shopping-cart screen. It binds the toolbar, item list, select-all box and
 * settle/delete bar from a parent view, loads the cart from the server into userProductBeanList
 * (users, each holding stores, each holding order items), and keeps a three-level chosen state on
 * that tree in step with the user's taps. Every change to the tree goes through
 * updateRecyclerView, which posts to handler2 so that statistics recomputes totals, asks the
 * server for discounts, and the adapter redraws. The editPro flag switches between buy mode, where
 * choosing an item needs a valid price, stock and on-sale state, and edit mode, where any item can
 * be chosen for deletion. Settling runs a chain of account and item checks before handing the
 * chosen items to the payment screen; deleting and quantity changes call the server and then patch
 * the local tree.
 */
package com.app.yuanshi.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.Mongolian;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.adapter.ItemShopCartUserAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.ShopcartCount;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.event.EventOfUpdateProduct;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.popup.OrderDiscountDetailPopup;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.register.RegisterState_Activity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no cart data beyond the widgets found in the parent view and the cart tree; the activity,
 * application and user given to the constructor are used for all navigation, settings and
 * requests.
 */
public class ShopcartView {

    private Activity activity;
    private MainApplication app;
    private UserBean user;
    private LinearLayout edit_layout;
    private TextView pro_openChufang;     //开处方
    private LinearLayout settle_ly;
    private TextView pro_settle, selectNumTv, pro_del;
    private PriceTextView pro_show_price, pro_discount_price;
    private TextView seeCountDetail;
    private CheckBox ck_all;
    TextView card_empty_go;
    RelativeLayout card_empty_ly;
    /**
     * True while the cart is in edit (delete) mode; in that mode item selection skips the price
     * and stock checks and statistics skips the server count.
     */
    private boolean editPro = false;
    /**
     * Total of chosen items: first the local price-times-quantity sum from statistics, then
     * replaced by the server's formatted total when the count request succeeds; this is the amount
     * passed to the payment screen.
     */
    private float totalPrice = 0.f;
    /**
     * Sum of chosen quantities recomputed in statistics; since it is an int, each += casts the
     * float sum back and drops any fraction.
     */
    private int totalCount = 0;
    /**
     * Server discount plus coupon total from the last successful count; the settle checks use a
     * local variable of the same name, which shadows this field.
     */
    private float discountPrice = 0.f;
    private EnjoyshopToolBar shopcartToolBar;
    private Mongolian mongolian;
    private RecyclerView cardProductsRV;
    /**
     * Cart tree shared with the adapter by reference, so it is only cleared and refilled in place;
     * in branch-store mode it holds several users, otherwise only the constructor's user.
     */
    private List<UserBean> userProductBeanList = new ArrayList<>();
    ItemShopCartUserAdapter shopCartUserAdapter;
    /**
     * Extra pixel offset added when placing the discount-detail popup above the bottom bar.
     */
    protected int navigationBarHeight;
    /**
     * Last server count result; set to null at the start of each statistics run so the detail
     * popup opens only after a count has come back.
     */
    private ShopcartCount shopcartCount;

    private LinearLayout fullTipLy;//满减提示布局
    private TextView fullLabelTv, fullTipTv;
    /**
     * Records whether the last count showed the full-reduction tip, so the tip can be restored
     * after the detail popup closes.
     */
    private boolean showFullTip;
    private int priceType;
    //是否验证库存
    boolean checkStock;
    /**
     * Both flags are read once from the application in initView and passed to every getRegionStock
     * call, whose result is compared with the item quantities.
     */
    boolean limitStock;

    /**
     * Applies the empty or filled cart layout after a load or delete. Message 0 calls
     * hideRightButtonText and shows the empty page; message 1 hides it. Both set toolbar text,
     * colour and the bottom buttons from editPro and post EventOfUpdateCartNum on the default
     * EventBus.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    shopcartToolBar.hideRightButtonText();
                    card_empty_ly.setVisibility(View.VISIBLE);
                    if (editPro){
                        shopcartToolBar.setRightButtonText("完成");
                        shopcartToolBar.setRightTextColor(Color.parseColor("#ca2020"));
                        settle_ly.setVisibility(View.GONE);
                        pro_settle.setVisibility(View.GONE);
                        pro_del.setVisibility(View.VISIBLE);
                    }else{
                        shopcartToolBar.setRightButtonText("编辑");
                        shopcartToolBar.setRightTextColor(Color.WHITE);
                        settle_ly.setVisibility(View.VISIBLE);
                        pro_settle.setVisibility(View.VISIBLE);
                        pro_del.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    break;
                case 1:
                    card_empty_ly.setVisibility(View.GONE);
                    if (editPro){
                        shopcartToolBar.setRightButtonText("完成");
                        shopcartToolBar.setRightTextColor(Color.parseColor("#ca2020"));
                        settle_ly.setVisibility(View.GONE);
                        pro_settle.setVisibility(View.GONE);
                        pro_del.setVisibility(View.VISIBLE);
                    }else{
                        shopcartToolBar.setRightButtonText("编辑");
                        shopcartToolBar.setRightTextColor(Color.WHITE);
                        settle_ly.setVisibility(View.VISIBLE);
                        pro_settle.setVisibility(View.VISIBLE);
                        pro_del.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    break;
            }
        }
    };

    /**
     * Bound to the Looper of the thread that builds this view; each message recomputes totals and
     * then redraws the list, so updateRecyclerView defers this work until the current callback
     * returns.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            statistics();
            shopCartUserAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Blocks overlapping quantity requests: it is set before a plus or minus request and cleared
     * in every outcome of modifyCartNum, so taps made while a request is pending are ignored.
     */
    private boolean isModifyNum;

    /**
     * Reads settings and binds all widgets at once, so the parent view must already contain every
     * id used in initView.
     */
    public ShopcartView(View parentView, Activity activity, MainApplication application, UserBean user,int navigationBarHeight,boolean showLocalStore){
        this.activity = activity;
        this.app = application;
        this.user = user;
        this.navigationBarHeight=navigationBarHeight;
        initView(parentView, showLocalStore);
    }

    /**
     * Binds the widgets and sets the initial state: empty total, settle bar shown, and the
     * discount, tip, selected-count and prescription views hidden. It then wires the list and the
     * click listeners; the list stays empty until updateShopCart is called.
     */
    public void initView(View parentView, boolean showLocalStore){
        // checkStock and limitStock are read only here, so later changes to them in the
        // application are not seen by this view.
        priceType = app.getSalePriceType();
        checkStock = app.isCheckStock();
        limitStock = app.isLimitStock();

        shopcartToolBar = parentView.findViewById(R.id.shopcart_toolBar);
        shopcartToolBar.setTitle("购物车");
        shopcartToolBar.setTitleTextColor(Color.WHITE);
        // Without the local store entry the left icon is hidden, so the back handler set in
        // initClickListener cannot be reached from the toolbar.
        if (!showLocalStore){
            shopcartToolBar.hideLeftIcon();
        }
        shopcartToolBar.setRightButtonTextSize(16);

        edit_layout = parentView.findViewById(R.id.edit_layout);

        fullTipLy = parentView.findViewById(R.id.fullTipLy);
        fullTipLy.setVisibility(View.GONE);
        fullLabelTv = parentView.findViewById(R.id.fullLabelTv);
        fullTipTv = parentView.findViewById(R.id.fullTipTv);

        mongolian = parentView.findViewById(R.id.mongolian);
        // The overlay starts hidden; it is shown only while the discount-detail popup is open.
        showMongo(false);

        settle_ly = (LinearLayout) parentView.findViewById(R.id.settle_ly);
        cardProductsRV = parentView.findViewById(R.id.shopCartProductsRV);
        cardProductsRV.setVisibility(View.VISIBLE);

        pro_del = parentView.findViewById(R.id.pro_del);
        pro_settle = (TextView) parentView.findViewById(R.id.pro_settle);
        pro_openChufang = parentView.findViewById(R.id.pro_openChufang);
        pro_openChufang.setVisibility(View.GONE);
        pro_settle.setText("结算");
        selectNumTv = parentView.findViewById(R.id.selectNumTv);
        selectNumTv.setVisibility(View.GONE);
        pro_show_price = parentView.findViewById(R.id.pro_show_price);
        pro_discount_price = parentView.findViewById(R.id.pro_discount_price);
        pro_discount_price.setVisibility(View.GONE);
        seeCountDetail = parentView.findViewById(R.id.seeCountDetail);
        seeCountDetail.setVisibility(View.GONE);
        ck_all = parentView.findViewById(R.id.ck_all);
        ck_all.setChecked(false);

        settle_ly.setVisibility(View.VISIBLE);
        pro_del.setVisibility(View.GONE);

        //设置默认价格
        pro_show_price.setPriceText(0.f);

        //空页面
        card_empty_ly = parentView.findViewById(R.id.card_empty_ly);
        card_empty_go = parentView.findViewById(R.id.card_empty_go);
        initProductListView();
        initClickListener();
    }

    private void showMongo(boolean isShow) {
        if (isShow) {
            mongolian.setVisibility(View.VISIBLE);
        } else {
            mongolian.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the select-all box, settle and delete buttons, toolbar buttons, empty-page button and
     * discount-detail link; each handler works on userProductBeanList and ends in
     * updateRecyclerView or a new screen.
     */
    private void initClickListener(){
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click is cascaded to every user, store and item by
                // allCheckBoxChange; the box itself is not re-derived here.
                boolean status = ((CheckBox) v).isChecked();
                if (status){
                    allCheckBoxChange(true);
                }else{
                    allCheckBoxChange(false);
                }

                updateRecyclerView();
            }
        });

        pro_settle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Settling runs its checks in order and stops at the first failure with a message.
                // The account checks come first and do not depend on which items are chosen.
                UserBean loginUser = app.getUserInfo();
                if (loginUser == null) {
                    MyToast.show("登录信息有误，请退出重新登录");
                    return;
                }

                // Accounts whose company type is the salesperson type skip every account check and
                // go straight to collecting the chosen items.
                if (!loginUser.getOurcompanytype().equals("业务员")) {
                    //电商暂停下单
                    if (app.isLimituserpay()) {
                        MyToast.show("服务器更新测试中，暂停下单！");
                        return;
                    }

                    if (loginUser.isLicenseTimeout()) {
                        Toast.makeText(activity, "您的证照已过期，请联系商户更新后再购买！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Any audit type other than 1 blocks purchase.
                    if (loginUser.getAudittype() != 1) {
                        Toast.makeText(activity, "您的资质还未审核通过，还不能购买哦！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both due dates are parsed as yyyy-MM-dd, which is midnight at the start of
                    // that day, so a licence due today already counts as expired once that
                    // midnight has passed. Any exception is swallowed: an unparsable date skips
                    // the remaining date checks, and if the first parse fails the second is never
                    // tried.
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date d2 = new Date();
                        Date d = sdf.parse(loginUser.getCardduedate());
                        Date d1 = sdf.parse(loginUser.getManageduedate());
                        // A non-positive difference means the due midnight is now or already past.
                        if (d.getTime() - d2.getTime() <= 0l) {
                            Toast.makeText(activity, "您的营业执照已到期，请联系商户更新，现已无法采购！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (d1.getTime() - d2.getTime() <= 0l) {
                            Toast.makeText(activity, "您的药品经营许可证已到期，请联系商户更新，现已无法采购", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (Exception ignored) {
                    }



                    // 可用额度
                    if (loginUser.getMaxaccount() > 0 && loginUser.getWaitaccount() >= loginUser.getMaxaccount()) {
                        // Only a positive limit is enforced. With a limit of 5000 and 5000 or more
                        // outstanding, ordering stops; a limit of 0 disables this check.
                        MyToast.show("您的账期支付已达限额，请去联系商户还款后方可继续下单");
                        return;
                    }
                    // Payment type 2 shows the overdue-account message and blocks ordering.
                    if (loginUser.getPaymenttype() == 2) {
                        MyToast.show("您的账期支付已预期，请去联系商户还款后方可继续下单");
                        return;
                    }
                }


                Bundle bundle = new Bundle();
                // Gathers every chosen item across all users and stores in tree order; all later
                // checks and the minimum-amount totals use this list.
                List<OrderItemBean> selectItemList = new ArrayList<>();
                for (UserBean userBean : userProductBeanList) {
                    List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
                    for (TbAdminBean tbAdmin : tbAdmins) {
                        List<OrderItemBean> orderItemList = tbAdmin.getOrderItemList();
                        for (OrderItemBean oi : orderItemList) {
                            if (oi.getChosed()) {
                                selectItemList.add(oi);
                            }
                        }
                    }
                }
                // Nothing chosen stops here with a centred toast.
                if (selectItemList.size() < 1) {
                    Toast toast = Toast.makeText(activity, "您还没有选择商品哦！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // More chosen lines than the application's per-checkout maximum opens a modal
                // dialog instead; this counts order lines, not quantities.
                if (selectItemList.size() > app.getMaxCartBuyNumber()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("单次结算商品不超过" + app.getMaxCartBuyNumber() + "件，请重新选择！")
                            .setTitle("勾选商品太多啦")
                            .setCancelable(false)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return;
                }

                //检查购物车无效的数量
                boolean invalidNumber = false;
                // These are filled by the per-item loop. invalidNumber marks items from more than
                // one company, openChufang marks a prescription product, productForEx gathers
                // exchange products short of stock, and newOrderItemList keeps the items that
                // passed every check.
                boolean openChufang = false;
                List<ProductInfoBean> productForEx = new ArrayList<>();
                List<OrderItemBean> newOrderItemList = new ArrayList<>();
                OrderItemBean daiShaOi = null;
                int companyId = 0;
                for (OrderItemBean item : selectItemList) {
                    // When more than one item is chosen, an item whose product name contains 代煎
                    // ends the loop, so items after it are never checked. After the loop it is
                    // handled by choosing it alone.
                    if (item.getProduct().getName().contains("代煎") && selectItemList.size() > 1) {
                        daiShaOi = item;
                        break;
                    }
                    // The first item's company id becomes the reference, and a later item from
                    // another company sets invalidNumber, which only matters together with a
                    // prescription item. A company id of 0 leaves the reference unset, so the next
                    // item becomes the reference.
                    if (companyId == 0) {
                        companyId = item.getCompanyid();
                    } else {
                        if (item.getCompanyid() != companyId) {
                            invalidNumber = true;
                        }
                    }

                    // Stock figure for this user's stock region; it is compared with the raw
                    // quantity below.
                    float regionStock = item.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, loginUser.getUseStockRegion());
                    ProductInfoBean product = item.getProduct();
                    if (product.getPrescriptiontype() == 1) {
                        openChufang = true;
                    }

                    // A price at or below 0.001 counts as no valid price and stops the checkout.
                    float discountPrice = product.getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                    if (discountPrice <= 0.001) {
                        MyToast.show(product.getName() + "商品价格无效,无法购买");
                        return;
                    }

                    float minNumber = item.getMinnumber();
                    // Outside sale price type 1, the quantity must pass CommonUtil.getNum against
                    // the minimum pack; the message asks for a whole multiple of that pack.
                    if (!CommonUtil.getNum(item.getNumber(), minNumber) &&  app.getSalePriceType() != 1) {
                        MyToast.show(product.getName() + "最小包装是"+minNumber+",请购买整数倍");
                        return;
                    }


                    // A quantity above the region stock blocks checkout, e.g. 12 ordered against
                    // 10 in stock.
                    if (item.getNumber() > regionStock) {
                        MyToast.show(item.getProduct().getName() + "库存不足啦！");
                        return;
                    }
                    // A positive discount purchase cap is compared with the raw quantity, or with
                    // showNumber() under sale price type 1; a cap of 0 or less means no cap.
                    float discountMaxNumber = item.getProduct().getDiscountMaxBuyNumber();
                    float itemShowNum = item.getNumber();
                    if (app.getSalePriceType() == 1) {
                        itemShowNum = item.showNumber();
                    }
                    if (discountMaxNumber > 0 && itemShowNum > discountMaxNumber) {
                        MyToast.show(item.getProduct().getName() + "限购" + discountMaxNumber);
                        return;
                    }

                    // The minimum order amount comes from the item's own store when it has one,
                    // otherwise from the application's admin settings.
                    float minseamount = app.getAdminBean().getMinpayamount();
                    if (item.getTbAdmin() != null) {
                        minseamount = item.getTbAdmin().getMinpayamount();
                    }
                    // Sums discounted price times quantity over all chosen items of this item's
                    // company; e.g. 12.5 × 2 and 3 × 4 give 37, which fails a minimum of 50. The
                    // sum is recomputed for every item, so a company's total is checked once per
                    // item of that company.
                    float storeTotal = 0.f;
                    for (OrderItemBean so : selectItemList) {
                        if (so.getCompanyid() == item.getCompanyid()) {
                            float soPrice = so.getProduct().getDiscountPrice(app.getSalePriceType(), app.getScalenumber());
                            storeTotal = FloatUtil.add(storeTotal, soPrice * so.getNumber());
                        }
                    }
                    if (minseamount > 0 && storeTotal < minseamount) {
                        MyToast.show("最小购买金额为" + minseamount);
                        return;
                    }

                    // Exchange items with a near-zero price whose stock is positive but below the
                    // requested quantity are gathered for one combined message after the loop; an
                    // exchange item with zero or negative stock is not gathered.
                    List<OrderItemBean> exchangeItemList = item.getExchangeItemList();
                    if (exchangeItemList != null && exchangeItemList.size() > 0) {
                        for (OrderItemBean o : exchangeItemList) {
                            ProductInfoBean exProduct = o.getProduct();
                            float exRegionStock = exProduct.getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, loginUser.getUseStockRegion());
                            float exPrice = exProduct.getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                            if (exPrice < 0.001 && exRegionStock < o.getNumber() && exRegionStock > 0) {
                                productForEx.add(exProduct);
                            }
                        }
                    }

                    newOrderItemList.add(item);
                }
                // Product names are joined with no separator.
                if (productForEx.size() > 0) {
                    String products = "";
                    for (ProductInfoBean infoBean : productForEx) {
                        products = products + infoBean.getName();

                    }
                    MyToast.show("换购商品" + products + "库存不足，请重新到换购界面修改后再提交");
                    return;
                }
                // A prescription item among items from several companies blocks checkout; only
                // items checked before any 代煎 break count here.
                if (openChufang && invalidNumber) {
                    Toast.makeText(activity, "订单里面有处方药，不能多店铺结算", Toast.LENGTH_LONG).show();
                    return;
                }
                // The 代煎 item becomes the only chosen item in the whole tree, matched by id, and
                // store and user flags are left as they are. The redraw and message 1 refresh the
                // list, totals and layout, and the user must press settle again.
                if (daiShaOi != null) {
                    for (UserBean userBean : userProductBeanList) {
                        List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
                        for (TbAdminBean tbAdmin : tbAdmins) {
                            List<OrderItemBean> orderItemList = tbAdmin.getOrderItemList();
                            for (OrderItemBean oi : orderItemList) {
                                if (oi.getId() == daiShaOi.getId()) {
                                    oi.setChosed(true);
                                    continue;
                                }
                                oi.setChosed(false);
                            }
                        }
                    }

                    updateRecyclerView();

                    handler.sendEmptyMessage(1);
                    Toast.makeText(activity, "代煎药品只能单独下单核算", Toast.LENGTH_LONG).show();
                    return;
                }
                // Store references are cleared on each item and its product before the list is
                // handed to the payment screen. These are the same objects as in the cart tree, so
                // they lose their store link there too.
                for (OrderItemBean oi : newOrderItemList) {
                    oi.setTbAdmin(null);
                    oi.getProduct().setTbAdmin(null);
                }
                // Passes totalPrice as last computed by statistics, which is the server total when
                // the count request has succeeded.
                OrderPayManageActivity.actionStart(activity, 0, newOrderItemList, app.getUserInfo(),0,totalPrice,1,0);
                // Only the select-all box is reset; the chosen items stay chosen.
                ck_all.setChecked(false);
            }
        });

        // Collects every chosen item and asks for confirmation before deleting them on the server;
        // if nothing is chosen a toast is shown. The negative button just closes the dialog.
        pro_del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<OrderItemBean> delOrderItemList = new ArrayList<>();
                if (userProductBeanList.size() > 0) {
                    for (UserBean userBean : userProductBeanList) {
                        List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
                        for (TbAdminBean tbAdmin : tbAdmins) {
                            List<OrderItemBean> orderItemList = tbAdmin.getOrderItemList();
                            for (OrderItemBean oi : orderItemList) {
                                if (oi.getChosed()) {
                                    delOrderItemList.add(oi);
                                }
                            }
                        }
                    }
                }
                if (delOrderItemList.size() > 0) {
                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setMessage("您确定要将这些商品从购物车中移除吗？");
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "我再想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes the list as it was captured when the button was pressed.
                            deleteProducts(delOrderItemList);
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(activity, "您还没有选择商品哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shopcartToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        card_empty_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts EventOfBackHome carrying this activity, for a subscriber to return to the
                // home screen.
                EventOfBackHome homeEvent = new EventOfBackHome();
                homeEvent.currentActivity = activity;
                EventBus.getDefault().post(homeEvent);
            }
        });

        // The toolbar's right text toggles between buy and edit mode.
        shopcartToolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEdit();
            }
        });

        seeCountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a count result exists, i.e. when no item is chosen, in edit
                // mode, or before or after a failed count request.
                if (shopcartCount != null) {
                    showMongo(true);
                    if (showFullTip) {
                        fullTipLy.setVisibility(View.GONE);
                    }
                    // measure(0, 0) passes unspecified specs, so the measured height is the
                    // layout's natural height; the popup is lifted by that height plus the
                    // navigation bar, minus 20 px, and the full-reduction tip is hidden while it
                    // is open.
                    edit_layout.measure(0, 0);
                    int mHeight = edit_layout.getMeasuredHeight();
                    OrderDiscountDetailPopup popup = new OrderDiscountDetailPopup(app, activity, shopcartCount);
                    popup.showAtLocation(edit_layout, Gravity.BOTTOM, 0, mHeight + navigationBarHeight - 20);
                    // Dismissing hides the overlay and brings back the full-reduction tip only if
                    // the last count showed one.
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showMongo(false);
                            if (showFullTip) {
                                fullTipLy.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets up a vertical list whose adapter shares userProductBeanList and reports every tap
     * through the listener below; each callback indexes the tree by user, store and item
     * positions, so those positions must match the current list.
     */
    private void initProductListView() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cardProductsRV.setLayoutManager(manager);

        shopCartUserAdapter = new ItemShopCartUserAdapter(activity, userProductBeanList);
        shopCartUserAdapter.setLoginUser(app.getUserInfo());
        shopCartUserAdapter.setItemShopcartUserClickListener(new ItemShopCartUserAdapter.ItemShopcartUserClickListener() {
            //级联勾选状态
            //是否选中
//                1，全选
//                2，取消全选
//                2，用户全选后所有商户也要勾中显
//                3，商户全选后所有该商户的所有商品也要勾中显示
//                4，商户取消全选后所有商品取消显示
//                5，商品余量>0时才可勾中
//                6，切换购物车所在登录用户
            @Override
            public void OnClickUserChangeListener(UserBean clickUserBean) {
                // Switching user logs in again with the stored password passed through
                // CommonUtil.convertMD5. Approved accounts (audit type 1) restart MainActivity in
                // a cleared task, others go to the registration state screen; both paths finish
                // this activity.
                String md5Pwd = CommonUtil.convertMD5(clickUserBean.getPassword());
                app.userLogin(activity, clickUserBean.getUsername(), md5Pwd, 1, 0, app.getYqrUid(), new LoginCallback() {
                    @Override
                    public void success(UserBean resultBean, String token) {
                        if (resultBean.getAudittype() == 1) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, RegisterState_Activity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        }
                    }

                    @Override
                    public void failed(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, MainLoginActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void error(String msg) {
                        Toast.makeText(activity, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void OnUserCheckListener(boolean isCheck, int userPosition) {
                // Cascades the user's state to all its stores and items with no price or stock
                // checks, then re-derives the select-all box.
                userSelect(isCheck, userPosition);

                allSelect();

                updateRecyclerView();
            }

            @Override
            public void OnClickStoreListener(TbAdminBean bean, int position) {
                // Store pages open only when the application is not in single-store mode.
                if (!app.isSinglestore()){
                    StoreMainActivity.actionStart(activity,app.getUserInfo(),bean.getId());
                }
            }

            @Override
            public void OnClickItemViewListener(int userPosition, int storePosition, int productPosition) {
                // Opens the product detail and clears the select-all box; item choices stay as
                // they were.
                OrderItemBean itemBean = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList().get(productPosition);
                ProductManageActivity.actionStartToProductDetail(activity, app.getUserInfo(), 0, itemBean.getProduct());
                ck_all.setChecked(false);
            }

            @Override
            public void OnCheckStoreListener(boolean isCheck, int userPosition, int storePosition) {//商家勾选监听  ui
//                2，用户全选后所有商户也要勾中显
//                3，商户全选后所有该商户的所有商品也要勾中显示
//                4，商户取消全选后所有商品取消显示
//                5，商品余量>0时才可勾中

                userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).setChosed(isCheck);

                // The store flag is set first, then items are filled one by one. In edit mode
                // every item is chosen. In buy mode only unchosen items with a valid price,
                // positive quantity, on-sale state 1 and enough stock are chosen, and a stock
                // shortfall shows a toast. Unchecking clears every item.
                List<OrderItemBean> orderItemList = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList();

                if (isCheck) {
                    for (OrderItemBean orderItemBean : orderItemList) {
                        if (editPro){
                            orderItemBean.setChosed(true);
                        }else{
                            float repertory = orderItemBean.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, app.getUserInfo().getUseStockRegion());
                            float discountPrice = orderItemBean.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                            if (discountPrice >= 0.001) {
                                if (!orderItemBean.getChosed()){
                                    if (orderItemBean.getNumber() > 0 && orderItemBean.getProduct().getState()==1){
                                        if (orderItemBean.getNumber() <= repertory) {
                                            orderItemBean.setChosed(true);
                                        } else {
                                            MyToast.show(orderItemBean.getProduct().getName() + "库存不足啦！");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (OrderItemBean orderItemBean : orderItemList) {
                        if (orderItemBean.getChosed()) {
                            orderItemBean.setChosed(false);
                        }
                    }
                }
                // Only the user flag is re-derived from the store flags; the store flag keeps the
                // tapped value whatever the item checks decided.
                checkStoreSelect(userPosition);

                allSelect();

                updateRecyclerView();
            }

            @Override
            public void OnItemCheckListener(boolean isCheck, int userPosition, int storePosition, int productPosition) {//商品勾选监听  ui
                // In buy mode, checking an item needs a valid price, a quantity above 0 and within
                // stock, and on-sale state 1; otherwise the item is forced unchosen with a toast.
                // Unchecking, and any change in edit mode, is applied directly.
                OrderItemBean itemBean = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList().get(productPosition);
                if (isCheck && !editPro){
                    float repertory = itemBean.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, app.getUserInfo().getUseStockRegion());
                    float discountPrice = itemBean.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                    if (discountPrice >= 0.001 && itemBean.getNumber() > 0
                            && itemBean.getNumber() <= repertory && itemBean.getProduct().getState() == 1) {
                        itemBean.setChosed(isCheck);
                    } else {
                        Toast.makeText(activity, itemBean.getProductname() + "库存不足或已下架", Toast.LENGTH_SHORT).show();
                        itemBean.setChosed(false);
                    }
                }else{
                    itemBean.setChosed(isCheck);
                }
                // 级联检查
                checkProductSelect(userPosition, storePosition);

                //如果全选，全选状态
                allSelect();

                // The store and user flags and the select-all box are re-derived before this
                // redraw, which also recomputes totals.
                updateRecyclerView();
            }

            @Override
            public void OnAddProductNum(int userPosition, int storePosition, int productPosition, UserBean userBean) {
                // Audit type -5 is treated as not logged in and blocks quantity changes.
                if (app.getUserInfo().getAudittype() == -5){
                    Toast.makeText(activity,"您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                OrderItemBean itemBean = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList().get(productPosition);

                // The next quantity comes from ShopCartService.addCartNumber using the current
                // quantity and the minimum buy number; the flag blocks further plus or minus taps
                // until the server answers.
                if (!isModifyNum) {
                    isModifyNum = true;
                    float currentNum = itemBean.getNumber();
                    float minBuyNum = itemBean.getMinnumber();

                    float num = ShopCartService.getInstance().addCartNumber(currentNum, minBuyNum);
                    modifyCartNum(userBean, itemBean, num);
                }
            }

            @Override
            public void OnDecreaseProductNum(int userPosition, int storePosition, int productPosition, UserBean userBean) {
                OrderItemBean itemBean = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList().get(productPosition);
                float currentNum = itemBean.getNumber();
                float minBuyNum = itemBean.getMinnumber();

                if (!isModifyNum) {
                    isModifyNum = true;
                    // Decreasing is allowed only above the minimum buy number. At or below it, the
                    // flag is released at once and a message shows the lowest quantity: 1 under
                    // sale price type 1, the minimum buy number otherwise.
                    if (currentNum > minBuyNum) {
                        float num = ShopCartService.getInstance().reduceCartNumber(currentNum, minBuyNum);
                        modifyCartNum(userBean, itemBean, num);
                    } else {
                        isModifyNum = false;
                        float minNum = 1;
                        if (app.getSalePriceType() != 1) {
                            minNum = minBuyNum;
                        }
                        MyToast.show("商品数量不能小于" + minNum);
                    }
                }
            }

            @Override
            public void OnModifyProductNum(float num, int userPosition, int storePosition, int productPosition, UserBean userBean) {
                OrderItemBean itemBean = userProductBeanList.get(userPosition).getTbAdmins().get(storePosition).getOrderItemList().get(productPosition);
                // Typed quantities go straight to modifyCartNum without checking or setting
                // isModifyNum.
                modifyCartNum(userBean, itemBean, num);
            }

            @Override
            public void onClickToExchange(OrderItemBean oi, int userPosition, int storePosition, int productPosition) {
                // Opens the exchange-item screen for this cart line by its id.
                ProductManageActivity.actionStartToExchangeItems(activity, oi.getId());
            }

            @Override
            public void OnClickExchangeProduct(OrderItemBean item) {
                ProductManageActivity.actionStartToProductDetail(activity, app.getUserInfo(), 0, item.getProduct());
            }

            @Override
            public void onSlideDeleteListener(OrderItemBean orderItemBean,int userPosition, int storePosition) {
                List<OrderItemBean> delOrderItemList = new ArrayList<>();
                delOrderItemList.add(orderItemBean);
                deleteProducts(delOrderItemList);
            }
        });
        cardProductsRV.setAdapter(shopCartUserAdapter);
    }

    /**
     * Reloads the cart from the server and rebuilds userProductBeanList in place. Items whose id
     * matches any entry in selectItemList are chosen again, so a caller can keep a selection
     * across the reload; null skips this step.
     */
    public void updateShopCart(List<OrderItemBean> selectItemList) {
        ck_all.setChecked(false);
        // The loading dialog opened here is closed on every success and error path.
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        // In branch-store mode the server returns a list of users, each with their stores.
        // Otherwise it returns stores only, and they are attached to the constructor's user, which
        // becomes the only entry.
        if (app.isBranchstore()){
            HttpDataRequest.getUserShopcartProducts(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int id) {
                    JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                    if (jsonData.getState() == 1) {
                        userProductBeanList.clear();
                        List<UserBean> userItem = JSON.parseArray(jsonData.getData(), UserBean.class);
                        userProductBeanList.addAll(userItem);
                        // Every loaded item is compared with every passed item by id; store and
                        // user flags are not re-derived.
                        if (selectItemList != null) {
                            for (UserBean userBean : userProductBeanList) {
                                List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
                                for (TbAdminBean tbAdminBean : tbAdmins) {
                                    List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                                    for (OrderItemBean oi1 : orderItemList) {
                                        for (OrderItemBean oi : selectItemList) {
                                            if (oi1.getId() == oi.getId()) {
                                                oi1.setChosed(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        // Redraw and totals are queued on handler2 first; then message 0 or 1
                        // picks the empty or filled layout from the number of users received.
                        ShopcartView.this.updateRecyclerView();
                        if (userItem.size() < 1) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // A non-success state keeps the old list and shows the server's message.
                        Toast.makeText(activity, jsonData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception error, int id) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    Toast.makeText(activity, "网络连接出错，请检查网络配置", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            HttpDataRequest.getShopcartProducts(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int id) {
                    JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                    if (jsonData.getState() == 1) {
                        userProductBeanList.clear();
                        List<TbAdminBean> tbAdmins = JSON.parseArray(jsonData.getData(), TbAdminBean.class);

                        // The constructor's user object is reused with its stores replaced, so the
                        // same instance is shown after every reload.
                        user.setTbAdmins(tbAdmins);
                        userProductBeanList.add(user);



                        if (selectItemList != null) {
                            for (UserBean userBean : userProductBeanList) {
                                List<TbAdminBean> tbAdminList = userBean.getTbAdmins();
                                for (TbAdminBean tbAdminBean : tbAdminList) {
                                    List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                                    for (OrderItemBean oi1 : orderItemList) {
                                        for (OrderItemBean oi : selectItemList) {
                                            if (oi1.getId() == oi.getId()) {
                                                oi1.setChosed(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                        ShopcartView.this.updateRecyclerView();
                        // Emptiness is judged by the number of stores here, since the one user is
                        // always added.
                        if (tbAdmins.size() < 1) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        Toast.makeText(activity, jsonData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception error, int id) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    Toast.makeText(activity, "网络连接出错，请检查网络配置", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Deletes the given lines on the server. Only on success does it remove them locally by id,
     * prune stores and users left empty, update the layout, and post each product's cart count as
     * 0. Failure keeps the tree and shows a toast.
     */
    private void deleteProducts(List<OrderItemBean> delOrderItemList) {
        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        HttpDataRequest.deleteShopcartProduct(app.getUserInfo().getId(), delOrderItemList, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                if (jsonData.getState() == 1) {
                    // Success always leaves edit mode; the handler message below redraws the
                    // toolbar and buttons for buy mode.
                    editPro = false;
                    //子商品移除对应用户数据内存引用
                    Iterator<UserBean> userIterator = userProductBeanList.iterator();
                    // For each deleted line, every store of every user is scanned and items with a
                    // matching id are removed, then that user's emptied stores are dropped; users
                    // with no stores left are removed in a final pass.
                    for (OrderItemBean item : delOrderItemList) {
                        for (UserBean user : userProductBeanList) {
                            Iterator<TbAdminBean> adminIterator = user.getTbAdmins().iterator();
                            for (TbAdminBean tbAdminBean : user.getTbAdmins()) {
                                Iterator<OrderItemBean> itemInter = tbAdminBean.getOrderItemList().iterator();
                                while (itemInter.hasNext()) {
                                    OrderItemBean temp = itemInter.next();
                                    if (temp.getId() == item.getId()) {
                                        itemInter.remove();
                                    }
                                }
                            }
                            while (adminIterator.hasNext()) {
                                TbAdminBean admin = adminIterator.next();
                                if (admin.getOrderItemList().size() == 0) {
                                    adminIterator.remove();
                                }
                            }
                        }
                    }
                    while (userIterator.hasNext()) {
                        UserBean user = userIterator.next();
                        if (user.getTbAdmins().size() == 0) {
                            userIterator.remove();
                        }
                    }


                    ShopcartView.this.updateRecyclerView();
                    // Message 0 shows the empty page when no user is left.
                    if (userProductBeanList.size() < 1) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                    // Each event product carries only the deleted line's product id and a cart
                    // number of 0, and the event is tagged with update type cartnum.
                    List<ProductInfoBean> products = new ArrayList<>();
                    for (OrderItemBean i : delOrderItemList) {
                        ProductInfoBean p = new ProductInfoBean();
                        p.setId(i.getPid());
                        p.setCartNumber(0.f);
                        products.add(p);
                    }
                    EventOfUpdateProduct updateProductEvent = new EventOfUpdateProduct();
                    updateProductEvent.products = products;
                    updateProductEvent.updateType = "cartnum";
                    EventBus.getDefault().post(updateProductEvent);

                } else {
                    Toast.makeText(activity, "购物车删除失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception error, int id) {
                Toast.makeText(activity, "购物车删除失败", Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Sends the new quantity for the line's product through ShopCartService and, on success, keeps
     * the quantity the server returned, which may differ from num. Every outcome clears
     * isModifyNum.
     */
    private void modifyCartNum(UserBean user, OrderItemBean item, float num) {
        if (app.getUserInfo().getAudittype() == -5){
            isModifyNum = false;
            Toast.makeText(activity,"您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
            return;
        }

        LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, item.getProduct(), num, 0, 0, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                // The server's cart quantity overwrites the local one before the redraw recomputes
                // totals.
                item.setNumber(data.getCartOrderitem().getNumber());

                ShopcartView.this.updateRecyclerView();

                isModifyNum = false;
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String rebalanceNum) {
                MyToast.show(msg);
                if (msg.contains("库存") || msg.contains("限购")) {
                    TextUtils.isEmpty(rebalanceNum);
                }
                // Failures and errors show the message and leave the local quantity unchanged.
                isModifyNum = false;
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                MyToast.show(msg);
                isModifyNum = false;
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Sets the mode flag only; the toolbar and buttons follow it on the next message to handler.
     */
    public void setEditPro(boolean editPro){
        this.editPro = editPro;
    }

    /**
     * Toggles edit mode and swaps the bottom bar between the settle and delete buttons.
     */
    private void showEdit() {
        this.editPro = !this.editPro;
        if (editPro){
            shopcartToolBar.setRightButtonText("完成");
            shopcartToolBar.setRightTextColor(Color.parseColor("#ca2020"));
            settle_ly.setVisibility(View.GONE);
            pro_settle.setVisibility(View.GONE);
            pro_del.setVisibility(View.VISIBLE);
            // The full-reduction tip is hidden in edit mode; it returns when a later count shows
            // it.
            fullTipLy.setVisibility(View.GONE);
        }else{
            shopcartToolBar.setRightButtonText("编辑");
            shopcartToolBar.setRightTextColor(Color.WHITE);
            settle_ly.setVisibility(View.VISIBLE);
            pro_settle.setVisibility(View.VISIBLE);
            pro_del.setVisibility(View.GONE);

            //取消勾选库存不足的商品
            for (UserBean userBean : userProductBeanList) {
                // Leaving edit mode unchooses any chosen item whose quantity exceeds its region
                // stock, since edit mode lets any item be chosen. Price and on-sale state are not
                // rechecked, and store, user and select-all flags are left as they are.
                List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
                for (TbAdminBean tbAdminBean : tbAdmins) {
                    List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                    for (OrderItemBean i : orderItemList) {
                        if (i.getChosed()){
                            float regionStock = i.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, app.getUserInfo().getUseStockRegion());
                            if (regionStock<i.getNumber()){
                                i.setChosed(false);
                            }
                        }
                    }
                }
            }
            //更新数据显示
            updateRecyclerView();
        }
    }

    /**
     * All redraws go through handler2, so totals and the adapter refresh in one deferred step;
     * several calls queue several messages, and each one runs statistics and its count request.
     */
    private void updateRecyclerView() {
        handler2.sendEmptyMessage(1);
    }

    /**
     * Applies status to every user, store and item, touching only entries whose flag differs.
     * Users and stores take status unconditionally. When choosing in buy mode, items need a valid
     * price, positive quantity, on-sale state 1 and enough stock, with a toast only for the stock
     * case; unchoosing, or anything in edit mode, applies directly.
     */
    private void allCheckBoxChange(boolean status) {
        for (UserBean u : userProductBeanList) {
            // For status true this is true for unchosen entries; for status false it is true for
            // chosen ones.
            boolean ut = status ? !u.isChose() : u.isChose();
            if (ut) {
                u.setChose(status);
            }
            for (TbAdminBean a : u.getTbAdmins()) {
                boolean at = status ? !a.isChosed() : a.isChosed();
                if (at) {
                    a.setChosed(status);
                }
                for (OrderItemBean i : a.getOrderItemList()) {
                   boolean it = status ? !i.getChosed() : i.getChosed();
                   if (it){
                       if (status && !editPro){
                           float repertory = i.getProduct().getRegionStock(app.getBasicCompanyID(), checkStock, limitStock, app.getUserInfo().getUseStockRegion());
                           float discountPrice = i.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                           if (discountPrice>=0.001) {
                               if (i.getNumber() > 0 && i.getProduct().getState() == 1) {
                                   if (i.getNumber() <= repertory) {
                                       i.setChosed(status);
                                   } else {
                                       MyToast.show(i.getProduct().getName() + "库存不足啦！");
                                   }
                               }
                           }
                       }else{
                           i.setChosed(status);
                       }
                   }
                }
            }
        }
    }

    /**
     * Sets the user flag and copies it to all its stores and items, without any price or stock
     * checks.
     */
    private void userSelect(boolean isChecked, int userPosition) {
        UserBean userBean = userProductBeanList.get(userPosition);
        userBean.setChose(isChecked);
        if (userBean.isChose()) {
            List<TbAdminBean> tbAdminList = userBean.getTbAdmins();
            for (TbAdminBean tbAdminBean : tbAdminList) {
                tbAdminBean.setChosed(true);
                List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                for (OrderItemBean orderItemBean : orderItemList) {
                    orderItemBean.setChosed(true);
                }
            }
        } else {
            List<TbAdminBean> tbAdminList = userBean.getTbAdmins();
            for (TbAdminBean tbAdminBean : tbAdminList) {
                tbAdminBean.setChosed(false);
                List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                for (OrderItemBean orderItemBean : orderItemList) {
                    orderItemBean.setChosed(false);
                }
            }
        }
    }

    /**
     * Checks the select-all box exactly when the chosen item count equals the total item count; an
     * empty cart gives 0 of 0, so the box is checked.
     */
    private void allSelect() {
        int selectProductCount = 0;
        int allProductSize = 0;
        for (UserBean userBean : userProductBeanList) {
            List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
            for (TbAdminBean tbAdminBean : tbAdmins) {
                int itemSize = tbAdminBean.getOrderItemList().size();
                allProductSize += itemSize;
                List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                for (OrderItemBean oi : orderItemList) {
                    if (oi.getChosed()) {
                        selectProductCount++;
                    }
                }
            }
        }

        if (allProductSize == selectProductCount) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }


    /**
     * Re-derives the store flag from its items. If all are chosen, the store is checked and the
     * user is then re-derived; if any is unchosen, both the store and the user are cleared
     * directly. A store with no items counts as all chosen.
     */
    private void checkProductSelect(int userPosition, int storePosition) {
        UserBean user = userProductBeanList.get(userPosition);
        TbAdminBean tbAdminBean = user.getTbAdmins().get(storePosition);
        int selectCount = 0;
        List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
        for (OrderItemBean oi : orderItemList) {
            if (oi.getChosed()) {
                selectCount++;
            }
        }
        Logger.i(tbAdminBean.getFullname() + " 选择了" + selectCount + "件商品");
        if (selectCount == tbAdminBean.getOrderItemList().size()) {
            tbAdminBean.setChosed(true);
            checkStoreSelect(userPosition);
        } else {
            tbAdminBean.setChosed(false);
            user.setChose(false);
        }
    }

    /**
     * Checks the user only when every store is chosen; a user with no stores counts as fully
     * chosen.
     */
    private void checkStoreSelect(int userPosition) {
        UserBean user = userProductBeanList.get(userPosition);
        List<TbAdminBean> tbAdmins = user.getTbAdmins();
        int selectStoreCount = 0;
        for (TbAdminBean tbAdminBean : tbAdmins) {
            if (tbAdminBean.isChosed()) {
                selectStoreCount++;
            }
        }
        if (selectStoreCount == user.getTbAdmins().size()) {
            user.setChose(true);
        } else {
            user.setChose(false);
        }
    }

    /**
     * Counts chosen items across the whole tree and returns that count.
     */
    private int allProductSelect(int i) {
        int allSelectCount = 0;
        for (UserBean userBean : userProductBeanList) {
            List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
            for (TbAdminBean tbAdminBean : tbAdmins) {
                List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                for (OrderItemBean oi : orderItemList) {
                    if (oi.getChosed()) {
                        allSelectCount++;
                    }
                }
            }
        }
        return allSelectCount;
    }

    /**
     * Recomputes the selection totals from the tree and then refines them with the server. The
     * local sum sets totalPrice and totalCount; when items are chosen outside edit mode, a count
     * request replaces the total and fills the discount, tip and detail data. It runs from
     * handler2 after every redraw request.
     */
    public void statistics() {
        // The price is visible only to a logged-in user with audit type 1.
        if (app.getUserInfo() != null && 1 == app.getUserInfo().getAudittype()) {
            pro_show_price.setVisibility(View.VISIBLE);
        }else{
            pro_show_price.setVisibility(View.GONE);
        }
        //所有已选商品的统计
        totalCount = 0;
        totalPrice = 0.f;
        // Cleared first so the detail link does nothing until this run's count returns.
        shopcartCount = null;
        List<OrderItemBean> selectItemList = new ArrayList<>();
        for (UserBean userBean : userProductBeanList) {
            List<TbAdminBean> tbAdmins = userBean.getTbAdmins();
            for (TbAdminBean tbAdminBean : tbAdmins) {
                List<OrderItemBean> orderItemList = tbAdminBean.getOrderItemList();
                for (OrderItemBean i : orderItemList) {
                    if (i.getChosed()) {
                        float itemNumber = i.getNumber();
                        selectItemList.add(i);
                        totalCount += itemNumber;
                        float product_price = i.getProduct().getDiscountPrice(app.getSalePriceType(),app.getScalenumber());
                        float item_price = product_price * itemNumber;
                        // FloatUtil.add accumulates line totals; e.g. 10.5 × 2 and 4 × 3 give 33
                        // with a count of 5. This local total is displayed only if the count
                        // request fails.
                        totalPrice = FloatUtil.add(totalPrice, item_price);
                    }
                }
            }
        }
        //显示商品总额

        if (selectItemList.size() > 0 && !editPro) {
            // Shows the number of chosen lines, not the sum of their quantities.
            selectNumTv.setText("已选"+selectItemList.size()+"件，");
            selectNumTv.setVisibility(View.VISIBLE);
            // The request sends the chosen lines and the user id; the loading dialog is closed on
            // both success branches and on error.
            LoadingDialogUtil.getInstance().showLoadingDialog(activity, R.drawable.loading);
            HttpDataRequest.countShopcartData(selectItemList, app.getUserInfo().getId(), 0, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int id) {

                    JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                    if (jsonData.getState() == 1) {
                        if (jsonData.getData() != null) {
                            shopcartCount = JSON.parseObject(jsonData.getData(), ShopcartCount.class);
                            // The server total, formatted with the application's scale number,
                            // replaces the local sum and is what settle passes on.
                            totalPrice = CommonUtil.formatPrice(shopcartCount.getTotalMoney(), app.getScalenumber());
                            // The shown saving is the server's discount plus its coupon total.
                            discountPrice = shopcartCount.getDiscountPrice() + shopcartCount.getCouponTotalPrice();
                            // The full-reduction tip shows only when both the label and the tip
                            // text are non-empty.
                            if (!TextUtils.isEmpty(shopcartCount.getFullLabel()) && !TextUtils.isEmpty(shopcartCount.getFullTip())) {
                                fullLabelTv.setText(shopcartCount.getFullLabel());
                                fullTipTv.setText(shopcartCount.getFullTip());
                                fullTipLy.setVisibility(View.VISIBLE);
                                showFullTip = true;
                            } else {
                                fullTipLy.setVisibility(View.GONE);
                                showFullTip = false;
                            }

                            if (totalPrice != 0) {
                                pro_show_price.setPriceText(totalPrice);
                            } else {
                                pro_show_price.setPriceText(0.f);
                            }

                            // The saving line and its detail link appear only for a non-zero
                            // saving.
                            if (discountPrice != 0) {
                                pro_discount_price.setPriceTextWithDes("优惠减 ", discountPrice);
                                pro_discount_price.setVisibility(View.VISIBLE);
                                seeCountDetail.setVisibility(View.VISIBLE);
                            } else {
                                pro_discount_price.setVisibility(View.GONE);
                                seeCountDetail.setVisibility(View.GONE);
                            }
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    } else {
                        // A literal 0 duration equals Toast.LENGTH_SHORT.
                        Toast.makeText(activity, jsonData.getErrmsg(), 0).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                }

                @Override
                public void error(Call call, Exception error, int id) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    // On a network error the locally summed total is shown without any discount.
                    pro_show_price.setPriceText(totalPrice);
                    pro_discount_price.setVisibility(View.GONE);
                    seeCountDetail.setVisibility(View.GONE);
                    Toast.makeText(activity, "网络连接出错，请检查网络配置", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With nothing chosen, or in edit mode, the bar shows 0 and hides the saving, detail
            // link, tip and selected count, while totalPrice still holds the local sum.
            pro_show_price.setPriceText(0.0f);
            pro_discount_price.setVisibility(View.GONE);
            seeCountDetail.setVisibility(View.GONE);
            fullTipLy.setVisibility(View.GONE);
            selectNumTv.setVisibility(View.GONE);
        }
    }
}
