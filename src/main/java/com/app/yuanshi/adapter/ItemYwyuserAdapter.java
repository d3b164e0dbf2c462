/*
 * Shows one row per user with an avatar, full name, company type in parentheses, phone and opening
 * date. The avatar is loaded with Glide from the app server's avatar path, and only while the
 * hosting Activity is not destroyed; without an avatar name, the image is cleared. getApp comes
 * from the base adapter. Rows ignore clicks.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.CircleImageView;
import com.app.yuanshi.data.UserBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemYwyuserAdapter extends BaseRecyclerViewAdapter<UserBean> {
    public ItemYwyuserAdapter(Context context, List<UserBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, UserBean data, int position) {
        CircleImageView userHead = (CircleImageView) holder.getView(R.id.userHead);
        TextView userFullNameTv = (TextView) holder.getView(R.id.userFullNameTv);
        TextView userTypeTv = (TextView) holder.getView(R.id.userTypeTv);
        TextView userRegisterPhoneTv = (TextView) holder.getView(R.id.userRegisterPhoneTv);
        TextView userRegisterTimeTv = (TextView) holder.getView(R.id.userRegisterTimeTv);

        String avatar_name = data.getAvatarname();
        // With no avatar name, no load is made and the view's image is cleared.
        if (avatar_name != null && !TextUtils.isEmpty(avatar_name)) {
            // The URL is built by plain joining, server URL + "avatar/user/" + name, so a name
            // "a.png" gives <server>avatar/user/a.png; the server URL is taken to end in a slash.
            String avatarBaseUrl = getApp().getAppServerUrl() + "avatar/user/";
            String avatarUrl = avatarBaseUrl + avatar_name;
            // mContext must be an Activity. Glide refuses to start a load for a destroyed
            // Activity, so the load is skipped then.
            if (!CommonUtil.isDestroy((Activity) mContext)) {
                Glide.with(mContext).load(avatarUrl).into(userHead);
            }
        } else {
            if (!CommonUtil.isDestroy((Activity) mContext)) {
                // Clearing cancels any earlier load on this recycled view, so a previous user's
                // avatar can't arrive late.
                Glide.with(mContext).clear(userHead);
            }
            // This runs even when the Activity is destroyed, so the image view ends blank either
            // way.
            userHead.setImageDrawable(null);
        }
        userFullNameTv.setText(data.getFullname());
        userTypeTv.setText("(" + data.getOurcompanytype() + ")");
        // Fixed label prefixes come before the username, shown as the phone, and before the
        // opening date.
        userRegisterPhoneTv.setText("手机号：" + data.getUsername());
        userRegisterTimeTv.setText("注册时间：" + data.getOpeningdate());
    }

    @Override
    public void itemViewClickListener(UserBean data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.itemywyuser;
    }
}
