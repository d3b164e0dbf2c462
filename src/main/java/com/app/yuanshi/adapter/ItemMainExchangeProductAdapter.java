/*
 * Fills each exchange-product row with its image, name, sold count, unit price and a promotion
 * label picked by activity type, and gives the row an add-to-cart button. A tap runs
 * addProductCart, which checks the user passed to setUser before sending anything. It then shows a
 * loading dialog and calls ShopCartService. A success callback stores the returned cart quantity
 * on the product and rebinds that row. The user field is the only state shared between binding and
 * the cart request, so setUser must run before a tap can get past the login check.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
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
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * Function :兑换
 */
public class ItemMainExchangeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * Stays null until setUser is called, and a null user makes addProductCart stop with a login
     * toast.
     */
    UserBean user;

    public ItemMainExchangeProductAdapter(Context mContext, List<ProductInfoBean> mListData) {
        super(mContext, mListData);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_mainexchangeproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {
        ImageView shopImg, stockPic;
        shopImg = (ImageView) holder.getView(R.id.itemTejiaHor_PImg);
        stockPic = (ImageView) holder.getView(R.id.exchange_outstockPic);
        // Hidden at the start of every bind so that a recycled row never keeps the badge from a
        // previous product; it is shown again only by the stock check below.
        stockPic.setVisibility(View.GONE);
        TextView shopName, shopSale, tv_cuxiaoya, addCart, tv_fullreductionprice;
        shopName = (TextView) holder.getView(R.id.itemTejiaHor_PName);
        shopSale = (TextView) holder.getView(R.id.itemTejiaHor_PSaleDes);
        shopSale.setVisibility(View.GONE);
        PriceTextView shopPrice = (PriceTextView) holder.getView(R.id.itemTejiaHor_PPrice);
        tv_cuxiaoya = (TextView) holder.getView(R.id.discountLabel);
        tv_fullreductionprice = (TextView) holder.getView(R.id.ca_manjianTv);
        addCart = (TextView) holder.getView(R.id.tejia_addCart);
        // The unit is shown next to the price only when the sale price type is 0; for any other
        // type this flag stays false.
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), shopImg, 0);
        boolean limitStock = getApp().isLimitStock();
        boolean checkStock = getApp().isCheckStock();
        float showStock = data.showStock(getApp().getBasicCompanyID(), checkStock, limitStock, getApp().getUserInfo().getUseStockRegion(), getApp().getSalePriceType());
        // The badge appears only when stock checking is on and the computed stock is below 1, so
        // 0.5 shows it and 1 does not.
        if (getApp().isCheckStock()) {
            if (showStock < 1)
                stockPic.setVisibility(View.VISIBLE);
        }
        shopName.setText(data.getSyntheticalName(getApp().getPackshowName(), true));
        if (data.getSale() > 0) {
            shopSale.setVisibility(View.VISIBLE);
            // With a sale of 12 and a unit of 盒, the label reads 已售12盒.
            shopSale.setText("已售" + data.getSale() + data.getCompany());
        }

        shopPrice.setPriceTextWithCompany(data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()), data.getCompany(), pricecompany);
        // A missing activity type or an activity id of 0 means there is no promotion, so both
        // labels are hidden.
        if (data.getActivitytype() == null || data.getActivityid() == 0) {
            tv_fullreductionprice.setVisibility(View.GONE);
            tv_cuxiaoya.setVisibility(View.GONE);
        } else if (data.getActivitytype().equals(ActivityData.DISCOUNT)) {
            tv_cuxiaoya.setVisibility(View.VISIBLE);
            tv_fullreductionprice.setVisibility(View.GONE);
        } else if (data.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
            // A full-reduction activity with no details hides both labels instead of showing an
            // empty one.
            if (data.getActivityFullreduction() != null) {
                String fulldes = "";
                if (data.getActivityFullreduction().getFulldesContentList() != null && data.getActivityFullreduction().getFulldesContentList().size() > 0) {
                    // Entries are joined with ";" only between them, so ["a", "b"] becomes "a;b"
                    // with no trailing separator.
                    for (int i = 0; i < data.getActivityFullreduction().getFulldesContentList().size(); i++) {
                        String des = data.getActivityFullreduction().getFulldesContentList().get(i);
                        if (i < data.getActivityFullreduction().getFulldesContentList().size() - 1)
                            des += ";";
                        fulldes += des;
                    }
                    // A single entry gets the red frame, but a joined list of several entries is
                    // shown with no background.
                    if (data.getActivityFullreduction().getFulldesContentList().size() == 1) {
                        tv_fullreductionprice.setBackgroundResource(R.drawable.frame_red);
                    } else {
                        tv_fullreductionprice.setBackground(null);
                    }
                } else {
                    // A null or empty list falls back to the single description string, which
                    // always gets the red frame.
                    fulldes = data.getActivityFullreduction().getFulldesContent();
                    tv_fullreductionprice.setBackgroundResource(R.drawable.frame_red);
                }
                tv_fullreductionprice.setText(fulldes);
                tv_fullreductionprice.setVisibility(View.VISIBLE);
                tv_cuxiaoya.setVisibility(View.GONE);
            } else {
                tv_fullreductionprice.setVisibility(View.GONE);
                tv_cuxiaoya.setVisibility(View.GONE);
            }
        }

        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button always adds the product's minimum quantity, never a count chosen by
                // the user.
                addProductCart(data, data.getMinnumber(), position);
            }
        });
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
    }

    private void addProductCart(final ProductInfoBean product, float selectCount, final int position) {
        if (user == null) {
            Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // An audit type of -5 gets the same not-logged-in message as a null user, and any other
        // value except 1 is refused with the incomplete-or-unreviewed message.
        if (user.getAudittype() == -5) {
            Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (user.getAudittype() != 1) {
            Toast.makeText(mContext, "您的资料还未补充完全或者未审核，暂时无法提供该服务", Toast.LENGTH_SHORT).show();
            return;
        }


        // The dialog opens before the request, and each of the three callbacks closes it, so every
        // outcome clears the dialog.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, product, selectCount, 0, 1, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                MyToast.show("加入购物车成功");
                // The quantity returned by the server is written to the bean, and
                // notifyItemChanged rebinds the row at the position captured when it was bound.
                product.setCartNumber(data.getCartOrderitem().getNumber());
                notifyItemChanged(position);
                //在这里面将条目状态设置为已添加购物车
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String code) {
                // The server message is shown as it stands, and the code argument is not used.
                MyToast.show(msg);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                MyToast.show(msg);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
