/*
 * Binds each favorite row in a RecyclerView: it shows the wrapped product's image, name, spec,
 * current price, a price-drop note against the price stored when the item was collected, a
 * no-stock overlay and an activity label. Which price or limit views appear depends on app-wide
 * settings read through getApp(), such as the user's audit type, the sale price type and the stock
 * flags. All clicks go to one ItemCollectClickListener: the add-cart icon, the checkbox, and the
 * row itself. In edit mode a row tap toggles the selection instead of opening the product. The
 * setters only store flags, so rows already bound keep their old look until they are bound again.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.Favorite;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCollectProductAdapter extends BaseRecyclerViewAdapter<Favorite> {
    /**
     * Callbacks supplied by the host. The adapter never writes Favorite.isChose itself; it only
     * reports the state the user asked for, so the host must store it and refresh.
     */
    public interface ItemCollectClickListener {
        void OnClickCartListener(ProductInfoBean cartItem);
        void OnClickItemViewListener(ProductInfoBean cartItem,int position);
        void onClickCheckBoxListener(Favorite item,int position,boolean isChose);
    }
    private ItemCollectClickListener itemClickListener;
    /**
     * When true, each row shows its selection checkbox and a row tap reports a selection toggle
     * instead of opening the product.
     */
    private boolean isEditList;
    private boolean isChose;
    /**
     * Defaults to false, so the add-cart icon stays hidden until setShowAddcart(true) is called.
     * Number-limited products hide it regardless.
     */
    private boolean showAddcart;
    public ItemCollectProductAdapter(Context context, List<Favorite> mData) {
        super(context, mData);
    }

    public void setEditList(boolean editList) {
        isEditList = editList;
    }

    public void setItemClickListener(ItemCollectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowAddcart(boolean show) {this.showAddcart = show;}

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_collectproductview;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Favorite data, int position) {
        // The product is used unguarded throughout the bind, so every Favorite must carry one.
        ProductInfoBean cartItem = data.getProduct();

        TextView priceGoneTv = (TextView)holder.getView(R.id.priceGone);

        TextView limitTv = (TextView)holder.getView(R.id.limitTv);
        // Reset on every bind because holders are recycled; only the number-limited branch below
        // shows it again.
        limitTv.setVisibility(View.GONE);

        LinearLayout priceLy = (LinearLayout) holder.getView(R.id.priceLy);
        ImageView addCartIv = (ImageView) holder.getView(R.id.itemCollect_Addcart);

        // This is set before the price branch on purpose, because that branch hides the icon again
        // for number-limited products.
        if (showAddcart) {
            addCartIv.setVisibility(View.VISIBLE);
        } else {
            addCartIv.setVisibility(View.GONE);
        }

        // Order of precedence: a user whose audit type is not 1 sees the price-hidden text.
        // Otherwise a number-limited product hides the price and the cart icon and shows the limit
        // note. Otherwise the price is shown. With no user info, the first check is skipped.
        if (getApp().getUserInfo() != null && getApp().getUserInfo().getAudittype() != 1){
            priceLy.setVisibility(View.GONE);
            priceGoneTv.setVisibility(View.VISIBLE);
        } else if (cartItem.isNumberLimitBuy()){
            priceLy.setVisibility(View.GONE);
            priceGoneTv.setVisibility(View.GONE);

            addCartIv.setVisibility(View.GONE);
            limitTv.setVisibility(View.VISIBLE);
        } else {
            priceLy.setVisibility(View.VISIBLE);
            priceGoneTv.setVisibility(View.GONE);
        }

        // The company flag for the price text applies only when the sale price type is 0; any
        // other type passes false.
        boolean priceComany = false;
        if (getApp().getSalePriceType() == 0){
            priceComany = getApp().isPricecompany();
        }

        final CheckBox itemCollect_chose = holder.getView(R.id.itemCollect_chose);
        // Taken from the model on every bind so a recycled row never shows a stale check.
        if (data.isChose()){
            itemCollect_chose.setChecked(true);
        } else {
            itemCollect_chose.setChecked(false);
        }

        if (this.isEditList) {
            itemCollect_chose.setVisibility(View.VISIBLE);
        } else {
            itemCollect_chose.setVisibility(View.GONE);
        }
        ImageView productImg = holder.getView(R.id.itemCollect_productImg);
        ImageView noStockImg = holder.getView(R.id.itemCollect_productNoStock);
        noStockImg.setVisibility(View.GONE);
        TextView productNameTv = holder.getView(R.id.itemCollect_productName);
        TextView productNormTv = holder.getView(R.id.itemCollect_productNorm);

        PriceTextView productPriceTv = holder.getView(R.id.itemCollect_productPrice);
        TextView priceDownTv = holder.getView(R.id.itemCollect_priceDown);
        priceDownTv.setVisibility(View.GONE);

        LinearLayout activityLy = holder.getView(R.id.itemCollect_activityLy);
        activityLy.setVisibility(View.GONE);

        TextView discountLabel = holder.getView(R.id.discountLabel);
        discountLabel.setVisibility(View.GONE);
        TextView activityTitleTv = holder.getView(R.id.itemCollect_activityTitle);
        // A new listener is attached per bind and captures this row's data and position. It
        // reports the checkbox state after the tap, and it does nothing while no listener is set.
        itemCollect_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    isChose = itemCollect_chose.isChecked();
                    itemClickListener.onClickCheckBoxListener(data,position,itemCollect_chose.isChecked());
                }
            }
        });

        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),cartItem.getFirstProductImageName(),productImg,0);

        boolean limitStock = getApp().isLimitStock();
        boolean checkStock = getApp().isCheckStock();

        // Stock is looked up for the base company and the user's stock region, which is null when
        // there is no user info. A result of zero or less shows the no-stock overlay.
        boolean isLess = cartItem.getRegionStock(getApp().getBasicCompanyID(),checkStock ,limitStock, getApp().getUserInfo() == null ? null : getApp().getUserInfo().getUseStockRegion()) <= 0 ;

        if (isLess) {
            noStockImg.setVisibility(View.VISIBLE);
        }

        // Company id 15 asks getSyntheticalName for the name with false; every other company
        // passes true.
        if (cartItem.getCompanyid() == 15) {
            productNameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),false));
        } else {
            productNameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),true));
        }
        productNormTv.setText("规格："+cartItem.getGuige());

        float price = cartItem.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());
        productPriceTv.setPriceTextWithCompany(price,cartItem.getCompany(),priceComany);

        // The price saved at collection time is computed with the same sale price type and scale,
        // plus the product's minimum number, so the two prices are comparable. Example: collected
        // at 12.5 and now 10.0, so FloatUtil.sub gives 2.5 and the note reads 比收藏时降价2.5元. A price
        // rise shows nothing.
        float collectionPrice = data.getCollectionprice(getApp().getSalePriceType(),cartItem.getMinnumber(),getApp().getScalenumber());
        if (price < collectionPrice) {
            float jiangjia = FloatUtil.sub(collectionPrice,price);
            priceDownTv.setText("比收藏时降价"+ jiangjia+"元");
            priceDownTv.setVisibility(View.VISIBLE);
        }

        // A label needs both a non-null type and a non-zero id. A discount shows only the discount
        // label. A full reduction joins its list with ';' between entries and none at the end,
        // e.g. ["A","B"] becomes "A;B". The red frame is used only for a single entry or for the
        // plain content fallback. Other types keep the hidden state set above.
        if (cartItem.getActivitytype() != null && cartItem.getActivityid() != 0 ) {
            if (cartItem.getActivitytype().equals(ActivityData.DISCOUNT)) {
                discountLabel.setVisibility(View.VISIBLE);
                activityLy.setVisibility(View.GONE);
            } else if (cartItem.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                if (cartItem.getActivityFullreduction() != null) {
                    String discountString = "";
                    if (cartItem.getActivityFullreduction().getFulldesContentList() != null && cartItem.getActivityFullreduction().getFulldesContentList().size() > 0) {
                        for (int i=0; i<cartItem.getActivityFullreduction().getFulldesContentList().size();i++) {
                            String currentDiscount = cartItem.getActivityFullreduction().getFulldesContentList().get(i);
                            if (i < (cartItem.getActivityFullreduction().getFulldesContentList().size() -1)) {
                                currentDiscount = currentDiscount + ";";
                            }
                            discountString = discountString + currentDiscount;
                        }
                        if (cartItem.getActivityFullreduction().getFulldesContentList().size() == 1) {
                            activityTitleTv.setBackgroundResource(R.drawable.frame_red);
                        } else {
                            activityTitleTv.setBackground(null);
                        }
                    } else {
                        discountString = cartItem.getActivityFullreduction().getFulldesContent();
                        activityTitleTv.setBackgroundResource(R.drawable.frame_red);
                    }
                    activityTitleTv.setText(discountString);

                    activityLy.setVisibility(View.VISIBLE);
                    discountLabel.setVisibility(View.GONE);
                } else {
                    activityLy.setVisibility(View.GONE);
                    discountLabel.setVisibility(View.GONE);
                }
            }
        } else {
            activityLy.setVisibility(View.GONE);
            discountLabel.setVisibility(View.GONE);
        }

        // Captures this bind's product, so the callback always gets the product the row currently
        // shows.
        addCartIv.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.OnClickCartListener(cartItem);
            }
        });
    }

    /**
     * Row tap with no listener set is ignored. In edit mode it reports the inverse of the model's
     * state, e.g. isChose() false reports true. Otherwise it opens the product with its position.
     */
    @Override
    public void itemViewClickListener(Favorite data, int position) {
        if (itemClickListener != null) {
            if (isEditList) {
                isChose = !data.isChose();
                itemClickListener.onClickCheckBoxListener(data,position,isChose);
            } else {
                itemClickListener.OnClickItemViewListener(data.getProduct(),position);
            }
        }
    }
}
