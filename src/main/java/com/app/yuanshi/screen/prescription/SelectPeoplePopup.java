/*
 * A PopupWindow that inflates kaifang_selectpeople as its content view and looks up the close
 * ImageView and the RecyclerView inside it.
 */
package com.app.yuanshi.screen.prescription;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dsyl.ylyt.drugshop.R;

public class SelectPeoplePopup extends PopupWindow {
    ImageView selectPeople_close;
    RecyclerView selectPeople_Rv;
    View view;
    Context mContext;

    /**
     * The layout must be inflated and set before initView runs, because initView searches the
     * inflated view for its children.
     */
    public SelectPeoplePopup(Context context) {
        super(context);
        this.mContext = context;
        view = View.inflate(mContext, R.layout.kaifang_selectpeople, null);
        setContentView(view);
        initView();
    }

    private void initView(){
        selectPeople_close = (ImageView) view.findViewById(R.id.selectPeople_close);
        selectPeople_Rv = (RecyclerView) view.findViewById(R.id.selectPeople_Rv);
    }

}
