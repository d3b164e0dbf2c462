/*
 * Binds home-page product rows showing name, origin, packaging, spec, and a price computed from
 * the app's sale-price type and scale number. The add-to-cart icon checks the set user, the
 * listing state and the regional stock, then opens a confirmation popup. On confirmation it posts
 * the chosen quantity through ShopCartService while a loading dialog is shown. On success the
 * row's cart count is updated and only that row is redrawn; taps on the row go to the
 * ItemProductClickListener.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.popup.ProductConfirmPopup;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 首页商品适配器
 */
public class ItemHomeProductListAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * Set through setUser; while it is null, the add-to-cart icon does nothing.
     */
    private UserBean user;

    public ItemHomeProductListAdapter(Context mContext, List<ProductInfoBean> mData) {
        super(mContext, mData);
    }

    private ItemProductClickListener itemProductClickListener;

    public void setItemProductClickListener(ItemProductClickListener itemProductClickListener) {
        this.itemProductClickListener = itemProductClickListener;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {

        TextView pList_name = (TextView) holder.getView(R.id.pList_name);
        TextView pList_area = (TextView) holder.getView(R.id.pList_area);
        TextView pList_package = (TextView) holder.getView(R.id.pList_package);//包装
        TextView pList_norm = (TextView) holder.getView(R.id.pList_norm);//规格
        PriceTextView pList_price = (PriceTextView) holder.getView(R.id.pList_price);//价格
        ImageView pList_priceIcon = (ImageView) holder.getView(R.id.pList_priceIcon);//特惠标签

        PriceTextView pList_costPrice = (PriceTextView) holder.getView(R.id.pList_costPrice);//进货价

        ImageView pList_addCart = (ImageView) holder.getView(R.id.pList_addCart);//添加购物车


        pList_name.setText(data.getName());
        pList_area.setText(data.getProductionarea());

        // The unit appears with the price only when the sale-price type is 0 and the app's
        // pricecompany flag is set; every other type shows no unit.
        boolean isCompanyPrice = false;
        if (getApp().getSalePriceType() == 0) {
            isCompanyPrice = getApp().isPricecompany();
        }
        pList_package.setText(data.getVisPacknorms(getApp().getPackshowName()));
        pList_norm.setText(data.getGuige());
        pList_price.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()),
                data.getCompany(), isCompanyPrice);
        int resuetCode;
        if (data.getCostprice() == 0) {//成本价不存在
            resuetCode = 0;
        } else {
            resuetCode = Float.compare(data.getCostprice(), data.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()));
        }
        // Both views are hidden on every bind, so a recycled row never shows them.
        pList_priceIcon.setVisibility(View.GONE);
        pList_costPrice.setVisibility(View.GONE);

        // Read once per bind and captured for the click handler.
        final boolean limitStock = getApp().isLimitStock();
        //点击添加进购物车
        pList_addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    return;
                }
                // Stock is computed at click time from the company id, the stock-check flags and
                // the user's stock region, so changes made after binding are seen.
                final float regionStock = data.getRegionStock(getApp().getBasicCompanyID(), getApp().isCheckStock(), limitStock, user.getUseStockRegion());
                // Delisting (state 0) is checked before stock, and either condition stops the flow
                // before the popup opens.
                if (data.getState() == 0) {//已下架
                    Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    return;
                } else if (regionStock <= 0) {//没库存
                    Toast.makeText(mContext, "库存不足，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ProductConfirmPopup productConfirmPopup = new ProductConfirmPopup(mContext, data, user, 0);//弹窗显示
                // The popup is anchored at the bottom, raised by the navigation bar height.
                productConfirmPopup.showAtLocation(pList_name, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
                productConfirmPopup.setPopupClickListener(new ProductConfirmPopup.ProductPopupClickListener() {
                    @Override
                    public void OnClickConfirmListener(final ProductInfoBean productInfoBean, float number) {

                        // An audittype of -5 is treated as not logged in: a toast is shown, no
                        // request is sent and the popup stays open.
                        if (user.getAudittype() == -5) {
                            Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                        } else {//已登录
                            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

                            // The popup's product and chosen number are sent, while the result is
                            // written back to the row's own bean.
                            ShopCartService.getInstance().addProductCart(user, productInfoBean, number, 0, 0, true, new CartCallBack() {
                                @Override
                                public void success(AddCartData addCartData) {

                                    MyToast.show("加入购物车成功");
                                    // Store the server's cart quantity on the bound bean and
                                    // redraw only this row.
                                    data.setCartNumber(addCartData.getCartOrderitem().getNumber());

                                    notifyItemChanged(position);
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    productConfirmPopup.dismiss();
                                    // Restore the window to full opacity after dismissing the
                                    // popup.
                                    CommonUtil.bgAlpha((Activity) mContext, 1f);
                                }

                                @Override
                                public void failed(String msg, String value) {

                                    // On failure or error the loading dialog closes but the popup
                                    // stays open. This branch shows the message, not the value.
                                    MyToast.show(msg);
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();

                                }

                                @Override
                                public void error(String errorMsg) {
                                    MyToast.show(errorMsg);
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });

                        }
                    }
                });

            }
        });

    }

    @Override
    public void itemViewClickListener(ProductInfoBean productInfoBean, int position) {
        // Only the product is passed on; the position is dropped.
        if (itemProductClickListener != null) {
            itemProductClickListener.OnItemClick(productInfoBean);
        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeproductlist;
    }

    public interface ItemProductClickListener {
        public void OnItemClick(ProductInfoBean productInfoBean);
    }
}
