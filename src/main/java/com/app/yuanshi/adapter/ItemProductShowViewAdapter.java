/*
 * Binds shop products to RecyclerView rows in either a list or a grid layout, and drives
 * add-to-cart, reduce and typed-quantity actions for each row. The setters fix display and
 * business flags before binding. convert reads showType and hands each bound row to the matching
 * layout method. That method resets the recycled views, fills in name, image, price, activity
 * labels and stock, and attaches click handlers. Cart changes go through ShopCartService with a
 * loading dialog. On success they write the server's count back into the ProductInfoBean and ask
 * the listener to refresh that row, because the adapter never calls a notify method itself.
 */
package com.app.yuanshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ActivityIntegral;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.service.ShopCartService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/***
 * 商店展示商品使用
 */

public class ItemProductShowViewAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * These two values are stored in showType and are also returned as the view type, so the same
     * number picks both the layout resource and the bind method.
     */
    public static final int ITEM_LINERLAYOUT_SHOW = 0;
    public static final int ITEM_GRIDLAYOUT_SHOW = 1;

    //页面展示形式有列表和宫格
    private int showType = ITEM_GRIDLAYOUT_SHOW;

    //是否当前是首页，默认不是首页
    public boolean isHomeShow = false;
    //是否展示积分
    private boolean showJifen;
    //店铺的积分规则
    private ActivityIntegral storeIntegral;
    /**
     * This user is passed to every ShopCartService call and to the stock display. When it is null,
     * the cart actions stop with a toast and no stock line is shown.
     */
    UserBean user;
    //业务类型
    private int bussinessType = 0;

    //是否展示价格,不展示价格，就不展示加购
    boolean isShowPrice = true;
    //是否显示生产企业
    boolean isShowscqy = false;
    //是否支持下单
    boolean isSupportBuy = true;
    //隐藏加购按钮
    boolean hidehomeaddcart;

    /**
     * This is the only link back to the host screen. Item clicks are forwarded here, and row
     * refreshes after a cart change are requested through updateItemNotifyItem rather than by the
     * adapter notifying itself.
     */
    public interface ItemProductShowListener {
        //点击了某个item
        void onItemViewClick(ProductInfoBean productInfoBean, int position);

        //更新了某条记录
        void updateItemNotifyItem(int position);
    }

    /**
     * When this is null, clicks do nothing and cart changes still update the bean, but the row
     * keeps showing its old count until it is bound again.
     */
    private ItemProductShowListener itemProductShowListener;

    /**
     * This only takes effect in the grid layout, and only when storeIntegral is also set.
     */
    public void setShowJifen(boolean showJifen) {
        this.showJifen = showJifen;
    }

    public void setStoreIntegral(ActivityIntegral storeIntegral) {
        this.storeIntegral = storeIntegral;
    }

    /**
     * Its negation is passed as the last boolean flag to the addProductCart and
     * updateProductNumber calls, and in the grid it also gates the hot icon.
     */
    public void setHomeShow(boolean homeShow) {
        isHomeShow = homeShow;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * This value is forwarded to ShopCartService by the row add buttons and by modifyCartNumber.
     * addCartNumber, which the quantity dialog uses, passes 0 instead.
     */
    public void setBussinessType(int bussinessType) {
        this.bussinessType = bussinessType;
    }

    /**
     * Nothing is refreshed here. showType is read again in getLayoutResourseId, getItemViewType
     * and convert, so the host must rebind the list for a change to show.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * When this is false, both layouts hide the price block and the add-to-cart area and show the
     * price-hidden text instead. The grid also skips its activity overlays.
     */
    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public void setShowscqy(boolean showscqy) {
        isShowscqy = showscqy;
    }

    /**
     * In the grid this choice is overwritten later by the isShowPrice block, which sets addCartLy
     * again. In the list the same happens through addCartLyAgain, which looks up the same view id.
     */
    public void setSupportBuy(boolean supportBuy) {
        isSupportBuy = supportBuy;
    }

    /**
     * This is read only by the grid layout, and the final isShowPrice block there can still make
     * the add area visible again.
     */
    public void setHidehomeaddcart(boolean hidehomeaddcart) {
        this.hidehomeaddcart = hidehomeaddcart;
    }

    public ItemProductShowListener getItemProductShowListener() {
        return itemProductShowListener;
    }

    public void setItemProductShowListener(ItemProductShowListener itemProductShowListener) {
        this.itemProductShowListener = itemProductShowListener;
    }

    /**
     * With stable ids turned on, RecyclerView matches rows by getItemId. Each product id must
     * therefore be unique within the list, or rows can be confused during animations and
     * rebinding.
     */
    public ItemProductShowViewAdapter(Context context, List<ProductInfoBean> datas) {
        super(context, datas);

        // 添加唯一性标识
        setHasStableIds(true);
    }

    /**
     * The cast is there because getmDatas() is used here without its element type. The id comes
     * straight from the product, so an id shared by two products breaks the stable-id contract.
     */
    @Override
    public long getItemId(int position) {
        return ((ProductInfoBean) getmDatas().get(position)).getId();
    }

    /**
     * The layout is chosen from the current showType, not from the view type RecyclerView passes
     * in. This only works because getItemViewType returns the same field.
     */
    @Override
    protected int getLayoutResourseId() {
        if (showType == ITEM_LINERLAYOUT_SHOW) {
            return R.layout.item_product_line;
        } else {
            return R.layout.item_product_grid;
        }
    }

    /**
     * Every row gets the same type. Changing showType therefore makes RecyclerView ask for new
     * holders instead of reusing ones inflated with the other layout.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }


    /**
     * This is left empty on purpose: clicks are attached per view inside the two bind methods and
     * forwarded to itemProductShowListener.
     */
    @Override
    public void itemViewClickListener(ProductInfoBean product, int position) {
    }

    /**
     * Only the grid bind writes this, so it holds the position most recently bound in grid mode,
     * not necessarily the one on screen.
     */
    private int scorllPosition;

    public int getScorllPosition() {
        return scorllPosition;
    }

    /**
     * Both bind methods reset and re-set every optional view, because holders are recycled and may
     * still carry another product's state.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean product, int position) {
        if (showType == ITEM_LINERLAYOUT_SHOW) {
            updateLineProductLayout(holder, product, position);
        } else {
            updateGridProductLayout(holder, product, position);
        }
    }

    /*****
     * 修改购物车商品数量
     * @param product
     * @param cartNumber
     */
    private void modifyCartNumber(ProductInfoBean product, float cartNumber,int position) {
        // The dialog opened here is closed in each of the three callbacks, so every outcome
        // (success, failure or error) dismisses it.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().updateProductNumber(user, product, cartNumber, bussinessType, !isHomeShow, new CartCallBack() {
            @Override
            public void success(AddCartData data) {

                // The server's count is written to the product that was changed, and its row is
                // redrawn if it is still in the list.
                float itemNumber = data.getCartOrderitem().getNumber();
                product.setCartNumber(itemNumber);
                // The position is found again with indexOf instead of using the bind-time
                // position, because the list may have shifted while the request was pending. A
                // result of -1 means the product is gone, and no refresh is asked for.
                int currentPosition = getmDatas().indexOf(product);
                if (itemProductShowListener != null && currentPosition >= 0) {
                    itemProductShowListener.updateItemNotifyItem(currentPosition);
                }

                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String message, String errorcode) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * This is used by the typed-quantity dialog. It sends the entered total as the new count with
     * both middle arguments set to 0 and the flag true, instead of using bussinessType and
     * isHomeShow as the row buttons do.
     */
    private void addCartNumber(ProductInfoBean product, float cartNumber,int position) {

        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        ShopCartService.getInstance().addProductCart(user, product, cartNumber, 0, 0, true, new CartCallBack() {
            @Override
            public void success(AddCartData data) {
                float itemNumber = data.getCartOrderitem().getNumber();
                //更新购物车商品数量
                product.setCartNumber(itemNumber);
                // As in modifyCartNumber, the row is looked up by identity at callback time, so a
                // refresh is requested only while this exact bean is still in the list.
                int currentPosition = getmDatas().indexOf(product);
                if (itemProductShowListener != null && currentPosition >= 0) {
                    itemProductShowListener.updateItemNotifyItem(currentPosition);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String message, String errorcode) {
                // The message is only replaced when it contains both stock keywords. In that case
                // the toast shows the stock the app computes locally with the same showStock
                // arguments as the row's stock line. Any other message is shown unchanged.
                if(message.contains("库存")&&message.contains("只剩")){
                    boolean uselimitStock = getApp().isLimitStock();
                    // user is dereferenced here without a check. This is reachable only through
                    // the quantity dialog, whose click handler already returned early for a null
                    // user.
                    float fuliStock = product.showStock(getApp().getBasicCompanyID(), getApp().isCheckStock(),uselimitStock,user.getUseStockRegion(),getApp().getSalePriceType());
                    Toast.makeText(mContext, "该商品库存只剩" + fuliStock, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });

    }

    //宫格布局
    private void updateGridProductLayout(BaseRecyclerViewHolder holder, final ProductInfoBean product, final int position) {
        // Logs every grid bind at error level and records the position in scorllPosition.
        Logger.e("updateGridProductLayout=" + position);
        scorllPosition = position;
        ImageView productHotIcon = holder.getView(R.id.productHoticon);
        RelativeLayout productimgRelativeLayout = holder.getView(R.id.productReLy);
        ImageView productImg = holder.getView(R.id.gridProduct_img);
        LinearLayout jifenDesLy = holder.getView(R.id.jifenDesLy);
        TextView jifenDesTv = holder.getView(R.id.jifenDesTv);
        // The label views are hidden up front and shown again further down only when their
        // condition holds. Without this, a recycled grid cell could keep labels from the product
        // it showed before.
        jifenDesLy.setVisibility(View.GONE);

        TextView manjianpLabel = holder.getView(R.id.manjianpLabel);
        manjianpLabel.setVisibility(View.GONE);
        TextView productTv = holder.getView(R.id.gridProduct_name);
        TextView chufangType = holder.getView(R.id.chufangTypeTv);
        TextView guigeTv = holder.getView(R.id.showGuigeTv);
        guigeTv.setVisibility(View.GONE);
        TextView showscqyTv = holder.getView(R.id.showscqyTv);
        showscqyTv.setVisibility(View.GONE);
        PriceTextView gridProductPrice = holder.getView(R.id.gridProduct_price);
        ImageView gridPriceIcon = holder.getView(R.id.grid_priceIcon);
        gridPriceIcon.setVisibility(View.GONE);
        PriceTextView grid_oriPrice = holder.getView(R.id.grid_oriPrice);
        TextView gridProductStockNum = holder.getView(R.id.gridProductStockNum);

        RelativeLayout product_miaoshaLy = holder.getView(R.id.product_miaoshaLy);
        product_miaoshaLy.setVisibility(View.GONE);
        LinearLayout gridProduct_priceLy = holder.getView(R.id.gridProduct_priceLy);
        TextView priceGone = holder.getView(R.id.priceGone);
        priceGone.setVisibility(View.GONE);
        TextView limitText = holder.getView(R.id.limitTv);
        limitText.setVisibility(View.GONE);

        TextView product_miaoshaPrice = holder.getView(R.id.product_miaoshaPrice);
        ImageView cart_reduce = holder.getView(R.id.cart_reduce);
        EditText cartnumberEt = holder.getView(R.id.cartnumberEt);
        cart_reduce.setVisibility(View.GONE);
        cartnumberEt.setVisibility(View.GONE);
        ImageView cart_add = holder.getView(R.id.cart_add);
        LinearLayout addCartLy = holder.getView(R.id.cartAddLy);

        if (product.getPrescriptiontype() == 1) {
            chufangType.setVisibility(View.VISIBLE);
        } else {
            chufangType.setVisibility(View.GONE);
        }

        // Shows the same rule text, built from storeIntegral's full price and full number, on
        // every grid cell. For example, a full price of 100 and a full number of 5 give the text
        // with 100 and 5 placed in it.
        if (showJifen && storeIntegral != null) {
            String jifenStr = "每满" + storeIntegral.getFullprice() + "元送" + storeIntegral.getFullnumber() + "积分";
            jifenDesTv.setText(jifenStr);
            jifenDesLy.setVisibility(View.VISIBLE);
        }
        // Which field decides the hot icon depends on the basic company id. When it is 1,
        // pubmaintype is used, otherwise maintype. In both cases the icon appears only on the home
        // screen and for a value of 1 or more.
        if(getApp().getBasicCompanyID()==1){
            if (isHomeShow && product.getPubmaintype() >= 1) {
                productHotIcon.setVisibility(View.VISIBLE);
            } else {
                productHotIcon.setVisibility(View.GONE);
            }
        }else{
            if (isHomeShow && product.getMaintype() >= 1) {
                productHotIcon.setVisibility(View.VISIBLE);
            } else {
                productHotIcon.setVisibility(View.GONE);
            }
        }

        // This is only a first pass at the add area's visibility. The isShowPrice block at the end
        // of the method sets addCartLy again in both of its branches.
        if (hidehomeaddcart) {
            addCartLy.setVisibility(View.GONE);
        } else {
            if (isSupportBuy) {
                addCartLy.setVisibility(View.VISIBLE);
            } else {
                addCartLy.setVisibility(View.GONE);
            }

        }

        // Sale price type 1 shows the integer getCartShowNumber, while other types show the float
        // cart number. With a float count of 2 the field reads "2.0", because the float is
        // converted straight to text. The reduce button and the number field are shown only for a
        // count above 0.
        if (getApp().getSalePriceType() == 1) {
            int pcartNumber = product.getCartShowNumber();
            if (pcartNumber > 0) {
                cartnumberEt.setText("" + pcartNumber);
                cart_reduce.setVisibility(View.VISIBLE);
                cartnumberEt.setVisibility(View.VISIBLE);
            } else {
                cartnumberEt.setText("");
                cart_reduce.setVisibility(View.GONE);
                cartnumberEt.setVisibility(View.GONE);
            }
        } else {
            float pcartNumber = product.getCartNumber();
            if (pcartNumber > 0) {
                cartnumberEt.setText("" + pcartNumber);
                cart_reduce.setVisibility(View.VISIBLE);
                cartnumberEt.setVisibility(View.VISIBLE);
            } else {
                cartnumberEt.setText("");
                cart_reduce.setVisibility(View.GONE);
                cartnumberEt.setVisibility(View.GONE);
            }
        }


        // The production company is shown only when the flag is on and the text is not empty. The
        // view was already hidden above for every other case.
        if (isShowscqy && !TextUtils.isEmpty(product.getProductioncompany())) {
            showscqyTv.setText(product.getProductioncompany());
            showscqyTv.setVisibility(View.VISIBLE);
        }


        boolean uselimitStock = getApp().isLimitStock();

        //图片
        productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(product, position);
                }
            }
        });
        //商品点击
        productTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(product, position);
                }
            }
        });

        // Reducing works on the float cart number. A count of 0 returns at once. A count above the
        // minimum is stepped down by ShopCartService.reduceCartNumber. A count at or below the
        // minimum goes straight to 0. For example, a count of 2 with a minimum of 2 becomes 0.
        cart_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cartNumber = product.getCartNumber();
                float minnumber = product.getMinnumber();
                if (cartNumber == 0) {
                    return;
                }
                float reduceNumber = 0;

                if (cartNumber > minnumber) {
                    //先本地编辑
                    reduceNumber = ShopCartService.getInstance().reduceCartNumber(cartNumber, minnumber);
                } else {
                    reduceNumber = 0;
                }
                // The grid updates the bean and the row before the server call, so the new number
                // shows at once. modifyCartNumber then overwrites it with the server's count on
                // success. On failure or error, the bean keeps the locally reduced value.
                product.setCartNumber(reduceNumber);
                if (itemProductShowListener != null) {
                    itemProductShowListener.updateItemNotifyItem(position);
                }
                //然后再异步改服务器
                modifyCartNumber(product, reduceNumber,position);
            }
        });

        // Tapping the count opens a dialog to type a quantity. A null user and an audit type of -5
        // are checked separately, and each returns early with its own toast.
        cartnumberEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    Toast.makeText(mContext, "获取用户信息出错", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);


                // The dialog starts with the text the field currently shows, for example "2.0" in
                // float mode or "" when the cart is empty.
                inputServer.setText(cartnumberEt.getText());
                // Sale price type 1 allows digits only, because the value is later read with
                // Integer.parseInt. Other types also allow a decimal point, because the value is
                // read with Float.valueOf.
                if (getApp().getSalePriceType() == 1) {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                inputServer.setSelectAllOnFocus(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请输入数量").setView(inputServer).setNegativeButton(
                        "取消", null);

                // The minimum is captured when the dialog opens, and the OK handler uses that
                // captured value.
                final float minBuyNumber = product.getMinnumber();

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String input = inputServer.getText().toString();
                                if (TextUtils.isEmpty(input)) {
                                    MyToast.show("请输入数量");
                                    return;
                                }

                                // Limiting input to 9 characters keeps Integer.parseInt within int
                                // range: the largest value that passes is 999999999, below
                                // 2147483647. A 10-character entry such as 1234567890 is rejected
                                // before parsing.
                                if (input.length() > 9) {
                                    MyToast.show("您输入的数据过大");
                                    return;
                                }


                                if (getApp().getSalePriceType() == 1) {
                                    int cartNum = Integer.parseInt(input);
                                    if (cartNum < 1) {
                                        MyToast.show("商品数量不能小于1");
                                    } else {
                                        // In integer mode the typed number counts minimum-quantity
                                        // units. For example, typing 3 with a minimum of 2.5 sends
                                        // 7.5, after passing through CommonUtil.formatScale2. The
                                        // total is sent through addCartNumber as the new cart
                                        // quantity.
                                        float saveNumber = cartNum * minBuyNumber;
                                        saveNumber = CommonUtil.formatScale2(saveNumber);
                                        addCartNumber(product, saveNumber,position);
                                    }
                                } else {
                                    float cartNum;
                                    try {
                                        // A lone decimal point passes the input filter but fails
                                        // to parse. It is caught here and treated like empty
                                        // input.
                                        cartNum = Float.valueOf(input);
                                    } catch (NumberFormatException e) {
                                        // 例如只输入了小数点
                                        MyToast.show("请输入数量");
                                        return;
                                    }
                                    // In decimal mode the typed value is itself the quantity and
                                    // must be at least the minimum. With a minimum of 2, typing
                                    // 1.5 shows the minimum message and sends nothing.
                                    if (cartNum < minBuyNumber) {
                                        MyToast.show("商品数量不能小于" + minBuyNumber);
                                    } else {
                                        addCartNumber(product, cartNum,position);
                                    }
                                }
                            }
                        });
                // The layout changes come after show() because the EditText only gets its layout
                // params once the dialog has placed it in its frame. The cast assumes that parent
                // is a FrameLayout.
                builder.show();


                // The margins are in raw pixels, not dp. Putting the cursor at the end after
                // show() leaves the caret after the existing number.
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                linearLayoutParams.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(linearLayoutParams);
                inputServer.setSelection(inputServer.getText().length());
            }
        });

        cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding requires a logged-in user. Unlike the quantity field, both cases here
                // share one toast.
                if (user == null || user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                float cartNumber = product.getCartNumber();
                final float minnumber = product.getMinnumber();
                // The next quantity is computed by ShopCartService.addCartNumber from the current
                // count and the minimum. That total is what gets sent to the server.
                float addNumber = ShopCartService.getInstance().addCartNumber(cartNumber, minnumber);

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // Unlike reduce, the grid add does not change the bean before the request. The
                // count only changes after the server answers.
                ShopCartService.getInstance().addProductCart(user, product, addNumber, bussinessType, 0, !isHomeShow, new CartCallBack() {
                    @Override
                    public void success(AddCartData data) {

                        Logger.e("position===" + position);
                        Logger.e("getmDatas.size===" + getmDatas().size());
                        // This callback takes its count from data.itemNumber(), not from
                        // getCartOrderitem(). It refreshes the position captured at bind time
                        // rather than looking the product up again.
                        float itemNumber = data.itemNumber();
                        product.setCartNumber(itemNumber);
                        //更新购物车商品数量
                        if (itemProductShowListener != null) {
                            itemProductShowListener.updateItemNotifyItem(position);
                        }

                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String message, String errorcode) {
                        if (message.contains("库存")) {
                            if(!TextUtils.isEmpty(errorcode)){
                            }
                        } else if (message.contains("限购")) {
                            if(!TextUtils.isEmpty(errorcode)){
                            }
                        }

                        // Whatever the message contains, it is shown as given and the loading
                        // dialog is closed. The stock and purchase-limit branches above change
                        // nothing on their own.
                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(String message) {
                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });


            }
        });

        TextView grid_manjianTv = holder.getView(R.id.manjianTv);
        grid_manjianTv.setVisibility(View.GONE);

        // A non-zero image height from the bean is used as a pixel height with FIT_XY. The checks
        // on scale type only call setScaleType when it actually differs.
        if (product.getImageHeight() != 0) {
            //防止再次设置
            ViewGroup.LayoutParams params = productImg.getLayoutParams();
            if (productImg.getScaleType() != ImageView.ScaleType.FIT_XY) {
                productImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            productImg.setPadding(0, 0, 0, 0);
            params.height = product.getImageHeight();
            productImg.setLayoutParams(params);
            // The overlay layout is given the same params object as the image, so its height
            // follows the image height.
            product_miaoshaLy.setLayoutParams(params);
        } else {
            //防止再次设置
            if (productImg.getScaleType() != ImageView.ScaleType.FIT_CENTER) {
                productImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            ViewGroup.LayoutParams paramsNull = productImg.getLayoutParams();
            // Without a stored height, the image falls back to 200dp converted to pixels and uses
            // FIT_CENTER.
            int imgHeight = 200;
            paramsNull.height = DensityUtil.dp2px(mContext, imgHeight);

            productImg.setLayoutParams(paramsNull);
            product_miaoshaLy.setLayoutParams(paramsNull);
        }

        // An empty image name loads the default drawable directly. Otherwise the URL is the app
        // server URL plus "product/" plus the file name.
        if (TextUtils.isEmpty(product.getFirstProductImageName())) {
            Glide.with(mContext).load(R.drawable.productdefaults).into(productImg);
        } else {
            String url = getApp().getAppServerUrl() + "product/" + product.getFirstProductImageName();

            // The pending or previous load on this recycled ImageView is cleared first, so an
            // older request cannot fill in another product's image after this bind.
            Glide.with(mContext).clear(productImg);
            Glide.with(mContext)
                    .load(url)
                    .dontTransform()
                    .dontAnimate()
                    .error(R.drawable.productdefaults)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(productImg);
        }

        // Company id 15 calls getSyntheticalName with false and every other company with true.
        // Both use the app's pack-show name.
        if(product.getCompanyid()==15){
            productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),false));
        }else{
            productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),true));
        }
        guigeTv.setText(product.getGuige());
        // The displayed price comes from getDiscountPrice with the app's sale price type and scale
        // number. It is shown in gridProductPrice whether or not an activity applies.
        float discountPrice = product.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());

        grid_oriPrice.setVisibility(View.GONE);
        gridPriceIcon.setVisibility(View.GONE);

        // The company text after the price, and in the stock line, can only appear for sale price
        // type 0, and then only if the app's pricecompany flag is set.
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }
        float costprice = product.getCostprice();
        // An activity counts only when its type is not null and its id is not 0. Otherwise the
        // activity overlays stay hidden as they were reset above.
        if (product.getActivitytype() != null && product.getActivityid() != 0) {//有活动
            if (product.getActivitytype().equals(ActivityData.DISCOUNT)) {// 打折
                if (product.getActivityDiscount() != null) {
                    String showPrice = discountPrice + "";
                    product_miaoshaPrice.setText(showPrice);

                    // The struck-through original price is shown only when the promote price is
                    // higher than the discount price. For example, with a promote price of 20.0
                    // and a discount price of 16.0, 20.0 is shown struck through and 16.0 appears
                    // in the overlay.
                    float promoteprice = product.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber());
                    if (promoteprice > discountPrice) {
                        grid_oriPrice.setPriceText(promoteprice);
                        //原价加删除线
                        grid_oriPrice.getPaint().setFlags(grid_oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        grid_oriPrice.setVisibility(View.VISIBLE);
                    }

                    // The discount overlay is shown only when prices are visible and the promote
                    // price is not 888888.0.
                    if (isShowPrice && product.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()) != 888888.0F) {
                        product_miaoshaLy.setVisibility(View.VISIBLE);
                    }

                    grid_manjianTv.setVisibility(View.GONE);
                }
            } else if (product.getActivitytype().equals(ActivityData.FULLREDUCTION)) {// 满减
                ActivityFullreduction activityFullreduction = product.getActivityFullreduction();
                if (activityFullreduction != null) {
                    if (isShowPrice && product.getPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()) != 888888.0F) {
                        String fulldes = "";
                        // Several reduction texts are joined with ";" between them: ["a","b","c"]
                        // becomes "a;b;c". A single entry keeps the red frame background, while
                        // several clear it. An empty or null list falls back to getFulldesContent
                        // with the red frame.
                        if (activityFullreduction.getFulldesContentList() != null && activityFullreduction.getFulldesContentList().size() > 0) {
                            for (int i = 0; i < activityFullreduction.getFulldesContentList().size(); i++) {
                                String desContent = activityFullreduction.getFulldesContentList().get(i);
                                if (i < activityFullreduction.getFulldesContentList().size() - 1) {
                                    desContent += ";";
                                }

                                fulldes += desContent;
                            }
                            if (activityFullreduction.getFulldesContentList().size() == 1) {
                                grid_manjianTv.setBackgroundResource(R.drawable.frame_red);
                            } else {
                                grid_manjianTv.setBackground(null);
                            }
                        } else {
                            fulldes = activityFullreduction.getFulldesContent();
                            grid_manjianTv.setBackgroundResource(R.drawable.frame_red);
                        }


                        grid_manjianTv.setText(fulldes);
                        grid_manjianTv.setVisibility(View.VISIBLE);


                        // The label depends on the reduction type and on whether the activity's
                        // company id is 1. A type that matches neither constant leaves the label
                        // hidden.
                        if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                            if (activityFullreduction.getCompanyid() == 1) {
                                manjianpLabel.setText("跨店满减");
                            } else {
                                manjianpLabel.setText("满");
                            }

                            manjianpLabel.setVisibility(View.VISIBLE);
                        } else if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                            if (activityFullreduction.getCompanyid() == 1) {
                                manjianpLabel.setText("跨店满折");
                            } else {
                                manjianpLabel.setText("满");
                            }
                            manjianpLabel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }


        // The price is always set, even when the price block is later hidden, so rebinding with
        // isShowPrice on again needs no extra step.
        gridProductPrice.setPriceTextWithCompany(discountPrice, product.getCompany(), pricecompany);

        boolean usecheckStock = getApp().isCheckStock();


        // The stock line needs a non-null user for its stock region. Hiding it in the other branch
        // keeps a recycled cell from showing an older product's stock.
        if (!getApp().isHideStock() && user != null) {

            float fuliStock = product.showStock(getApp().getBasicCompanyID(), usecheckStock, uselimitStock, user.getUseStockRegion(), getApp().getSalePriceType());
            // The text is the stock label plus the stock value plus, when pricecompany is set, the
            // product's getCompany text. A stock of 12 with pricecompany off reads as the label
            // followed by "12.0".
            String stockShow = "库存剩余" + fuliStock + (pricecompany ? product.getCompany() : "");

            gridProductStockNum.setText(stockShow);
            gridProductStockNum.setVisibility(View.VISIBLE);
        } else {
            gridProductStockNum.setVisibility(View.GONE);
        }

        // This block decides the final visibility of the price block and the add area, overriding
        // the earlier choices. Limited-purchase products hide both and show limitText.
        if (isShowPrice) {
            if (product.isNumberLimitBuy()) {
                //限购商品不可加入购物车
                gridProduct_priceLy.setVisibility(View.GONE);
                priceGone.setVisibility(View.GONE);
                addCartLy.setVisibility(View.GONE);
                limitText.setVisibility(View.VISIBLE);
            } else {
                addCartLy.setVisibility(View.VISIBLE);
                gridProduct_priceLy.setVisibility(View.VISIBLE);
                priceGone.setVisibility(View.GONE);
            }


        } else {
            // When prices are hidden, the add area goes too, so a product cannot be added without
            // its price showing.
            gridProduct_priceLy.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
            addCartLy.setVisibility(View.GONE);
        }
    }

    //列表布局
    private void updateLineProductLayout(BaseRecyclerViewHolder holder, final ProductInfoBean product, final int position) {

        // The list bind follows the same order as the grid: reset the optional views, fill in text
        // and image, attach handlers, then set price, activity and stock. It has no integral line,
        // no hot icon and no image sizing.
        LinearLayout pLy = holder.getView(R.id.pLy);
        TextView manjianpLabel = holder.getView(R.id.manjianpLabel);
        manjianpLabel.setVisibility(View.GONE);
        LinearLayout addCartLy = holder.getView(R.id.addCartLy);
        ImageView productImg = holder.getView(R.id.line_productImg);
        ImageView productOutStock = holder.getView(R.id.productOutStock);
        productOutStock.setVisibility(View.GONE);
        TextView productTv = holder.getView(R.id.line_prodcutName);
        TextView chufangType = holder.getView(R.id.chufangTypeTv);
        // This looks up the same view id as addCartLy, so both names refer to one view and
        // whichever visibility is set last wins.
        LinearLayout addCartLyAgain = holder.getView(R.id.addCartLy);
        TextView ypqyTv = holder.getView(R.id.line_ypqyTv);
        PriceTextView linePrice = holder.getView(R.id.line_productPrice);
        ImageView priceIcon = holder.getView(R.id.line_priceIcon);
        priceIcon.setVisibility(View.GONE);

        PriceTextView line_oriPrice = holder.getView(R.id.line_oriPrice);

        TextView line_productStockNum = holder.getView(R.id.line_productStockNum);
        TextView line_discountLabel = holder.getView(R.id.line_discountLabel);
        line_discountLabel.setVisibility(View.GONE);
        TextView line_manjianTv = holder.getView(R.id.line_manjianTv);
        line_manjianTv.setVisibility(View.GONE);
        TextView priceGone = holder.getView(R.id.linePriceGone);

        LinearLayout lineProduct_PriceLy = holder.getView(R.id.lineProduct_PriceLy);
        TextView limitText = holder.getView(R.id.limitTv);
        limitText.setVisibility(View.GONE);
        // This is overwritten in the isShowPrice block below through addCartLyAgain.
        if (isSupportBuy) {
            addCartLy.setVisibility(View.VISIBLE);
        } else {
            addCartLy.setVisibility(View.GONE);
        }

        if (product.getPrescriptiontype() == 1) {
            chufangType.setVisibility(View.VISIBLE);
        } else {
            chufangType.setVisibility(View.GONE);
        }

        // Image loading is handed to ProductInfoBean.glideProductImage with the server URL and the
        // first image name, instead of the inline Glide chain the grid uses.
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), product.getFirstProductImageName(), productImg, 0);

        // With the flag on, the second text line shows the production company and the
        // specification is appended to the name. With it off, the second line shows the
        // specification and the name stands alone.
        if (isShowscqy) {
            ypqyTv.setText(product.getProductioncompany());
            if(product.getCompanyid()==15){
                productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),false)+product.getGuige());
            }else{
                productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),true)+product.getGuige());
            }

        } else {
            ypqyTv.setText(product.getGuige());
            if(product.getCompanyid()==15){
                productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),false));
            }else{
                productTv.setText(product.getSyntheticalName(getApp().getPackshowName(),true));
            }
        }



        boolean uselimitStock = getApp().isLimitStock();
        boolean useCheckstock = getApp().isCheckStock();

        //如果库存为0，则显示下柜
        float regionStock = product.getRegionStock(getApp().getBasicCompanyID(), useCheckstock, uselimitStock, getApp().getUserInfo() == null ? null : getApp().getUserInfo().getUseStockRegion());
        // The out-of-stock marker appears for a region stock of 0 or below. The stock is computed
        // from getApp().getUserInfo() rather than the user field, and a null region is passed when
        // that is absent.
        if (regionStock <= 0) {
            productOutStock.setVisibility(View.VISIBLE);
        }


        ImageView reduceBtn = holder.getView(R.id.cart_reduce);
        EditText cartnumberEt = holder.getView(R.id.cartnumberEt);
        ImageView addBtn = holder.getView(R.id.cart_add);

        // The count is shown as in the grid, an int for sale price type 1 and a float otherwise.
        // The list never hides the reduce button or the field, and only clears the text for a
        // count of 0.
        if (getApp().getSalePriceType() == 1) {
            int pcartNumber = product.getCartShowNumber();
            if (pcartNumber > 0) {
                cartnumberEt.setText(pcartNumber + "");
            } else {
                cartnumberEt.setText("");
            }
        } else {
            float pcartNumber = product.getCartNumber();
            if (pcartNumber > 0) {
                cartnumberEt.setText(pcartNumber + "");
            } else {
                cartnumberEt.setText("");
            }
        }

        //点击商品图片
        productImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(product, position);
                }
            }
        });

        pLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemProductShowListener != null) {
                    itemProductShowListener.onItemViewClick(product, position);
                }
            }
        });

        // The stepping rules match the grid's reduce, but the list does not change the bean first.
        // The shown count changes only when modifyCartNumber's success callback writes the server
        // value.
        reduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float cartNumber = product.getCartNumber();
                float minnumber = product.getMinnumber();
                if (cartNumber == 0) {

                    return;
                }
                float reduceNumber = 0;

                if (cartNumber > minnumber) {
                    //先本地编辑
                    reduceNumber = ShopCartService.getInstance().reduceCartNumber(cartNumber, minnumber);
                } else {
                    reduceNumber = 0;
                }
                modifyCartNumber(product, reduceNumber,position);

            }
        });

        // This dialog works like the grid's, but a null user and an audit type of -5 share one
        // toast.
        cartnumberEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null || user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);


                inputServer.setText(cartnumberEt.getText());
                if (getApp().getSalePriceType() == 1) {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }

                inputServer.setSelectAllOnFocus(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请输入数量").setView(inputServer).setNegativeButton(
                        "取消", null);

                final float minBuyNumber = product.getMinnumber();

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String input = inputServer.getText().toString();
                                if (TextUtils.isEmpty(input)) {
                                    MyToast.show("请输入数量");
                                    return;
                                }

                                if (input.length() > 9) {
                                    MyToast.show("您输入的数据过大");
                                    return;
                                }

                                // In integer mode the entry is multiplied by the minimum, so 4
                                // with a minimum of 0.5 sends 2.0. In decimal mode the value must
                                // be at least the minimum.
                                if (getApp().getSalePriceType() == 1) {
                                    int cartNum = Integer.parseInt(input);
                                    if (cartNum < 1) {
                                        MyToast.show("商品数量不能小于1");
                                    } else {
                                        float saveNumber = cartNum * minBuyNumber;
                                        saveNumber = CommonUtil.formatScale2(saveNumber);
                                        addCartNumber(product, saveNumber,position);
                                    }
                                } else {
                                    float cartNum;
                                    try {
                                        cartNum = Float.valueOf(input);
                                    } catch (NumberFormatException e) {
                                        // 例如只输入了小数点
                                        MyToast.show("请输入数量");
                                        return;
                                    }
                                    if (cartNum < minBuyNumber) {
                                        MyToast.show("商品数量不能小于" + minBuyNumber);
                                    } else {
                                        addCartNumber(product, cartNum,position);
                                    }
                                }

                            }
                        });
                // As in the grid, the params and cursor are only adjusted after show(), once the
                // EditText has been attached to the dialog.
                builder.show();


                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                linearLayoutParams.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(linearLayoutParams);
                inputServer.setSelection(inputServer.getText().length());
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 添加购物车
                // Adding requires a user whose audit type is not -5. Only then are the next
                // quantity and the request computed.
                if (user == null || user.getAudittype() == -5) {
                    Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                float cartNumber = product.getCartNumber();
                float minnumber = product.getMinnumber();

                float addNumber = ShopCartService.getInstance().addCartNumber(cartNumber, minnumber);

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // The bean is only changed in the callbacks, and the bind-time position is
                // refreshed.
                ShopCartService.getInstance().addProductCart(user, product, addNumber, bussinessType, 0, !isHomeShow, new CartCallBack() {
                    @Override
                    public void success(AddCartData data) {
                        float itemNumber = data.itemNumber();
                        product.setCartNumber(itemNumber);

                        if (itemProductShowListener != null) {
                            itemProductShowListener.updateItemNotifyItem(position);
                        }

                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void failed(String message, String errorcode) {
                        // A stock or purchase-limit failure with an error code takes that code as
                        // the cart count the server reports, writes it to the bean and refreshes
                        // the row. The code must parse as a float here, for example "5" becomes
                        // 5.0.
                        if (message.contains("库存") || message.contains("限购")) {
                            if (!TextUtils.isEmpty(errorcode)) {
                                float factVal = Float.parseFloat(errorcode);

                                product.setCartNumber(factVal);

                                //更新购物车商品数量
                                if (itemProductShowListener != null) {
                                    itemProductShowListener.updateItemNotifyItem(position);
                                }

                            }
                        }

                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();

                    }

                    @Override
                    public void error(String message) {
                        MyToast.show(message);
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });


            }
        });

        // As in the grid, the company text is only considered for sale price type 0.
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }

        float discountPrice = product.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber());
        float costprice = product.getCostprice();
        line_oriPrice.setVisibility(View.GONE);
        priceIcon.setVisibility(View.GONE);
        // Here a discount activity only shows the discount label. Unlike the grid, no
        // struck-through original price or overlay is used.
        if (product.getActivitytype() != null && product.getActivityid() != 0) {//有活动
            if (product.getActivitytype().equals(ActivityData.DISCOUNT)) {// 打折
                line_discountLabel.setVisibility(View.VISIBLE);

                line_manjianTv.setVisibility(View.GONE);

                line_oriPrice.setVisibility(View.GONE);
                priceIcon.setVisibility(View.GONE);

            } else if (product.getActivitytype().equals(ActivityData.FULLREDUCTION)) {// 满减
                ActivityFullreduction activityFullreduction = product.getActivityFullreduction();
                if (activityFullreduction != null) {

                    String fulldes = "";

                    // The joining rule matches the grid: list entries are separated by ";", one
                    // entry keeps the red frame and several clear it, and an empty list falls back
                    // to the single description with the red frame.
                    if (activityFullreduction.getFulldesContentList() != null && activityFullreduction.getFulldesContentList().size() > 0) {
                        for (int i = 0; i < activityFullreduction.getFulldesContentList().size(); i++) {
                            String desContent = activityFullreduction.getFulldesContentList().get(i);
                            if (i < activityFullreduction.getFulldesContentList().size() - 1) {
                                desContent += ";";
                            }

                            fulldes += desContent;
                        }
                        if (activityFullreduction.getFulldesContentList().size() == 1) {
                            line_manjianTv.setBackgroundResource(R.drawable.frame_red);
                        } else {
                            line_manjianTv.setBackground(null);
                        }

                    } else {
                        fulldes = activityFullreduction.getFulldesContent();
                        line_manjianTv.setBackgroundResource(R.drawable.frame_red);
                    }

                    line_manjianTv.setText(fulldes);
                    line_manjianTv.setVisibility(View.VISIBLE);

                    line_discountLabel.setVisibility(View.GONE);

                    // The list shows the full shop-level label text when the company id is not 1,
                    // where the grid shows a shorter one.
                    if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                        if (activityFullreduction.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满减");
                        } else {
                            manjianpLabel.setText("店铺满减");
                        }

                        manjianpLabel.setVisibility(View.VISIBLE);
                    } else if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                        if (activityFullreduction.getCompanyid() == 1) {
                            manjianpLabel.setText("跨店满折");
                        } else {
                            manjianpLabel.setText("店铺满折");
                        }
                        manjianpLabel.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A reduction activity without its detail object hides both labels, the same
                    // as having no activity.
                    line_discountLabel.setVisibility(View.GONE);
                    line_manjianTv.setVisibility(View.GONE);
                }
            }
        } else {
            line_discountLabel.setVisibility(View.GONE);
            line_manjianTv.setVisibility(View.GONE);
        }


        // The price text is set whether or not the price block ends up visible.
        linePrice.setPriceTextWithCompany(discountPrice, product.getCompany(), pricecompany);


        // The same stock rule as the grid applies: it needs a user and the app's hide-stock flag
        // off. The text gets the company suffix only when pricecompany is set.
        if (!getApp().isHideStock() && user != null) {

            float fuliStock = product.showStock(getApp().getBasicCompanyID(), useCheckstock, uselimitStock, user.getUseStockRegion(), getApp().getSalePriceType());
            String stockShow = "库存剩余" + fuliStock + (pricecompany ? product.getCompany() : "");

            line_productStockNum.setText(stockShow);
            line_productStockNum.setVisibility(View.VISIBLE);
        } else {
            line_productStockNum.setVisibility(View.GONE);
        }

        // This is the final say on the price block and the add area in the list. It overrides the
        // earlier isSupportBuy setting through the shared view.
        if (isShowPrice) {
            if (product.isNumberLimitBuy()) {
                //表示限购
                lineProduct_PriceLy.setVisibility(View.GONE);
                // priceGone is not touched in this branch, so it keeps whatever visibility the
                // recycled row last had.
                addCartLyAgain.setVisibility(View.GONE);
                limitText.setVisibility(View.VISIBLE);
            } else {
                lineProduct_PriceLy.setVisibility(View.VISIBLE);
                addCartLyAgain.setVisibility(View.VISIBLE);
                priceGone.setVisibility(View.GONE);
            }


        } else {
            lineProduct_PriceLy.setVisibility(View.GONE);
            addCartLyAgain.setVisibility(View.GONE);
            priceGone.setVisibility(View.VISIBLE);
        }

    }
}
