/*
 * Binds one store per row offering the product, showing selection highlight, price, sales count,
 * store name, distance from the user and delivery mode. showUser must be set through setShowUser
 * before rows are bound, because its audit type, address and company type are read during binding.
 * The delivery mode may be filled in later by an asynchronous request. A view tag ties each row to
 * its product so that a late reply for a row since rebound to another product is dropped.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.GeoCodingHelper;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

/**
 * 功  能:  商品详情页 多门店选择
 */
public class ItemDetailSelectStoreAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    private UserBean showUser;

    public ItemDetailSelectStoreAdapter(Context context, List<ProductInfoBean> data) {
        super(context, data);
    }

    public void setShowUser(UserBean showUser) {
        this.showUser = showUser;
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, ProductInfoBean data, int position) {
        //下方选择多个门店


        TbAdminBean tadmin = data.getTbAdmin();
        // A product without a TbAdmin binds nothing at all, leaving the row's views as they were.
        if (tadmin != null) {
            String location = tadmin.getRegion() + tadmin.getAddress();
            RelativeLayout storeBgRl = (RelativeLayout) viewHolder.getView(R.id.selectBgRl);
            // The chosen store gets the red frame and every other store the gray one, set on each
            // bind.
            if (data.isChose()) {
                storeBgRl.setBackgroundResource(R.drawable.frame_rectangle_red6);
            } else {
                storeBgRl.setBackgroundResource(R.drawable.frame_rectangle_gray6);
            }
            PriceTextView price = (PriceTextView)viewHolder.getView(R.id.storeProductPrice);
            TextView disprice = (TextView)viewHolder.getView(R.id.storeProduct_priceGone);
            TextView sale = (TextView) viewHolder.getView(R.id.storePSale);
            TextView storeName = (TextView) viewHolder.getView(R.id.storeName);
            ImageView storeGoBtn = (ImageView) viewHolder.getView(R.id.goStoreBtn);
            LinearLayout priceLayout = (LinearLayout) viewHolder.getView(R.id.detailStoreLy);
            TextView juliTv = (TextView) viewHolder.getView(R.id.juliTv);
            TextView devTypeTv = (TextView)viewHolder.getView(R.id.devType);
            PriceTextView yunfeiPriceTv = (PriceTextView)viewHolder.getView(R.id.yunfeiPriceTv);
            //根据用户 审核状态 隐藏 售价lycontent
            if (showUser.getAudittype() != 1) {
                // Only a user whose audittype is 1 sees the price; any other value shows the
                // placeholder text instead. showUser is read here without a null check.
                disprice.setVisibility(View.VISIBLE);
                price.setVisibility(View.GONE);
            } else {
                disprice.setVisibility(View.GONE);
                price.setVisibility(View.VISIBLE);
            }
            // The price text is filled even when hidden, so it is ready if the visibility changes
            // on a later bind.
            price.setPriceText(data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()));
            sale.setText("销量："+data.getSale());
            storeName.setText(data.getTbAdmin().getFullname());
            // A set user whose audittype is not -5 opens this row's store page, but only in
            // merge-company mode; outside that mode the click does nothing. A null user or
            // audittype -5 gets the login toast instead.
            storeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showUser != null && showUser.getAudittype() != -5) {
                        if(getApp().isMergeCompany())//是否多企业模式
                        StoreMainActivity.actionStart(getActivity(), showUser, data.getTbAdmin().getId());
                    } else {
                        Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The go button follows exactly the same rule as the store name click above.
            storeGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showUser != null && showUser.getAudittype() != -5) {
                        if(getApp().isMergeCompany())//是否多企业模式
                        StoreMainActivity.actionStart(getActivity(), showUser, data.getTbAdmin().getId());
                    } else {
                        Toast.makeText(mContext, "您需要先登录！", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Region and address are joined the same way as the store's location so that both
            // strings can be passed to the geocoding helper.
            String userAddress = showUser.getRegion() + showUser.getAddress();

            //计算用户与门店的距离
            if(!TextUtils.isEmpty(location) && !TextUtils.isEmpty(userAddress)){

                // The distance is shown in km above 1000 and in m above 0, and the label is hidden
                // otherwise. For example, 2500 divides by 1000 into the km text, while 600 divides
                // by 1 into the m text. When either address is empty this block is skipped and the
                // label's visibility is not changed.
                float mdistance  = GeoCodingHelper.getTowAddressDistance(mContext,location,userAddress);
                if(mdistance>1000){//远: km
                    juliTv.setText(FloatUtil.divide(mdistance, 1000f, 0, 1)+"km");
                    juliTv.setVisibility(View.VISIBLE);
                }else if(mdistance>0){//近：显示m
                    juliTv.setText(FloatUtil.divide(mdistance, 1f, 0, 1)+"m");
                    juliTv.setVisibility(View.VISIBLE);
                }else {
                    juliTv.setVisibility(View.GONE);
                }
            }


            // The product is stored as a tag before the request starts; the callbacks compare
            // against it to drop replies for a row now showing another product.
            devTypeTv.setTag(R.id.devType, data);
            // Users whose company type contains neither of the two markers always get express
            // delivery with no fee and no request.
            if(!showUser.getOurcompanytype().contains("个人")&& !showUser.getOurcompanytype().contains("业务员")){
                devTypeTv.setText("快递送达");
                yunfeiPriceTv.setVisibility(View.GONE);
            }else {
                // This request is sent on every bind of such a row. Success and error both set the
                // delivery text and the fee visibility while the row still shows this store, and
                // an error looks the same as no delivery.
                HttpDataRequest.getSFTSprecreateorder(data.getCompanyid(), 0.0, 0.0, userAddress, 1L, 2, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int id) {
                        // The reference comparison means a row rebound to a different product
                        // ignores this older reply.
                        if (devTypeTv.getTag(R.id.devType) != data) return;
                        JsonResultData jsonResultData = (JsonResultData) JSON.parseObject(result, JsonResultData.class);
                        // State 1 switches the row to local delivery and shows a fixed fee of 3.5;
                        // any other state falls back to express with the fee hidden.
                        if (jsonResultData.getState() == 1) {//支持配送
                            Logger.e("jsonResultData==" + jsonResultData.getData());
                            devTypeTv.setText("配送");
                            yunfeiPriceTv.setPriceText(3.5f);//设置运费3.5
                            yunfeiPriceTv.setVisibility(View.VISIBLE);
                        }else {//不支持配送
                            devTypeTv.setText("快递送达");
                            yunfeiPriceTv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // The same stale-row guard as in success is applied before falling back to
                        // express delivery.
                        if (devTypeTv.getTag(R.id.devType) != data) return;
                        devTypeTv.setText("快递送达");
                        yunfeiPriceTv.setVisibility(View.GONE);
                    }
                });
            }

        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailselectstore;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
    }
}
