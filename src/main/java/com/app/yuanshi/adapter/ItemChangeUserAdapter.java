/*
 * Binds saved user accounts to rows with avatar, full name, username, a current-login marker and
 * an optional delete button. A delete tap passes the row's bean and position to
 * ChangeUserAdapterListener; the adapter itself does not remove it from the list. loginUser picks
 * the row that gets the marker, and that row never shows delete.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.CircleImageView;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.UserBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemChangeUserAdapter extends BaseRecyclerViewAdapter<UserBean> {

    private boolean showDelete;

    private MainApplication app;
    public ItemChangeUserAdapter(Context mContext, List<UserBean> mDatas) {
        super(mContext, mDatas);
        // The application comes from the activity found for the context and supplies the server
        // URL used to build avatar addresses.
        app=(MainApplication)findActivity(mContext).getApplication();

    }
    private ChangeUserAdapterListener changeUserAdapterListener;

    public void setChangeUserAdapterListener(ChangeUserAdapterListener changeUserAdapterListener) {
        this.changeUserAdapterListener = changeUserAdapterListener;
    }


    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
    UserBean loginUser;
    public void setLoginUser(UserBean loginUser) {
        this.loginUser = loginUser;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_loginuser;
    }

    @Override
    public void itemViewClickListener(UserBean v, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, UserBean data, int position) {

        CircleImageView headIv=holder.getView(R.id.loginUserHead);
        TextView fullnameTv=holder.getView(R.id.loginUserName);
        TextView usernameTv=holder.getView(R.id.userNumber);
        TextView stateTv=holder.getView(R.id.lgoinStateLabel);
        TextView deleteBtn=holder.getView(R.id.deleteUserBtn);

        // This sets the default only; the current-login check below hides delete again on the
        // logged-in user's row.
        if(showDelete){
            deleteBtn.setVisibility(View.VISIBLE);
        }else{
            deleteBtn.setVisibility(View.GONE);
        }

        String avatarname=data.getAvatarname();
        // The avatar URL is the server URL plus "avatar/user/" plus the name, so a.png loads from
        // <serverUrl>avatar/user/a.png. Glide is skipped once the activity is destroyed. A missing
        // name clears the image so a reused row does not keep another user's avatar.
        if(avatarname!=null&&!TextUtils.isEmpty(avatarname)){
            String baseUrl=app.getAppServerUrl();
            String imageUrl=baseUrl+"avatar/user/";
            String portraitUrl=imageUrl+avatarname;
            if(!(CommonUtil.isDestroy((Activity) mContext))){
                Glide.with(mContext).load(portraitUrl)
                        .into(headIv);
            }
        }else{
            headIv.setImageDrawable(null);
        }
        fullnameTv.setText(data.getFullname());
        usernameTv.setText(data.getUsername());
        if(loginUser!=null){
            // Rows match by username, not by object identity.
            if(data.getUsername().equals(loginUser.getUsername())){
                stateTv.setVisibility(View.VISIBLE);
                deleteBtn.setVisibility(View.GONE);
            }else{
                stateTv.setVisibility(View.GONE);
            }
        }else{
            stateTv.setVisibility(View.GONE);
        }

        // The position is captured at bind time and passed as-is to the listener.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changeUserAdapterListener!=null){
                    changeUserAdapterListener.onDeleteUser(data,position);
                }
            }
        });
    }
    public interface ChangeUserAdapterListener {
        void onDeleteUser(UserBean data,int position);
    }
}
