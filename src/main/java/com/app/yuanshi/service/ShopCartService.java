/*
 * Validates and sends shopping-cart changes for one product, and rounds quantities to steps of the
 * product's minimum unit. addProductCart and updateProductNumber both check the user and product
 * locally and report problems through CartCallBack.failed, then call HttpDataRequest. On a server
 * state of 1 they post EventOfUpdateCartNum and, when asked, an EventOfUpdateProduct holding the
 * product id and new cart number, then call success. Stock comes from
 * ProductInfoBean.getRegionStock using settings read from MainApplication. When the sale price
 * type is 1, limits and remaining stock are expressed in multiples of the minimum unit.
 */
package com.app.yuanshi.service;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.event.EventOfUpdateProduct;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ShopCartService {

    /**
     * Shared instance, created by getInstance on its first call and kept in this static field from
     * then on.
     */
    private static ShopCartService cartService;
    private MainApplication app = MainApplication.getInstance();

    public static ShopCartService getInstance() {
        if (cartService == null)
            cartService = new ShopCartService();
        return cartService;
    }

    /**
     * Adds one minimum step to number. If CommonUtil.getNum rejects the sum for minnumber, the sum
     * is cut down to a whole multiple of minnumber by integer-dividing both values scaled by 1000.
     * Example: number 1.25 and minnumber 0.5 give 1.75; if rejected, 1750 / 500 = 3, and 3 × 0.5 =
     * 1.5.
     */
    public float addCartNumber(float number,float minnumber){
        float temp = CommonUtil.formatScale2(number +minnumber);
        if (!CommonUtil.getNum(temp,minnumber)){
            temp = (int)(temp*1000)/(int)(minnumber*1000)*minnumber;
            temp = CommonUtil.formatScale2(temp);
        }
        return temp;
    }

    /**
     * Subtracts one step. A result below one step becomes 0, so the smallest nonzero quantity
     * stays minnumber: with step 0.5, 0.5 − 0.5 gives 0. Otherwise the result is snapped the same
     * way as in addCartNumber.
     */
    public float reduceCartNumber(float number,float minnumber){
        float temp = CommonUtil.formatScale2(number - minnumber);
        if (temp<minnumber){
            temp = 0;
        }else {
            if (!CommonUtil.getNum(temp, minnumber)){
                temp = (int)(temp*1000)/(int)(minnumber*1000)*minnumber;
                temp = CommonUtil.formatScale2(temp);
            }
        }
        return temp;
    }

    /**
     * 加入购物车
     * @param userBean
     * @param productInfoBean
     * @param number
     * @param optype
     * @param calltype
     * @param updateProduct
     * @param callback
     */
    public void addProductCart(UserBean userBean, final ProductInfoBean productInfoBean, float number, final int optype, final int calltype, final boolean updateProduct, final CartCallBack callback){

        // Checks run in a fixed order: user present, user logged in (audittype −5 gets the
        // not-logged-in message), product on sale, price above 0.001, then stock and purchase
        // limit. Each failure returns before any request is sent.
        boolean limitStock = MainApplication.getInstance().isLimitStock();
        //判断是否获取到用户信息
        if (userBean== null){
            callback.failed("获取用户信息出错","");
            return;
        }

        //判断用户是否已登录
        if (userBean.getAudittype() == -5) {
            callback.failed("您还未登录，请先去登录","");
            return;
        }

        //判断商品是否已经上架
        if (productInfoBean.getState()==0) {
            callback.failed("商品已下架，去看看其他商品吧！","");
            return;
        }

        //判断商品是否是无效的商品价格
        if (productInfoBean.getDiscountPrice(MainApplication.getInstance().getSalePriceType(), MainApplication.getInstance().getScalenumber())<0.001){
            callback.failed("商品价格无效，无法购买！","");
            return;
        }

        //判断库存
        final float stock = productInfoBean.getRegionStock(MainApplication.getInstance().getBasicCompanyID(),MainApplication.getInstance().isCheckStock(),limitStock,userBean.getUseStockRegion());

        //购物车数量
        final float cartnum = productInfoBean.getCartNumber();
        //判断限购
        final float buynum = productInfoBean.getDiscountMaxBuyNumber();
        // With calltype 1, the cart's existing quantity plus number is checked against stock and
        // the limit, and the call is refused on failure. Any other calltype checks number alone
        // and, instead of refusing, clamps it and still sends the request.
        if (calltype==1){
            if (stock<=0) {
                callback.failed("商品已售罄",(int)stock+"");
                return;
            }
            // Example: stock 20, cartnum 15 and number 10 give 25 > 20, so the call fails. With
            // sale price type 1 and minnumber 10, the message shows 2.0 and the second argument is
            // "2".
            if (stock < cartnum+number){

                callback.failed("库存仅剩"+(MainApplication.getInstance().getSalePriceType()==1?stock/productInfoBean.getMinnumber():stock),(int)(MainApplication.getInstance().getSalePriceType()==1?stock/productInfoBean.getMinnumber():stock)+"");
                return;
            }
            // A buynum of 0 or less means no limit. With sale price type 1, buynum counts minimum
            // units, so it is multiplied by minnumber first. Example: buynum 3 and minnumber 10
            // allow up to 30, so cartnum 25 plus number 10 fails.
            if (buynum>0){
                if (MainApplication.getInstance().getSalePriceType()==1) {
                    if (cartnum+number > buynum*productInfoBean.getMinnumber()) {
                        callback.failed("商品限购" + ((int)buynum +"件"), buynum * productInfoBean.getMinnumber() + "");
                        return;
                    }
                }else{
                    if (cartnum+number > buynum) {
                        callback.failed("商品限购" + buynum+productInfoBean.getCompany(), buynum + "");
                        return;
                    }
                }
            }
        }else{
            if (stock<=0) {
                callback.failed("商品已售罄",(int)stock+"");
                return;
            }
            // Here failed is only a notice. number is lowered to the remaining stock and the
            // request still goes out, so one call can produce failed followed by success or error.
            if (stock < number){
                callback.failed("库存仅剩"+(MainApplication.getInstance().getSalePriceType()==1?stock/productInfoBean.getMinnumber():stock),(int)(MainApplication.getInstance().getSalePriceType()==1?stock/productInfoBean.getMinnumber():stock)+"");
                //库存不足时按剩余库存提交
                number = stock;
            }else{

                // Uses the same unit rule as the calltype 1 branch, but number is cut to the limit
                // and sending continues.
                if (buynum>0){
                    if (MainApplication.getInstance().getSalePriceType()==1) {
                        if (number > buynum*productInfoBean.getMinnumber()) {
                            number = buynum *productInfoBean.getMinnumber();
                            callback.failed("商品限购" +((int)buynum + "件"), buynum * productInfoBean.getMinnumber() + "");
                        }
                    }else{
                        if (number > buynum) {
                            callback.failed("商品限购" + buynum+productInfoBean.getCompany(), buynum + "");
                            number = buynum;
                        }
                    }

                }
            }
        }

        // Sends the possibly adjusted number; optype and calltype are passed through unchanged.
        HttpDataRequest.addProductToCart(productInfoBean.getId(), userBean.getId(), number, optype, calltype, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int tag) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);

                // Only state 1 counts as success; any other state passes the server's errmsg to
                // failed.
                if (jsonResultData.getState() == 1) {
                    AddCartData addCartData = JSON.parseObject(jsonResultData.getData(), AddCartData.class);
                    // The cart-count event is posted on every success, whatever updateProduct is,
                    // and before the product event and callback.success.
                    EventBus.getDefault().post(new EventOfUpdateCartNum());
                    if (updateProduct){
                        // The event carries a new ProductInfoBean holding only the id and cart
                        // number the server returned; the local name hides the method parameter.
                        // updateType is set to "cartnum" alongside it.
                        List<ProductInfoBean> bean = new ArrayList<>();
                        ProductInfoBean productInfoBean = new ProductInfoBean();
                        productInfoBean.setId(addCartData.getCartOrderitem().getPid());
                        productInfoBean.setCartNumber(addCartData.getCartOrderitem().getNumber());
                        bean.add(productInfoBean);
                        EventOfUpdateProduct eventOfUpdateProduct = new EventOfUpdateProduct();
                        eventOfUpdateProduct.products = bean;
                        eventOfUpdateProduct.updateType = "cartnum";
                        EventBus.getDefault().post(eventOfUpdateProduct);
                    }
                    callback.success(addCartData);
                } else {
                    callback.failed(jsonResultData.getErrmsg(),"");
                }
            }

            @Override
            public void error(Call call, Exception e, int id) { callback.error("服务器更新中，请稍后再试");
            }
        });


    }


    /**
     * 更新商品在购物车中的数量
     * @param userBean
     * @param productInfoBean
     * @param num
     * @param optype
     * @param updateProduct
     * @param callback
     */
    public void updateProductNumber(UserBean userBean, final ProductInfoBean productInfoBean,float num, int optype,final boolean updateProduct, final CartCallBack callback){

        // Unlike addProductCart, this checks num, the full target quantity, against stock. It has
        // no purchase-limit or price check and refuses rather than clamping. Stock is read before
        // the on-sale check.
        boolean limitStock = MainApplication.getInstance().isLimitStock();
        //判断是否获取到用户信息
        if (userBean== null){
            callback.failed("获取用户信息出错","");
            return;
        }

        //判断用户是否已登录
        if (userBean.getAudittype() == -5) {
            callback.failed("您还未登录，请先去登录","");
            return;
        }

        final float stock = productInfoBean.getRegionStock(MainApplication.getInstance().getBasicCompanyID(),MainApplication.getInstance().isCheckStock(),limitStock,userBean.getUseStockRegion());

        if (productInfoBean.getState()==0) {
            callback.failed("商品已下架，去看看其他商品吧！","");
            return;
        }
        // Example: stock 8 and num 10 fail. With sale price type 1 and minnumber 4, the second
        // argument is "2".
        if (stock < num) {
            callback.failed("此商品库存不足",  (int)(MainApplication.getInstance().getSalePriceType()==1?stock/productInfoBean.getMinnumber():stock)+"");
            return;
        }

        HttpDataRequest.updateProductCartNum(userBean.getId(), productInfoBean.getId(), num, optype, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int tag) {
                JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);

                if (jsonResultData.getState() == 1) {
                    // The server's data field is the new quantity as text. It is wrapped in an
                    // AddCartData holding only an OrderItemBean number, so callers get the same
                    // success type as addProductCart.
                    float newNum = Float.valueOf(jsonResultData.getData());
                    EventBus.getDefault().post(new EventOfUpdateCartNum());

                    AddCartData addCartData = new AddCartData();
                    OrderItemBean orderItemBean = new OrderItemBean();
                    orderItemBean.setNumber(newNum);
                    addCartData.setCartOrderitem(orderItemBean);
                    if (updateProduct){
                        List<ProductInfoBean> bean = new ArrayList<>();
                        ProductInfoBean productInfoBean1 = new ProductInfoBean();
                        productInfoBean1.setId(productInfoBean.getId());
                        productInfoBean1.setCartNumber(newNum);
                        bean.add(productInfoBean1);
                        EventOfUpdateProduct eventOfUpdateProduct = new EventOfUpdateProduct();
                        eventOfUpdateProduct.products = bean;
                        eventOfUpdateProduct.updateType = "cartnum";
                        EventBus.getDefault().post(eventOfUpdateProduct);
                    }
                    callback.success(addCartData);
                } else {
                    // Uses a fixed message; the server's errmsg is not passed on.
                    callback.failed("修改购物车数量失败","");
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                callback.error("服务器更新中，请稍后再试");
            }
        });
    }

}
