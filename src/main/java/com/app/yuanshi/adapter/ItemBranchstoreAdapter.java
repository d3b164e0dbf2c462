/*
 * Shows one row per UserBean with a check box bound to its chose flag. A tap leaves only the
 * tapped entry chosen, and the caller reads the chosen branch from the list afterwards.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 分店列表：企业名称、账号和地区，点一行选中它（只选一个），选中的分店用来切换登录。
 */
public class ItemBranchstoreAdapter extends BaseRecyclerViewAdapter<UserBean> {

    public ItemBranchstoreAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_branchstore;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, UserBean data, int position) {
        CheckBox branchChoseCb = holder.getView(R.id.branchChoseCb);
        TextView branchNameTv = holder.getView(R.id.branchNameTv);
        TextView branchInfoTv = holder.getView(R.id.branchInfoTv);
        branchChoseCb.setChecked(data.isChose());
        branchNameTv.setText(data.getFullname());
        // A null region shows as nothing after the two spaces instead of the word null.
        branchInfoTv.setText(data.getUsername() + "  " + (data.getRegion() == null ? "" : data.getRegion()));
    }

    @Override
    public void itemViewClickListener(UserBean data, int position) {
        // The comparison is by reference, so only the tapped object is set and every other entry
        // is cleared, even one equal in content. The whole list is then redrawn so every check box
        // updates.
        for (UserBean user : getmDatas()) {
            user.setChose(user == data);
        }
        notifyDataSetChanged();
    }
}
