/*
 * Asks for a customer search keyword in a full-width popup that also has a checkbox for searching
 * all customers. The key from the previous search pre-fills the field, and an empty previous key
 * starts with the checkbox ticked instead. On confirm, typed text is reported as it is, and an
 * empty field with the box ticked is reported as an empty string. An empty field with the box
 * unticked only shows a toast and keeps the popup open. Cancel closes it without reporting
 * anything.
 */
package com.app.yuanshi.screen.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dsyl.ylyt.drugshop.R;

/**
 * 客户搜索弹窗
 */

public class SearchUserVerifyPopup extends PopupWindow {
    Activity mContext;

    AutoCompleteTextView  search_userNameTv;
    private SearchUserClickListener searchUserClickListener;

    String beforeSearchKey;

    public interface SearchUserClickListener{
        void OnClickSureListener(String searchWord);

    }

    /**
     * The listener is stored before initView because the confirm handler built there reads it; a
     * null listener is allowed and means that confirm only closes the popup.
     */
    public SearchUserVerifyPopup(Activity context, String searchKey, SearchUserClickListener searchUserClickListener) {
        super(context);

        this.mContext = context;
        this.beforeSearchKey = searchKey;
        this.searchUserClickListener = searchUserClickListener;

        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.searchuserverify_layout, null);
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setClippingEnabled(false); // 设置窗口不会扩张以至于覆盖到托盘区域
        setOutsideTouchable(false);//点击外部不会消失
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        search_userNameTv = contentView.findViewById(R.id.search_userNameTv);
        CheckBox allUserCheck =  contentView.findViewById(R.id.allUserCheck);
        // TextUtils.isEmpty treats null and "" alike, so both start in all-customers mode with an
        // empty field.
        if (TextUtils.isEmpty(beforeSearchKey)) {
            allUserCheck.setChecked(true);
        }else{
            allUserCheck.setChecked(false);
            search_userNameTv.setText(beforeSearchKey);
        }

        TextView sure =  contentView.findViewById(R.id.search_sure);
        TextView cancel =  contentView.findViewById(R.id.search_cancel);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputKeyWord =  search_userNameTv.getText().toString();
                // Typed text wins over the checkbox: with "abc" typed and the box ticked, "abc" is
                // reported, not "".
                if (!TextUtils.isEmpty(inputKeyWord)) {
                    if(searchUserClickListener != null)
                        searchUserClickListener.OnClickSureListener(inputKeyWord);

                    dismiss();
                }else{
                    // Only reached with an empty field; the empty string is what the listener
                    // receives for the all-customers choice, and an unticked box sends nothing.
                    if (allUserCheck.isChecked()) {
                        if(searchUserClickListener != null)
                            searchUserClickListener.OnClickSureListener("");
                        dismiss();
                    }else{
                        Toast.makeText(mContext, "请选择全部客户或搜索", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }
}
