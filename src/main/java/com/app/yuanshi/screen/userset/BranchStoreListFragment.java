/*
 * Lists the logged-in user's branch-store accounts and lets the user add a new one or switch the
 * session to a chosen one. initView casts the host activity, binds the views and gives
 * ItemBranchstoreAdapter the same list object that initData later clears and refills from the
 * server. The switch button logs in with the chosen branch's credentials. On success it replaces
 * the whole task with the home screen, or opens RegisterState_Activity, depending on the returned
 * audit type.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemBranchstoreAdapter;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.register.RegisterState_Activity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 分店所管理页面
 */
public class BranchStoreListFragment extends BaseFragment {

    /**
     * Host activity, cast in initView; the add button and all post-login navigation go through it,
     * so the fragment only works inside UserManageActivity.
     */
    UserManageActivity mainActivity;
    EnjoyshopToolBar branchListToolbar;

    RecyclerView branchListRv;
    TextView changeBranchUser;

    /**
     * Shared by reference with the adapter; it is only cleared and refilled, never reassigned, so
     * the adapter always sees the current contents.
     */
    List<UserBean> branchUserList = new ArrayList<>();

    @Override
    public void initView(View view) {
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        mainActivity = (UserManageActivity) getActivity();
        branchListToolbar = view.findViewById(R.id.branchListToolbar);
        branchListRv = view.findViewById(R.id.branchListRv);
        changeBranchUser = view.findViewById(R.id.changeBranchUser);
        initRv();
        initClickListener();
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        branchListRv.setLayoutManager(layoutManager);
        // The adapter receives branchUserList itself, which is why initData can notify it after
        // filling that list in place.
        ItemBranchstoreAdapter adapter = new ItemBranchstoreAdapter(mContext,branchUserList);
        branchListRv.setAdapter(adapter);
    }


    private void initClickListener() {
        branchListToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /********************点击添加分店账号*********************/
        branchListToolbar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showRegisterMessage(new UserBean(),0);
            }
        });

        changeBranchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the whole list and keeps the last entry flagged as chosen, so if several
                // are flagged the last one in list order wins; null means nothing was chosen.
                UserBean branchuser = null;
                for (UserBean part:branchUserList){
                    if(part.isChose()){
                        branchuser = part;
                    }
                }
                if(branchuser!=null){
                    // The stored password goes through CommonUtil.convertMD5 before login, and the
                    // app's getYqrUid value is forwarded along with it.
                    String pass = CommonUtil.convertMD5(branchuser.getPassword());
                    app.userLogin(mainActivity, branchuser.getUsername(), pass, 1,0,app.getYqrUid(),new LoginCallback() {
                        @Override
                        public void success(UserBean userBean, String message) {
                            //跳转到主页
                            if(userBean.getAudittype()==1){
                                // Audit type 1 goes to the home screen; NEW_TASK | CLEAR_TASK
                                // removes every activity in the current task, so Back cannot
                                // return to this screen or the old account.
                                Intent mainIntent = new Intent(mainActivity, MainActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mainActivity.startActivity(mainIntent);
                                // Passing 0, 0 disables the enter and exit transition animations.
                                mainActivity.overridePendingTransition(0,0);
                                mainActivity.finish();
                            }else{
                                //跳去驳回界面
                                Intent mainIntent = new Intent(mainActivity, RegisterState_Activity.class);
                                // Any audit type other than 1 opens RegisterState_Activity without
                                // clearing the task.
                                mainActivity.startActivity(mainIntent);
                                mainActivity.overridePendingTransition(0,0);
                                mainActivity.finish();
                            }
                        }

                        @Override
                        public void failed(String message) {
                            Toast.makeText(mainActivity,message, Toast.LENGTH_SHORT).show();
                            // After a failed login the login screen is started on top of the host,
                            // which is not finished.
                            Intent registerIntent = new Intent(mainActivity, MainLoginActivity.class);
                            mainActivity.startActivity(registerIntent);
                        }

                        @Override
                        public void error(String error) {
                            Toast.makeText(mainActivity,"网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    MyToast.show("你还没选择要切换的店铺");
                }

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Clearing before the request keeps repeated initData calls from duplicating entries.
        branchUserList.clear();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        HttpDataRequest.getBranchStoreList(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data,JsonResultData.class);
                // Only state 1 fills the list; in every other case the list stays empty, and the
                // loading dialog is closed either way.
                if(resultData.getState()==1){
                    List<UserBean> addUserBeanList = JSON.parseArray(resultData.getData(),UserBean.class);
                    branchUserList.addAll(addUserBeanList);
                    branchListRv.getAdapter().notifyDataSetChanged();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                // On a network error the dialog is closed and the list is left empty, with no
                // message shown.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.branchstore_layout;
    }
}
