/*
 * Binds flash-sale products: image, name, struck-through original price, discount price, an
 * out-of-stock badge and an add-cart button. Every price comes from ProductInfoBean accessors that
 * take the app's sale price type and scale number. Tapping add-cart runs addProductCart, which
 * needs a logged-in user, a product whose state is not 0 and stock of at least the minimum order
 * number before it calls ShopCartService. On success it stores the returned cart quantity on the
 * product and refreshes that row at its current index.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemActionMiaoshaAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * When null, rows show no stock badge and add-cart only shows a login prompt.
     */
    private UserBean user;
    public ItemActionMiaoshaAdapter(Context mContext, List<ProductInfoBean> mDatas) {
        super(mContext, mDatas);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actionmiaosha;
    }

    @Override
    public void convert(final BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {
        boolean showCompany = false;
        // The unit is shown next to the discount price only when the sale price type is 0 and the
        // app's isPricecompany flag is on.
        if(getApp().getSalePriceType() == 0 && getApp().isPricecompany()){
            showCompany = true;
        }
        ImageView itemTejiaProductImg = (ImageView) holder.getView(R.id.itemTejia_PImg);
        ImageView productNoStock = (ImageView)holder.getView(R.id.productNoStock);
        // Reset to hidden on every bind, because a recycled holder may still show the badge from
        // an earlier product.
        productNoStock.setVisibility(View.GONE);
        TextView itemTejiaProductName = (TextView) holder.getView(R.id.itemTejia_PName);
        PriceTextView originalPriceTv = (PriceTextView) holder.getView(R.id.itemTejia_oriPrice);
        PriceTextView discountPriceTv = (PriceTextView) holder.getView(R.id.itemTejia_PPrice);
        ImageView addCartIv = (ImageView)holder.getView(R.id.miaoshaAddCart);

        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),data.getFirstProductImageName(),itemTejiaProductImg,0);
        itemTejiaProductName.setText(data.getSyntheticalName(getApp().getPackshowName(),false));
        // The struck-through price is the larger of the original and the promote price. For
        // example, original 12.5 and promote 10 shows 12.5, while original 8 and promote 10 shows
        // 10.
        originalPriceTv.setPriceText(data.getOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber()).floatValue() > data.getPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber())? data.getOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber()).floatValue() : data.getPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber())
        );
        // The strike-through flag is ORed in so the paint's existing flags are kept.
        originalPriceTv.getPaint().setFlags(originalPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        discountPriceTv.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()), data.getCompany(),showCompany);

        // Adds the product's minimum order number, not one unit.
        addCartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入购物车
                 addProductCart(data,data.getMinnumber(),position);
            }
        });

        boolean isAllowLimintStock = getApp().isLimitStock();
        boolean isReadStock = getApp().isCheckStock();
        float stock = 0.0f;
        // Stock, and with it the badge, is checked only for a known user, because the region
        // choice comes from user.getUseStockRegion(); the badge appears when stock is 0 or less.
        if (user != null) {
             stock = data.getRegionStock(getApp().getBasicCompanyID(), isReadStock, isAllowLimintStock, user.getUseStockRegion());
            if (stock <= 0) {
                productNoStock.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks run in a fixed order: a null user or audittype -5 is treated as not logged in, then
     * state 0 is refused, then stock, before the loading dialog is shown.
     */
    private void addProductCart(final ProductInfoBean product, final float minNumber, final int pos) {
        //若没有登录，则只显示数据，不支持加入购物车
        if (user == null || user.getAudittype() == -5) {
            Toast.makeText(mContext,"您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isAllowLimintStock = getApp().isLimitStock();
        boolean isReadStock = getApp().isCheckStock();
        float stock = product.getRegionStock(getApp().getBasicCompanyID(), isReadStock, isAllowLimintStock, user.getUseStockRegion());

        if (product.getState() == 0) {
            Toast.makeText(mContext, "商品已下架，去看看其他商品吧！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stock must cover the minimum order; with minNumber 5, stock 3 is refused and stock 5
        // goes ahead.
        if (stock < minNumber) {
            Toast.makeText(mContext,"库存不足", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, product, minNumber, 0, 1, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                MyToast.show("加入购物车成功");
                product.setCartNumber(data.getCartOrderitem().getNumber());
                // The row is found by identity again instead of using the captured position,
                // because the list may have changed while the request was pending; a product no
                // longer in the list refreshes nothing.
                int currentPos = getmDatas().indexOf(product);
                if (currentPos >= 0) {
                    notifyItemChanged(currentPos);
                }
                // Each of the three callbacks closes the loading dialog opened before the request.
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }

            @Override
            public void failed(String message, String needservice) {
                MyToast.show(message);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                MyToast.show(msg);
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }
        });
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {

    }
}
