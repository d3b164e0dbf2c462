/*
 * Binds one browsed product inside a day's list: image, name, spec, price, stock marker, activity
 * label, an optional add-to-cart button and a checkbox shown in edit mode. Which of price, limit
 * notice and cart button appear depends on the user's audit type from getApp() and on whether the
 * product is number-limited. Each bind first resets the views it may reveal, since rows are
 * recycled. User actions leave through one ItemBrowseProductClickListener: checkbox taps and
 * edit-mode row taps report a choice, other row taps open the product, and the cart icon reports
 * the product; storing the chosen state is left to the listener.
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
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.BrowseLog;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemBrowseProductAdapter extends BaseRecyclerViewAdapter<BrowseLog> {

    /**
     * Read at bind time to show or hide the checkbox, and in itemViewClickListener to choose
     * between toggling the choice and opening the product.
     */
    private boolean isEditList;

    public interface ItemBrowseProductClickListener{
         void onClickCheckBoxListener(BrowseLog browseLog,int position,boolean isChose);
         void OnClickCartListener(ProductInfoBean productInfoBean);
         void OnClickItemViewListener(ProductInfoBean productInfoBean,int position);
    }

    public ItemBrowseProductAdapter(Context context, List<BrowseLog> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_browseproductview;
    }

    /**
     * May be null; then taps on rows, checkboxes and the cart icon report nothing.
     */
    private ItemBrowseProductClickListener itemClickListener ;

    public void setEditList(boolean editList) {
        isEditList = editList;
    }

    public void setItemClickListener(ItemBrowseProductClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private boolean showAddcart;

    public void setShowAddcart(boolean showAddcart) {
        this.showAddcart = showAddcart;
    }



    private boolean isChose;

    @Override
    public void convert(BaseRecyclerViewHolder helper, final BrowseLog item,int position) {

        final ProductInfoBean productInfoBean = item.getProduct();

        LinearLayout priceLy = helper.getView(R.id.priceLy);
        TextView priceGone = helper.getView(R.id.priceGone);
        TextView limitTV = helper.getView(R.id.limitTv);
        ImageView mAddCartView = helper.getView(R.id.itembrowse_Addcart);

        // Initial cart visibility; the number-limit branch below can still hide it, so this must
        // run first.
        if(showAddcart){
            mAddCartView.setVisibility(View.VISIBLE);
        }else{
            mAddCartView.setVisibility(View.GONE);
        }
        //设置显示价格
        limitTV.setVisibility(View.GONE);
        //登录审核
        if(getApp().getUserInfo()!=null&&getApp().getUserInfo().getAudittype()!=1){
            // Reached when a logged-in user's audit type is not 1: the price block is swapped for
            // the priceGone text, and the cart button keeps the visibility set above.
            priceLy.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
        }else {
            // With no user info or audit type 1, a number-limited product hides price and cart
            // button and shows the limit notice; otherwise the price block is shown.
            if (productInfoBean.isNumberLimitBuy()) {
                priceLy.setVisibility(View.GONE);
                priceGone.setVisibility(View.GONE);
                mAddCartView.setVisibility(View.GONE);
                limitTV.setVisibility(View.VISIBLE);
            } else {
                priceLy.setVisibility(View.VISIBLE);
                priceGone.setVisibility(View.GONE);
            }
        }
        //设置是否显示单位
        boolean isPriceCompany = false;
        // The unit beside the price is shown only under sale price type 0, and then only if
        // isPricecompany() is true.
        if(getApp().getSalePriceType() == 0) {
            isPriceCompany = getApp().isPricecompany();
        }

        final CheckBox itembrowse_chose = helper.getView(R.id.itembrowse_chose);
        // Set both ways on each bind so a recycled view never keeps another row's checked state.
        if(item.isChose()){
            itembrowse_chose.setChecked(true);
        }else{
            itembrowse_chose.setChecked(false);
        }
        // An OnClickListener runs after the CheckBox has toggled, so isChecked() already holds the
        // new value passed to the listener.
        itembrowse_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    isChose = itembrowse_chose.isChecked();
                    itemClickListener.onClickCheckBoxListener(item,position,itembrowse_chose.isChecked());
                }
            }
        });
        if(isEditList){
            itembrowse_chose.setVisibility(View.VISIBLE);
        }else{
            itembrowse_chose.setVisibility(View.GONE);
        }
        ImageView imageForeground = helper.getView(R.id.itembrowse_productImg);
        ImageView mStockView = helper.getView(R.id.itembrowse_productNoStock);
        // Hidden first and shown below only when stock runs out, because the view may come from
        // another row.
        mStockView.setVisibility(View.GONE);
        TextView mNameView = helper.getView(R.id.itembrowse_productName);
        TextView mNormView = helper.getView(R.id.itembrowse_productNorm);
        PriceTextView mPriceView = helper.getView(R.id.itembrowse_productPrice);

        LinearLayout item_activityLy = helper.getView(R.id.itembrowse_activityLy);
        // Both activity views start hidden; only the activity branch below can reveal one.
        item_activityLy.setVisibility(View.GONE);
        TextView discountLabel = helper.getView(R.id.discountLabel);
        discountLabel.setVisibility(View.GONE);
        TextView item_activityTitle = helper.getView(R.id.itembrowse_activityTitle);


        //显示产品图
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(),
                productInfoBean.getFirstProductImageName(), imageForeground, 0);


        //显示库存
        boolean isLimitStock = getApp().isLimitStock();
        boolean isCheckStock = getApp().isCheckStock();
        // The stock figure depends on the base company ID, the check and limit stock flags and,
        // when a user exists, their stock region; zero or below shows the no-stock marker.
        float regionStock = productInfoBean.getRegionStock(getApp().getBasicCompanyID(), isCheckStock, isLimitStock,getApp().getUserInfo() == null ? null : getApp().getUserInfo().getUseStockRegion());
        if (regionStock <= 0) {
            mStockView.setVisibility(View.VISIBLE);
        }
        // Company ID 15 passes false as the second argument of getSyntheticalName; every other
        // company passes true.
        if(productInfoBean.getCompanyid()==15) {
            mNameView.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false));
        }else {
            mNameView.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true));
        }
        mNormView.setText("规格："+productInfoBean.getGuige());

        // Price comes from getDiscountPrice for the current sale price type and scale, shown with
        // the product's unit only when isPriceCompany is true.
        mPriceView.setPriceTextWithCompany(productInfoBean.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()), productInfoBean.getCompany(), isPriceCompany);


        //显示活动
        if (productInfoBean.getActivitytype() != null&&productInfoBean.getActivityid() != 0){
            // An activity counts only with a non-null type and a non-zero ID. A discount shows
            // just the label, full reduction is handled next, and any other type leaves both views
            // hidden from the reset above.
            if(productInfoBean.getActivitytype().equals(ActivityData.DISCOUNT)) {
                discountLabel.setVisibility(View.VISIBLE);
                item_activityLy.setVisibility(View.GONE);
            }else if(productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION)){
                //设置满减的活动
                if(productInfoBean.getActivityFullreduction()!=null){
                    String itemString = "";
                  // Entries are joined with ';' between them and none at the end, e.g. ["A", "B",
                  // "C"] gives "A;B;C"; with a null or empty list the single getFulldesContent()
                  // text is used.
                  if(productInfoBean.getActivityFullreduction().getFulldesContentList()!=null&&productInfoBean.getActivityFullreduction().getFulldesContentList().size()>0){

                      for(int i=0;i<productInfoBean.getActivityFullreduction().getFulldesContentList().size();i++){
                          String item_string = productInfoBean.getActivityFullreduction().getFulldesContentList().get(i);
                          if(i<productInfoBean.getActivityFullreduction().getFulldesContentList().size()-1){
                              item_string += ";";
                          }
                          itemString += item_string;
                      }
                  }else{
                      itemString = productInfoBean.getActivityFullreduction().getFulldesContent();
                  }


                    item_activityTitle.setText(itemString);
                    item_activityLy.setVisibility(View.VISIBLE);
                    discountLabel.setVisibility(View.GONE);
                }else{
                    item_activityLy.setVisibility(View.GONE);
                    discountLabel.setVisibility(View.GONE);
                }

            }

        }else{
            item_activityLy.setVisibility(View.GONE);
            discountLabel.setVisibility(View.GONE);
        }

        // The listener captures this bind's productInfoBean, so a tap reports the product
        // currently shown in the row.
        mAddCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.OnClickCartListener(productInfoBean);
                }
            }
        });


    }

    /**
     * Outside edit mode a row click opens the product. In edit mode it flips item.isChose(),
     * stores the result in isChose and reports that value.
     */
    @Override
    public void itemViewClickListener(BrowseLog item,int position) {
        if(itemClickListener!=null){
            if(isEditList){
                // The flipped value is only reported, not written to item; it persists only if the
                // listener stores it, as ItemBrowseAdapter does through setChose.
                boolean chosestatus = !item.isChose();
                isChose = chosestatus;
                itemClickListener.onClickCheckBoxListener(item,position,chosestatus);
            }else{
                itemClickListener.OnClickItemViewListener(item.getProduct(),position);
            }

        }
    }
}
