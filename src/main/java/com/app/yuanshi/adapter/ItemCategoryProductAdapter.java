/*
 * Binds one product per row of a category list: picture, name with origin, spec, maker, a price or
 * a hidden-price label, prescription marker, activity labels and a cart quantity editor. The
 * reduce button, the add button and the typed-quantity dialog each work out a new quantity and
 * send it through modifyCartNumber or addCartNumber. On success those methods store the server's
 * quantity in the bean and rebind its row, so the next convert pass shows it. showAddcart and
 * isshowPrice together decide whether the editor is visible, and user must be set before the add
 * button or the quantity field will act.
 */
package com.app.yuanshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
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

public class ItemCategoryProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * Set through setUser; the add button and the quantity field show a toast and stop when it is
     * null, or when its audit type is -5, which they treat as not logged in.
     */
    private UserBean user;
    //显示价格
    boolean isshowPrice=true;
    //显示购物车
    boolean showAddcart;
    public ItemCategoryProductAdapter(Context mContext, List<ProductInfoBean> mDatas) {
        super(mContext, mDatas);
    }
    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * When false, convert hides both the price block and the cart editor and shows the price-gone
     * label instead, whatever showAddcart says.
     */
    public void setIsshowPrice(boolean isshowPrice) {
        this.isshowPrice = isshowPrice;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_categoryproductlist;
    }
    /**
     * Optional; when it is unset, itemViewClickListener does nothing on a row click.
     */
    private IItemProductClickListener iItemProductClickListener;
    public void setiItemProductClickListener(IItemProductClickListener iItemProductClickListener){
        this.iItemProductClickListener=iItemProductClickListener;
    }
    @Override
    public void itemViewClickListener(ProductInfoBean bean, int position) {
        if(iItemProductClickListener!=null){
            iItemProductClickListener.OnItemClick(bean);
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder,   ProductInfoBean data, int position) {

        // The unit is shown next to the price only when the sale price type is 0 and the app's
        // isPricecompany flag is set; the value is passed to moneyTv further down.
        boolean companyPrice=false;
        if(getApp().getSalePriceType()==0){
            companyPrice=getApp().isPricecompany();
        }

        ImageView productPic=holder.getView(R.id.ca_productPic);
        TextView typeTv=holder.getView(R.id.chufangTypeTv);
        TextView titleTv=holder.getView(R.id.ca_productTitle);
        TextView normTv=holder.getView(R.id.ca_productNorm);
        TextView packTv=holder.getView(R.id.ca_productPack);
        TextView companyTv=holder.getView(R.id.ca_productscqy);
        PriceTextView moneyTv=holder.getView(R.id.ca_productMoney);
        LinearLayout addCartLy=holder.getView(R.id.cartAddLy);
        ImageView reduceBtn=holder.getView(R.id.cart_reduce);
        EditText numberEt=holder.getView(R.id.cartnumberEt);
        ImageView addBtn=holder.getView(R.id.cart_add);
        TextView priceGoneTv=holder.getView(R.id.category_PriceGone);


        TextView limitTv=holder.getView(R.id.limitTv);
        // Reset on every bind because row views are reused; only the number-limited branch below
        // turns it back on.
        limitTv.setVisibility(View.GONE);

        LinearLayout priceLy=holder.getView(R.id.category_priceLy);
        TextView manjianTv=holder.getView(R.id.ca_manjianTv);
        TextView discountTv=holder.getView(R.id.ca_discountLabel);

        if(data.getPrescriptiontype()==1){
            typeTv.setVisibility(View.VISIBLE);
        }else{
            typeTv.setVisibility(View.GONE);
        }
        // Sale price type 1 shows the integer getCartShowNumber, while other types show the float
        // cart number, so 2 shows as "2.0". A value of zero or less leaves the field empty.
        if(showAddcart){
            addCartLy.setVisibility(View.VISIBLE);
            if(getApp().getSalePriceType()==1){
                int cartShowNumber=data.getCartShowNumber();
                if(cartShowNumber>0){
                    numberEt.setText(""+cartShowNumber);
                }else{
                    numberEt.setText("");
                }
            }else{
                float cartNumber=data.getCartNumber();
                if(cartNumber>0){
                    numberEt.setText(""+cartNumber);
                }else{
                    numberEt.setText("");
                }
            }

        }else{
            addCartLy.setVisibility(View.GONE);
        }



        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(), data.getFirstProductImageName(), productPic,0);

        titleTv.setText(data.getName()+"  "+data.getProductionarea());
        normTv.setVisibility(View.GONE);


        // Products whose second category contains this text build the spec from the minimum
        // number, the unit and the norms; the rest use the pack spec for the app's pack display
        // name.
        if(data.getSecondcategory().contains("中药")){
            packTv.setText("规格："+data.getMinnumber()+data.getCompany()+" "+data.getNorms());
        }else{
            packTv.setText("规格："+data.getVisPacknorms(getApp().getPackshowName()));
        }

        String productioncompany=data.getProductioncompany();
        // The literal text "null" counts as missing, and then the production area is shown with a
        // maker label.
        if(TextUtils.isEmpty(productioncompany)||productioncompany.equals("null")){
            companyTv.setText("厂商："+data.getProductionarea());
        }else{
            companyTv.setText(data.getProductioncompany());
        }


        // Worked out from the app's sale price type and scale number before the label logic, and
        // only used for the price text further down.
        float discountPrice=data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());
        // A label is shown only when the activity type is non-null and the activity id is
        // non-zero; the discount type shows the discount label and the full-reduction type shows
        // the joined description.
        if(data.getActivitytype()!=null&&data.getActivityid()!=0){
            if(data.getActivitytype().equals(ActivityData.DISCOUNT)){
                discountTv.setVisibility(View.VISIBLE);
                manjianTv.setVisibility(View.GONE);
            }else if(data.getActivitytype().equals(ActivityData.FULLREDUCTION)){
                if(data.getActivityFullreduction()!=null){
                    String fulldesString="";
                    // Entries are joined with ";" and no trailing separator, so ["A","B"] gives
                    // "A;B". The red frame is used only for exactly one entry; an empty or null
                    // list falls back to getFulldesContent, which also gets the frame.
                    if(data.getActivityFullreduction().getFulldesContentList()!=null&&data.getActivityFullreduction().getFulldesContentList().size()>0){
                        for (int i=0;i<data.getActivityFullreduction().getFulldesContentList().size();i++){
                            String s=data.getActivityFullreduction().getFulldesContentList().get(i);
                            if(i<data.getActivityFullreduction().getFulldesContentList().size()-1){
                                s=s+";";
                            }
                            fulldesString+=s;
                        }
                        if(data.getActivityFullreduction().getFulldesContentList().size()==1){
                            manjianTv.setBackgroundResource(R.drawable.frame_red);
                        }else{
                            manjianTv.setBackground(null);
                        }
                    }else{
                        fulldesString=data.getActivityFullreduction().getFulldesContent();
                        manjianTv.setBackgroundResource(R.drawable.frame_red);

                    }
                    manjianTv.setText(fulldesString);
                    manjianTv.setVisibility(View.VISIBLE);
                    discountTv.setVisibility(View.GONE);
                }else{
                    discountTv.setVisibility(View.GONE);
                    manjianTv.setVisibility(View.GONE);
                }
            }
        }else{
            discountTv.setVisibility(View.GONE);
            manjianTv.setVisibility(View.GONE);
        }


        moneyTv.setPriceTextWithCompany(discountPrice,data.getCompany(),companyPrice);

        // This decides final visibility and overrides the cart editor state set above; a
        // number-limited product hides the price and the editor and shows only the limit label.
        if(isshowPrice){
            if(data.isNumberLimitBuy()){
                //数量限购
                priceLy.setVisibility(View.GONE);
                addCartLy.setVisibility(View.GONE);
                priceGoneTv.setVisibility(View.GONE);
                limitTv.setVisibility(View.VISIBLE);
            }else{
                priceLy.setVisibility(View.VISIBLE);
                priceGoneTv.setVisibility(View.GONE);
                addCartLy.setVisibility(showAddcart?View.VISIBLE:View.GONE);
            }
        }else{
            priceLy.setVisibility(View.GONE);
            addCartLy.setVisibility(View.GONE);
            priceGoneTv.setVisibility(View.VISIBLE);
        }
        // Does nothing at quantity 0. At or below the minimum the quantity becomes 0: with min 5
        // and cart 5 it clears, and with cart 8 it asks ShopCartService.reduceCartNumber for the
        // next value. The bean is updated before the request, and the absolute value is sent.
        reduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cartNumber=data.getCartNumber();
                float min=data.getMinnumber();
                float newCartNumber=0;
                if(cartNumber==0){
                    return;
                }
                //不大于起购数量时直接清零
                if(cartNumber>min){
                    newCartNumber=ShopCartService.getInstance().reduceCartNumber(cartNumber,min);
                }
                data.setCartNumber(newCartNumber);
                modifyCartNumber(data,newCartNumber,position);
            }
        });
        EditText cartnumberEt;
        (cartnumberEt = numberEt).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(user==null){
                    Toast.makeText(mContext,"获取用户信息出错",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(user.getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText editText=new EditText(mContext);
                editText.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                editText.setFocusable(true);
                editText.setGravity(Gravity.CENTER);
                editText.setText(cartnumberEt.getText());
                // Sale price type 1 takes whole counts only; other types also accept decimals.
                if(getApp().getSalePriceType()==1){
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }

                editText.setSelectAllOnFocus(true);
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setTitle("请输入数量").setView(editText)
                        .setNegativeButton("取消",null);

                // The minimum is read once, when the dialog is built, and both branches of the OK
                // handler check against it.
                final float minBuyNumber = data.getMinnumber();
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String numberStr=editText.getText().toString();
                        if(TextUtils.isEmpty(numberStr)){
                            MyToast.show("请输入数量");
                            return;
                        }
                        // A limit of at most nine digits keeps Integer.parseInt within int range,
                        // because 999,999,999 is below 2,147,483,647.
                        if(numberStr.length()>9){
                            MyToast.show("您输入的数据过大");
                            return;
                        }
                        // Here the typed number counts multiples of the minimum: 3 with a minimum
                        // of 0.5 gives 1.5, passed through CommonUtil.formatScale2 before sending.
                        if(getApp().getSalePriceType()==1){
                            final int number=Integer.parseInt(numberStr);
                            if(number<1){
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                            float newCartNumber=CommonUtil.formatScale2(number*minBuyNumber);
                            addCartNumber(data,newCartNumber,position);
                        }else{
                            final float newCartNumber;
                            try{
                                newCartNumber=Float.valueOf(numberStr);
                            }catch (NumberFormatException e){
                                MyToast.show("请输入数量");
                                return;
                            }
                            if(newCartNumber<minBuyNumber){
                                MyToast.show("商品数量不能小于"+minBuyNumber);
                                return;
                            }
                            addCartNumber(data,newCartNumber,position);
                        }

                    }
                });
                // The margins are set after show() because the cast expects the EditText to be
                // inside the dialog's FrameLayout; the margin values are in pixels.
                builder.show();
                //设置输入框上面的外距
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
                layoutParams.setMargins(50, 40, 50, 20);
                editText.setLayoutParams(layoutParams);
                //设置光标默认在最后
                editText.setSelection(editText.getText().length());
            }
        });
        // ShopCartService.addCartNumber works out the next quantity from the current quantity and
        // the minimum. Unlike reduce, the bean keeps its old quantity until the server replies.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(user==null){
                    Toast.makeText(mContext,"获取用户信息出错",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(user.getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录",Toast.LENGTH_SHORT).show();
                    return;
                }
                float cartNumber = data.getCartNumber();
                float minnumber = data.getMinnumber();
                float addCartNumber=ShopCartService.getInstance().addCartNumber(cartNumber,minnumber);
                addCartNumber(data,addCartNumber,position);
            }
        });

    }
    /**
     * Sends an absolute quantity through updateProductNumber; addCartNumber uses addProductCart.
     * Both close the loading dialog in all three callbacks. On success they write the server's
     * number to the product and rebind its row if it is still in the list.
     */
    private void modifyCartNumber(ProductInfoBean data, float newCartNumber, int position){
        final ProductInfoBean product = data;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        ShopCartService.getInstance().updateProductNumber(user,data, newCartNumber, 0,true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                // This data is the server reply and shadows the bound product, kept as product.
                product.setCartNumber(data.getCartOrderitem().getNumber());
                // The row is found again by indexOf, not the bound position, because the list may
                // have changed while the request ran; if the product is gone, nothing is rebound.
                int currentPosition = getmDatas().indexOf(product);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String value) {
                // The failed callback shows the message, not the value.
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void addCartNumber(ProductInfoBean data, float newCartNumber, int position) {
        final ProductInfoBean product = data;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user,data, newCartNumber,0,0, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                // This is the only place the add and typed-quantity paths write the new quantity
                // into the bean.
                product.setCartNumber(data.getCartOrderitem().getNumber());
                int currentPosition = getmDatas().indexOf(product);
                if (currentPosition >= 0) {
                    notifyItemChanged(currentPosition);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String msg, String value) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Gets the bound product when a row is clicked; it is wired through
     * setiItemProductClickListener.
     */
    public interface IItemProductClickListener {
        void  OnItemClick(ProductInfoBean data);
    }


    //显示购物车
    public void setShowAddcart(boolean showAddcart) {
        // Read in convert; isshowPrice and the number limit can still hide the editor when this is
        // true.
        this.showAddcart = showAddcart;
    }
}
