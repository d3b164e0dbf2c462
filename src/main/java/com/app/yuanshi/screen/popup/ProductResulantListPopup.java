/*
 * Shows a vertical list of ProductResultant entries under a title, in a full-width popup 70% of
 * the display height. The host activity is dimmed to alpha 0.3 as soon as the popup is
 * constructed. Each row's buy action is passed straight to the onDataClickListener given to the
 * constructor, so the caller decides what buying does. Closing through the icon or through dismiss
 * restores the alpha to 1.0.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.adapter.ItemProductComposeAdapter;
import com.app.yuanshi.data.ProductResultant;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ProductResulantListPopup extends PopupWindow{
	
	RecyclerView char_rv;
	TextView char_title;
	ImageView char_close;
	Activity mContext;
	
	List<ProductResultant> dataListContent ;
	
	String titleName;
	
	private UserBean buyUser;
	
	onDataClickListener clickListener ;
	
	public interface onDataClickListener{
		
		void onBuyBtn(ProductResultant resultant);
		
	}
	
	/**
	 * Builds the whole view at once. The list is handed to the adapter as passed, and
	 * clickListener is called without a null check when a row's buy button is tapped.
	 */
	public ProductResulantListPopup(Activity mContext,String titleName,UserBean buyUser,List<ProductResultant> dataListContent,onDataClickListener clickListener) {
		super();
		this.mContext = mContext;
		this.dataListContent = dataListContent;
		this.titleName = titleName;
		this.buyUser = buyUser;
		this.clickListener = clickListener;
		
		initView();
		initListener();
	}
	
	private void initView() {
		View view = View.inflate(mContext, R.layout.charlist_popup_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) mContext
                .getSystemService(mContext.WINDOW_SERVICE);
	    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    // A 2000-pixel-tall display gives a 1400-pixel popup; the int cast drops any fraction.
	    setHeight((int)(wm.getDefaultDisplay().getHeight()*0.7));
	    setFocusable(true);
	    setClippingEnabled(false);//防止虚拟软键盘被弹出菜单遮住
	    setOutsideTouchable(false);
	    setAnimationStyle(R.style.PopupWindow);
	    
	    char_title = view.findViewById(R.id.char_title);
	    char_rv= view.findViewById(R.id.char_rv);
	    char_close = view.findViewById(R.id.char_close);
	    
	    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);// 创建一个线性布局管理器
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置布局方向，示例为垂直布局，从上往下依次排布
		
		char_title.setText(titleName);
		
		char_rv.setLayoutManager(layoutManager );// 设置布局管理器
		
		ItemProductComposeAdapter adapter = new ItemProductComposeAdapter(mContext,dataListContent);
		adapter.setShowUser(buyUser);
		adapter.setBuyClickListener(new ItemProductComposeAdapter.ItemProductBuyClickListener() {
			@Override
			public void onClick(ProductResultant t) {
				// Forwards the tapped row unchanged to the caller's listener.
				clickListener.onBuyBtn(t);
			}
		});
		
		char_rv.setAdapter(adapter);// 把适配器添加到RecycleView里面
		adapter.notifyDataSetChanged();
		
		// The activity is dimmed here, at construction, rather than on show; dismiss undoes it.
		CommonUtil.bgAlpha((Activity) mContext, 0.3f); 
	}
	
	/*-------点击关闭--------*/
	private void initListener() {
		char_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				CommonUtil.bgAlpha(mContext, 1.0f);
			}
		});
	}

	@Override
	public void dismiss() {
		// Full opacity is restored after the window closes. The close button's listener reaches
		// this through dismiss.
		super.dismiss();
		
		CommonUtil.bgAlpha(mContext, 1.0f);
	}
}
