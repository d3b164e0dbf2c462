/*
 * Binds one product row of a special-price list and lets the user add that product to the cart.
 * convert reads app-wide settings through getApp() for price type, stock switches and the image
 * server. It then shows either the price block or a full-reduction label, depending on
 * showManjianLabel and the product's activity type. The add-cart button calls addProductCart,
 * which checks login, listing state and stock before calling ShopCartService. On success the
 * server's cart quantity is written back onto the product and only that row is redrawn.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTejiaHorAdapter extends BaseRecyclerViewAdapter<ProductInfoBean>{

    public ItemTejiaHorAdapter(Context context, List<ProductInfoBean> mDatas) {
        super(context, mDatas);
    }

    /**
     * When true, products whose activity type equals ActivityData.FULLREDUCTION show the
     * full-reduction label instead of the special-price block; it defaults to false, so the price
     * block shows unless a caller turns it on.
     */
    boolean showManjianLabel;
    /**
     * Null until setUser is called; while null, the no-stock mark is never shown and a cart tap
     * stops at the login toast.
     */
    UserBean user;

    public boolean isShowManjianLabel() {
        return showManjianLabel;
    }

    public void setShowManjianLabel(boolean showManjianLabel) {
        this.showManjianLabel = showManjianLabel;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_tejiaheng;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {
        ImageView pImg = (ImageView)holder.getView(R.id.itemTejiaHor_PImg);
        ImageView noStockLabel = (ImageView)holder.getView(R.id.productNoStock);
        // Rows are recycled, so the no-stock mark and the sales line are hidden first and shown
        // again only when this product qualifies; otherwise a previous product's marks would stay
        // visible.
        noStockLabel.setVisibility(View.GONE);

        TextView pName = (TextView)holder.getView(R.id.itemTejiaHor_PName);
        TextView pSaleDes = (TextView)holder.getView(R.id.itemTejiaHor_PSaleDes);
        pSaleDes.setVisibility(View.GONE);

        LinearLayout tejiaPriceLy = (LinearLayout)holder.getView(R.id.tejiaPriceLy);
        LinearLayout manJianLy = (LinearLayout)holder.getView(R.id.manjianLabelLy);
        LinearLayout oriPriceLy = (LinearLayout)holder.getView(R.id.oriPriceLy);
        PriceTextView oriPrice = (PriceTextView)holder.getView(R.id.itemTejiaHor_OriPrice);

        PriceTextView pPrice = (PriceTextView) holder.getView(R.id.itemTejiaHor_PPrice);
        TextView manJianLabel = (TextView)holder.getView(R.id.manjianLabel);
        TextView addCartBtn = (TextView)holder.getView(R.id.tejia_addCart);

        // The price shows with its unit only when the sale price type is 0 and the pricecompany
        // flag is set; any other price type leaves this false.
        boolean usePriceCompany = false;
        if(getApp().getSalePriceType()==0){
            usePriceCompany = getApp().isPricecompany();
        }
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),data.getFirstProductImageName(),pImg,0);
        boolean limitStock = getApp().isLimitStock();
        boolean showstock = getApp().isCheckStock();
        if(user!=null) {
            // showStock combines the base company, both stock switches, the user's stock region
            // and the price type; a result below 1, e.g. 0.5, counts as out of stock and shows the
            // mark.
            float regionStock = data.showStock(getApp().getBasicCompanyID(), showstock,limitStock,  user.getUseStockRegion(),getApp().getSalePriceType());
            if (regionStock < 1) {
                noStockLabel.setVisibility(View.VISIBLE);
            }
        }
        if (data.getCompanyid()==15){
            pName.setText(data.getSyntheticalName(getApp().getPackshowName(),false));
        }else {
            pName.setText(data.getSyntheticalName(getApp().getPackshowName(),true));
        }
        // The sales line appears only above 5 sold; e.g. 6 shows the sold text, the count and the
        // product's unit from getCompany.
        if (data.getSale() > 5) {
            pSaleDes.setVisibility(View.VISIBLE);
            pSaleDes.setText("已售" + data.getSale() + data.getCompany());
        }
        float oriPriceV = data.getOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber());
        oriPrice.setPriceText(oriPriceV);
        // The strike-through flag is OR'd into the existing paint flags so the others stay set;
        // doing it again on a recycled view leaves the flags unchanged.
        oriPrice.getPaint().setFlags(oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        float priceV = data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());
        pPrice.setPriceTextWithCompany(priceV, data.getCompany(),usePriceCompany);

        // The struck-out original price shows only when it is strictly higher than the discount
        // price, e.g. 12.0 against 9.9; equal prices hide it.
        if(oriPriceV>priceV){
            oriPriceLy.setVisibility(View.VISIBLE);
        }else{
            oriPriceLy.setVisibility(View.GONE);
        }
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks for the product's minimum order number, so that is the quantity the
                // stock check in addProductCart compares against.
                addProductCart(data,data.getMinnumber(),position);
            }
        });

        // The activity type is compared only when the flag is on, so with the flag on every bound
        // product needs a non-null activity type.
        if(showManjianLabel && data.getActivitytype().equals(ActivityData.FULLREDUCTION)){
            ActivityFullreduction activityFullreduction = data.getActivityFullreduction();
            if(activityFullreduction.getFulldesContentList()!=null && activityFullreduction.getFulldesContentList().size()>0){
                // Lines are joined with ';' between them and none after the last, e.g. [A, B, C]
                // becomes A;B;C.
                String content = "";
                for (int i =0;i<activityFullreduction.getFulldesContentList().size();i++){
                    String dsc = activityFullreduction.getFulldesContentList().get(i);
                    if (i<activityFullreduction.getFulldesContentList().size()-1){
                        dsc +=";";
                    }
                    content+=dsc;
                }
                // A single line keeps the red frame; several lines drop the background.
                if(activityFullreduction.getFulldesContentList().size()==1){
                    manJianLabel.setBackgroundResource(R.drawable.frame_red);
                }else {
                    manJianLabel.setBackground(null);
                }
                manJianLabel.setText(content);
            }else {
                manJianLabel.setBackgroundResource(R.drawable.frame_red);
                manJianLabel.setText(activityFullreduction.getFulldesContent());
            }

            tejiaPriceLy.setVisibility(View.GONE);
            manJianLy.setVisibility(View.VISIBLE);
        }else {
            tejiaPriceLy.setVisibility(View.VISIBLE);
            manJianLy.setVisibility(View.GONE);
        }
    }
    /**
     * A missing user is treated as not logged in. The checks run in order: not
     * logged in (audittype -5), then delisted (state 0), then stock below the requested number.
     * Stock here comes from getRegionStock, not the showStock call used for the row's mark.
     */
    private void addProductCart(ProductInfoBean productinfo,float number,int position) {
        if (user == null || user.getAudittype() == -5){
            Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
            return;
        }
        boolean showstock = getApp().isCheckStock();
        boolean limitStock = getApp().isLimitStock();
        // Stock is read before the delisted check but compared only after it, so a delisted
        // product shows the delisting toast even when its stock is also short.
        float regionStock = productinfo.getRegionStock(getApp().getBasicCompanyID(),showstock,limitStock,  user.getUseStockRegion());
        if (productinfo.getState() == 0) {
            Toast.makeText(mContext,"商品已下架，去看看其他商品吧！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Stock equal to the number passes, e.g. stock 2 for number 2; only a smaller stock stops
        // here.
        if (regionStock < number) {
            Toast.makeText(mContext,"库存不足",Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog opened here is closed in each of the three callbacks.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // failed and error both show the message they receive; only success changes the product
        // and the list.
        ShopCartService.getInstance().addProductCart(user, productinfo, number, 0, 1, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                MyToast.show("加入购物车成功");
                // Stores the cart quantity from the server on the added item. Only that row is
                // redrawn, if it is still in the list.
                productinfo.setCartNumber(data.getCartOrderitem().getNumber());
                int currentPosition = getmDatas().indexOf(productinfo);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition);
                }

                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String errorcode) {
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

    /**
     * Does nothing; ItemTowwayLayoutAdapter registers its own tap listener on this adapter through
     * setRecycleViewCliclListener.
     */
    @Override
    public void itemViewClickListener(ProductInfoBean productInfoBean, int position) {

    }
}
