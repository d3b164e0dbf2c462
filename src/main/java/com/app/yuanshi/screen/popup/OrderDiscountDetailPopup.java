/*
 * Shows a full-width popup, half the display height, that breaks an order's price down from a
 * ShopcartCount: the original item total, the full-reduction discount, the coupon discount with
 * one line per used coupon, and the combined saving. All values are read once while the
 * constructor runs initView, so later changes to the ShopcartCount are not shown. Discounts are
 * displayed as negative amounts. A discount row is hidden when its amount is not above zero.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.ShopcartCount;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class OrderDiscountDetailPopup extends PopupWindow{
	
	MainApplication app;
	Activity activity;
	
	ShopcartCount shopcartCount;
	
	/*=====控件=====*/
	ImageView popupDiscountClose;
	PriceTextView orderOriTotalTv,fullreduceDiscountTv,couponPriceTv,totalReducePriceTv;
	TextView couponDetail;
	LinearLayout fullreductLy,couponLy;
	
	public OrderDiscountDetailPopup(MainApplication app, Activity activity,ShopcartCount shopcartCount) {
		super();
		
		this.app = app;
		this.activity = activity;
		this.shopcartCount = shopcartCount;
		
		
		initView();
	}
	
	private void initView() {
		View view = View.inflate(activity, R.layout.popup_orderdiscount, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) activity
                .getSystemService(activity.WINDOW_SERVICE);
	    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    // The height is half the default display height in pixels, so a 1920-pixel-tall display
	    // gives 960.
	    setHeight((int)(wm.getDefaultDisplay().getHeight()*0.5));
	    setFocusable(true);
	    setClippingEnabled(false);//防止虚拟软键盘被弹出菜单遮住
	    setOutsideTouchable(false);
	    setAnimationStyle(R.style.PopupWindow);
	    
	    popupDiscountClose = view.findViewById(R.id.popupDiscountClose);
	    orderOriTotalTv = view.findViewById(R.id.orderOriTotalTv);
	    fullreduceDiscountTv = view.findViewById(R.id.fullreduceDiscountTv);
	    couponPriceTv = view.findViewById(R.id.couponPriceTv);
	    couponDetail = view.findViewById(R.id.couponDetail);
	    totalReducePriceTv = view.findViewById(R.id.totalReducePriceTv);
	    
	    fullreductLy = view.findViewById(R.id.fullreductLy);
	    couponLy= view.findViewById(R.id.couponLy);
	    
	    orderOriTotalTv.setPriceText(shopcartCount.getTotalOrderitemPrice());
	    
	    float reducePrice = shopcartCount.getDiscountPrice();
	    float couponPrice = shopcartCount.getCouponTotalPrice();
	    // A zero or negative amount hides the row instead of showing 0.
	    if(reducePrice>0) {
	    	fullreduceDiscountTv.setPriceText(0-reducePrice);
	    	fullreductLy.setVisibility(View.VISIBLE);
	    }else {
	    	fullreductLy.setVisibility(View.GONE);
	    }
	    
	    if(couponPrice>0) {
	    	couponPriceTv.setPriceText(0-couponPrice);
	    	
	    	String detail = "使用券 ";
	    	List<ActivityCoupon> coupons = shopcartCount.getUseCoupons();
	    	for(ActivityCoupon coupon: coupons) {
	    		// The amounts are cast to int, which drops fractions: a coupon with fullprice 99.9
	    		// and couponprice 20 becomes 满99减20元. Each coupon ends with a newline, so the text
	    		// ends with a trailing line break.
	    		detail += "满"+(int)coupon.getFullprice()+"减"+(int)coupon.getCouponprice()+"元\n";
	    	}
	    	couponDetail.setText(detail);
	    	couponLy.setVisibility(View.VISIBLE);
	    }else {
	    	couponLy.setVisibility(View.GONE);
	    }
	    
	    // Both raw values are used even when a row is hidden, so reducePrice 10 and couponPrice 5
	    // show -15.
	    totalReducePriceTv.setPriceText(0-reducePrice-couponPrice);
	    
	    popupDiscountClose.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) { 
            	dismiss();
            }  
        });
	    
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Alpha is restored after the window closes. This class never lowers it, so any dimming is
		// applied elsewhere.
		CommonUtil.bgAlpha(activity, 1.0f);
	}
	
}
