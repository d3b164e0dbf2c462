/*
 * Shows the user's invite code, invited-customer counts and the list of invited users. initView
 * reads the cached user from app, fills in the code and the total count from it at once, and binds
 * an adapter to ywyUserList. initData then sends the same user id to the server and, from the
 * returned UserBean, fills in today's and yesterday's counts and appends the list rows. The total
 * comes from the cached profile, while the daily counts and rows come only from the server reply,
 * so they stay unfilled until it succeeds.
 */
package com.app.yuanshi.screen.ywyadd;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemYwyuserAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YwyUserListFragment extends BaseFragment {

    /**
     * Cached once in initView; the copy handler and initData both read this copy, so initView must
     * run before either.
     */
    UserBean userinfo ;
    EnjoyshopToolBar ywyUsersToolbar;
    TextView yqCodeTv,yqCodeCopy;
    TextView yqUserTotalNumberTv,yqTodayNumberTv,yestodayNumberTv;
    List<UserBean> ywyUserList = new ArrayList<>();
    RecyclerView userListRv;


    @Override
    public void initView(View v) {
        userinfo = app.getUserInfo();
        ywyUsersToolbar = (EnjoyshopToolBar)v.findViewById(R.id.ywyUsersToolbar);

        yqCodeTv = (TextView)v.findViewById(R.id.yqCodeTv);
        yqCodeCopy = (TextView)v.findViewById(R.id.yqCodeCopy);
        yqUserTotalNumberTv = (TextView)v.findViewById(R.id.yqUserTotalNumberTv);
        yqTodayNumberTv= (TextView)v.findViewById(R.id.yqTodayNumberTv);
        yestodayNumberTv = (TextView)v.findViewById(R.id.yestodayNumberTv);
        userListRv = (RecyclerView)v.findViewById(R.id.userListRv);

        yqCodeTv.setText("邀请码："+userinfo.getYqNumberCode());
        // Concatenating with an empty string turns the count into a String, so the text overload
        // of setText is used.
        yqUserTotalNumberTv.setText(""+userinfo.getBussinessUserNumber());

        initClickListener();

        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        userListRv.setLayoutManager(ll);
        ItemYwyuserAdapter yi = new ItemYwyuserAdapter(mContext, ywyUserList);
        userListRv.setAdapter(yi);
    }


    private void initClickListener(){
        yqCodeCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only when the code is non-empty, so a user without a code gets no
                // clipboard change and no toast.
                if(!TextUtils.isEmpty(userinfo.getYqNumberCode())){
                    CommonUtil.copy(mContext,userinfo.getYqNumberCode());
                    MyToast.show("复制成功");
                }
            }
        });

        ywyUsersToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        HttpDataRequest.ywyBussinessUsersList(userinfo.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int tag) {
                JsonResultData resultData= JSON.parseObject(json,JsonResultData.class);
                if(resultData.getState()==1){
                    // Here the data field holds a single UserBean-shaped object carrying the day
                    // counts and a nested user list, not an array.
                    UserBean user = JSON.parseObject(resultData.getData(),UserBean.class);
                    if(user!=null){
                        yqTodayNumberTv.setText(""+user.getTodayBussinessNumer());
                        yestodayNumberTv.setText(""+user.getYestodayBussinessNumer());

                        List<UserBean> users = user.getBussinessUserList();
                        // Rows are added only for a non-empty list, and they are appended to
                        // whatever the list already holds.
                        if(users.size()>0){
                            ywyUserList.addAll(users);
                            userListRv.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

            // Failures are ignored, so the day counters stay as they were and the list stays
            // empty.
            @Override
            public void error(Call call, Exception e, int tag) {

            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.ywyuserlist_layout;
    }
}
