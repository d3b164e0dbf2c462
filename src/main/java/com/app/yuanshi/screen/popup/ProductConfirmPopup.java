/*
 * Lets the user pick a purchase quantity for one product in a half-screen popup and passes the
 * chosen amount to a ProductPopupClickListener. The constructor reads the sale price type,
 * purchase limit, stock and minimum pack size from the application and the product, then builds
 * the view and wires the buttons. The quantity is held in editAddNumber and starts at 1. The plus
 * and minus buttons and a typed-entry dialog change it, and each change goes through
 * updateProductNumber, which clamps the value to stock and the limit and redisplays it. With price
 * type 1, quantities are whole pieces and the confirmed amount is multiplied by the minimum pack
 * size; other types work in decimal units.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

public class ProductConfirmPopup extends PopupWindow{
	
	Context mContext;
	MainApplication app;
	
	UserBean user;
	
	ProductInfoBean productInfo;
	
	boolean isGroupBuy;
	
	/**
	 * The sale price type comes from the application. A value of 1 means whole-piece counting,
	 * shown and entered as integers; other values allow decimal quantities.
	 */
	int priceType;
	
	/**
	 * Controls whether the unit name is appended to the price and the stock. It can only be true
	 * when priceType is 0.
	 */
	boolean priceCompany;
	
	private int buyType;
	
	private float editAddNumber;// 输入的数量
	float totalPrice;
	private float minBuyNumber; // 最小包装
	/**
	 * A value of 0 or below means updateProductNumber applies no purchase limit.
	 */
	private float productMaxBuyNum;// 限购
	/**
	 * Computed once in the constructor and used for clamping; initView recomputes the same value
	 * only for display.
	 */
	private float productStock;
	
	/*===控件===*/
	ImageView productbuy_close,product_smallImg,productbuy_sub,productbuy_add;
	TextView buy_productName,buy_productJifen,guigeName,guigeDes,buy_kucun,buy_maxNum,productbuy_guig,productbuy_bz;
	TextView productConfirm;
	
	TextView popupPriceGone;
	
	LinearLayout bzguigeLy,popupPriceLy;
	LinearLayout guigeLy;
	
	EditText productbuy_num;
	String groupOrderCode;
	
	PriceTextView productbuy_price;
	
	/**
	 * Receives the product and the amount on confirm. For price type 1 the amount has already been
	 * multiplied by the minimum pack size.
	 */
	public interface ProductPopupClickListener{
		public abstract void OnClickConfirmListener(ProductInfoBean product,float buyNumber);
	}
	
	private ProductPopupClickListener popupClickListener;
	public ProductPopupClickListener getPopupClickListener() {
		return popupClickListener;
	}
	public void setPopupClickListener(ProductPopupClickListener popupClickListener) {
		this.popupClickListener = popupClickListener;
	}
	
	/**
	 * mContext must be an Activity, because it is cast to one here and in initView and dismiss.
	 * The limit, stock and minimum pack are read before initView and initListener, which both
	 * depend on them.
	 */
	public ProductConfirmPopup(Context mContext,ProductInfoBean productInfo,UserBean user,int buyType) {
		super();
		this.mContext = mContext;
		this.app = (MainApplication) ((Activity)mContext).getApplication();
		this.productInfo = productInfo;
		this.user = user;
		
		this.buyType = buyType;
		
		this.priceType = app.getSalePriceType();//数量进货
		if(priceType==0) {
			priceCompany =  app.isPricecompany();
		}else {
			priceCompany = false;
		}
		
		editAddNumber = 1;//默认数量
		
		/*===获取数据===*/
		productMaxBuyNum = productInfo.getDiscountMaxBuyNumber();//限购
		
		boolean lockStock = app.isLimitStock();
		productStock = productInfo.showStock(app.getBasicCompanyID(), app.isCheckStock(), lockStock,user.getUseStockRegion(),priceType);
		
		minBuyNumber = productInfo.getMinnumber();
		
		initView();
		initListener();
	}

	private void initView() {
		
		View view = View.inflate(mContext, R.layout.productbuy_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
	    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    setHeight((int)(wm.getDefaultDisplay().getHeight()*0.5));
	    setFocusable(true);
	    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //防止虚拟软键盘被弹出菜单遮住
	    setClippingEnabled(false);//防止虚拟软键盘被弹出菜单遮住
	    setOutsideTouchable(false);
	    setAnimationStyle(R.style.PopupWindow);
	    
	    bzguigeLy = view.findViewById(R.id.bzguigeLy);
	    productbuy_bz = view.findViewById(R.id.productbuy_bz);
	    productbuy_bz.setText(productInfo.getVisPacknorms(app.getPackshowName()));
	    bzguigeLy.setVisibility(View.VISIBLE);
	    
	    bzguigeLy.setVisibility(View.GONE);
	    
	    productbuy_close = view.findViewById(R.id.productbuy_close);
	    product_smallImg = view.findViewById(R.id.product_smallImg);
	    buy_productName = view.findViewById(R.id.buy_productName);
	    
	    productbuy_price = view.findViewById(R.id.productbuy_price);
	    buy_productJifen = view.findViewById(R.id.buy_productJifen);
	    if(buyType==2) {
	    	buy_productJifen.setText(productInfo.getIntegralprice()+"积分");
	    	productbuy_price.setVisibility(View.GONE);
	    	buy_productJifen.setVisibility(View.VISIBLE);
	    }else {
	    	buy_productJifen.setVisibility(View.GONE);
	    	productbuy_price.setVisibility(View.VISIBLE);
	    }
	    
	    guigeLy = view.findViewById(R.id.guigeLy);
	    productbuy_guig = view.findViewById(R.id.productbuy_guig);
	    guigeName = view.findViewById(R.id.guigeName);
	    guigeDes = view.findViewById(R.id.guigeDes);
	    buy_kucun = view.findViewById(R.id.buy_kucun);
	    buy_maxNum = view.findViewById(R.id.buy_maxNum);
	    productbuy_num = view.findViewById(R.id.productbuy_num);
	    productbuy_sub = view.findViewById(R.id.productbuy_sub);
	    productbuy_add = view.findViewById(R.id.productbuy_add);
	    productConfirm = view.findViewById(R.id.productConfirm);
	    
	    // The count field is not focusable, so tapping it opens the entry dialog set up in
	    // initListener instead of the soft keyboard.
	    productbuy_num.setFocusable(false);
	    
	    /*===价格相关===*/
	    popupPriceLy = view.findViewById(R.id.popupPriceLy);
	    popupPriceGone = view.findViewById(R.id.popupPriceGone);
	    // Users whose audit type is not 1 see the popupPriceGone text instead of the price row.
	    if(user.getAudittype()!=1) {
			popupPriceLy.setVisibility(View.GONE);
			popupPriceGone.setVisibility(View.VISIBLE);
		}else {
			popupPriceLy.setVisibility(View.VISIBLE);
			popupPriceGone.setVisibility(View.GONE);
		}
	    
	    // This replaces the mode set earlier; the last call wins, so the keyboard is requested as
	    // always visible, with resizing.
	    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//始终显示软键盘
	    
	    /*===显示内容===*/
	    boolean isLockStock = app.isLimitStock();
	    ProductInfoBean.glideProductImage(mContext, app.getAppServerUrl(),productInfo.getFirstProductImageName(), product_smallImg,0);
	    
	    // When the company name contains this text, only the plain product name is shown.
	    // Otherwise, company id 15 gets getSyntheticalName with false, and every other id gets it
	    // with true.
	    if(app.getCompanyName().contains("汇中州")) {//该公司不显示规格
	    	 buy_productName.setText(productInfo.getName());
	    }else {
	    	if(productInfo.getCompanyid()==15) {//自定义规则
	    		buy_productName.setText(productInfo.getSyntheticalName(app.getPackshowName(),false));
	    	}else {
	    		buy_productName.setText(productInfo.getSyntheticalName(app.getPackshowName(),true));
	    	}
	    }
	    
	    if(productMaxBuyNum>0) {
	    	// Price type 1 shows the limit truncated to a whole count of pieces. Other types show
	    	// the float value followed by the product's unit.
	    	if(priceType==1) {
	    		buy_maxNum.setText("(限购"+(int)productMaxBuyNum+"件)");
	    	}else {
	    		buy_maxNum.setText("(限购"+productMaxBuyNum+productInfo.getCompany()+")");
	    	}
	        buy_maxNum.setVisibility(View.VISIBLE);
	    	
	    }else {
	    	buy_maxNum.setVisibility(View.GONE);
	    }
	    
	    float sale = productInfo.getDiscountPrice(priceType,app.getScalenumber());
	    
	    productbuy_price.setPriceTextWithCompany(sale, productInfo.getCompany(), priceCompany);
	    
	    String gg = productInfo.getNorms();
	    // For a second category containing 中药, the spec text becomes the minimum number followed
	    // by the unit from getCompany.
	    if(productInfo.getSecondcategory().contains("中药")) {
	    	gg = productInfo.getMinnumber()+productInfo.getCompany();
	    }
	    // The spec description appears only for decimal pricing with a minimum pack below 1.
	    if(priceType!=1 && minBuyNumber<1) {
	    	guigeDes.setVisibility(View.VISIBLE);
	    }else {
	    	guigeDes.setVisibility(View.GONE);
	    }
	    
	    if(!TextUtils.isEmpty(gg)) {
	    	guigeLy.setVisibility(View.VISIBLE);
	    	productbuy_guig.setText(gg);
	    }else {
	    	guigeLy.setVisibility(View.GONE);
	    }
	    
	    // 库存
	    float stock = productInfo.showStock(app.getBasicCompanyID(), app.isCheckStock(), isLockStock,user.getUseStockRegion(),priceType);
	    if(!app.isHideStock()) {
	    	buy_kucun.setText("库存"+stock+(priceCompany?productInfo.getCompany():"")); //剩余库存
		    // Stock below 10 is highlighted in the price color.
		    if(stock<10) {
		    	buy_kucun.setTextColor(mContext.getResources().getColor(R.color.pricecolor));
		    }else {
		    	buy_kucun.setTextColor(mContext.getResources().getColor(R.color.black2));
		    }
		    buy_kucun.setVisibility(View.VISIBLE);
	    }else {
	    	buy_kucun.setVisibility(View.GONE);
	    }
	    
	    // 数量
	    if(editAddNumber>0) {
	    	if(priceType==1) {
	    		 productbuy_num.setText(""+(int)editAddNumber);
	    	}else {
	    		 productbuy_num.setText(""+editAddNumber);
	    	}
	       
	    }else {
	    	 productbuy_num.setText("");
	    }
		
		// The activity is dimmed at construction time, not when the popup is shown; dismiss
		// restores it.
		CommonUtil.bgAlpha((Activity) mContext, 0.3f);
	}
	
	/**
	 * Opens an AlertDialog for typing a quantity, prefilled with the current text. On OK the value
	 * is validated and stored in editAddNumber, and updateProductNumber then clamps and redisplays
	 * it. Cancel changes nothing.
	 */
	private void popupEditNumber(String data) {
		final EditText inputServer = new EditText(mContext);
		inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray)); 
		inputServer.setFocusable(true);
		inputServer.setGravity(17);
		inputServer.setText(data);
		if(priceType==1) {
			inputServer.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		}else {
			inputServer.setInputType(android.text.InputType.TYPE_CLASS_NUMBER|android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL); //浮点数
		}
		
		inputServer.setSelectAllOnFocus(true);
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
		builder.setTitle("请输入数量").setView(inputServer).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputStr = inputServer.getText().toString();
				if(TextUtils.isEmpty(inputStr)) {
					MyToast.show("请输入数量");
				}else {
					Logger.e("inputStr.length()=="+inputStr.length());
					// Allowing at most nine characters keeps Integer.parseInt in range, since
					// 999999999 is below the int maximum of 2147483647.
					if(inputStr.length()>9) {
						MyToast.show("您输入的数据过大");
						return;
					}
					
					if(priceType==1) {
						editAddNumber = Integer.parseInt(inputStr); 
					}else {
						float num;
						try {
							num = Float.parseFloat(inputStr);
						} catch (NumberFormatException e) {
							MyToast.show("请输入数量");
							return;
						}
						// The typed value is kept only when CommonUtil.getNum accepts it against
						// minBuyNumber. On rejection editAddNumber keeps its old value, but
						// updateProductNumber below still runs and redisplays it.
						if(CommonUtil.getNum(num, minBuyNumber)) {
							editAddNumber = num;
						}else {
							MyToast.show("最小包装是"+minBuyNumber+",请填写整数倍");
						}
						
					}
					updateProductNumber();
				}
			}
		});
		// The margins are applied after show because the EditText has layout parameters only once
		// the dialog has attached it. The cast relies on its parent using FrameLayout parameters.
		builder.show();
		// 让dialog的editview距离边框左50，上40，右50，下20(原本是顶格显示)
		FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
		ps.setMargins(50, 40, 50, 20);
		inputServer.setLayoutParams(ps);
		inputServer.setSelection(inputServer.getText().length());
	}

	/**
	 * Clamps editAddNumber and redisplays it. With a limit above zero, the smaller of stock and
	 * limit is the cap: stock 5, limit 10 and 8 entered gives 5 with a stock warning, while stock
	 * 20, limit 10 and 12 entered gives 10 with a limit message. Without a limit, only stock caps
	 * the value.
	 */
	private void updateProductNumber() {
		//刷新数量
		float stock = productStock;
		
		if(productMaxBuyNum>0) {// 有限购
			if(stock<productMaxBuyNum) {
				if(editAddNumber>stock) {
					MyToast.show("库存不足");
					editAddNumber = stock;
				}
			}else {
				if(editAddNumber>productMaxBuyNum) {
					if(priceType==1) {
						MyToast.show("商品限购"+(int)productMaxBuyNum+"件");
					}else {
						MyToast.show("商品限购"+productMaxBuyNum+productInfo.getCompany());
					}
					editAddNumber = productMaxBuyNum;
				}
			}
		}else {// 没有限购
			if(editAddNumber>stock) {
				MyToast.show("库存不足");
				editAddNumber = stock;
			}
		}
		
		// Price type 1 displays a truncated integer, so 3.0 appears as 3.
		if(priceType==1) {
			productbuy_num.setText(""+(int)editAddNumber);
		}else {
			productbuy_num.setText(""+editAddNumber);
		}
	}

	/*===初始化监听===*/
	private void initListener() {
		productbuy_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		productbuy_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupEditNumber(productbuy_num.getText().toString());
			}
		});
		
		productbuy_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user audit type of -5 blocks raising the quantity and shows a login prompt
				// instead.
				if(app.getUserInfo().getAudittype()==-5) {
					Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
					return;	
				}
				if(priceType==1) {// 1件
					editAddNumber = editAddNumber+1;
				}else {
					// For decimal types, the step comes from ShopCartService, based on
					// minBuyNumber.
					editAddNumber = ShopCartService.getInstance().addCartNumber(editAddNumber, minBuyNumber);
				}
				
				updateProductNumber();
			}
		});
		
		
		productbuy_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(priceType==1) {// 1件
					// Price type 1 never goes below 1. Other types only step down while the value
					// is above minBuyNumber, so the minimum pack acts as the floor.
					if(editAddNumber>1) {
						editAddNumber--;
					}
				}else {
					if(editAddNumber>minBuyNumber) {
						editAddNumber = ShopCartService.getInstance().reduceCartNumber(editAddNumber, minBuyNumber);
					}
				}
				updateProductNumber();
			}
		});
		
		productConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens without a listener. Calling the listener does not close the
				// popup, so the listener decides what follows.
				if(popupClickListener!=null) {
					if(editAddNumber==0 || TextUtils.isEmpty(productbuy_num.getText().toString())) {
						MyToast.show("请输入数量");
						return;
					}
					//buyType为1、2时不校验数量是否大于0
					if(buyType==1 || buyType==2) {
						if(priceType==1) {// 1件
							// For example, 3 pieces with minBuyNumber 0.5 gives 1.5, rounded
							// through CommonUtil.formatScale2.
							float count =  CommonUtil.formatScale2(editAddNumber * minBuyNumber);
							popupClickListener.OnClickConfirmListener(productInfo,count);
						}else {
							popupClickListener.OnClickConfirmListener(productInfo,editAddNumber);
						}
					}else {
						// For other buy types, only a positive amount is passed on; anything else
						// closes the popup.
						if(editAddNumber>0) {
							if(priceType==1) {// 1件
								float count =  CommonUtil.formatScale2(editAddNumber * minBuyNumber);
								
								popupClickListener.OnClickConfirmListener(productInfo,count);
							}else {
								popupClickListener.OnClickConfirmListener(productInfo,editAddNumber);
							}
						}else {
							dismiss();
						}
					}
				}
			}
		});
	}

	@Override
	public void dismiss() {
		// Restores the activity's full opacity, undoing the 0.3 dim applied in initView.
		CommonUtil.bgAlpha((Activity) mContext, 1.0f);
		super.dismiss();
	}
	
}
