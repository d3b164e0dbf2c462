/*
 * Single container activity that shows the user-settings screens as fragments in
 * userfragmentContainer. actionStart puts a screen number, and optionally a UserBean and
 * changeType, into the intent; init reads them back and posts the number to the handler, which
 * maps it to a show method. Each show method calls addToFragment with a fragment class, adding a
 * Bundle with "user" and "changeType" where that screen needs them. onActivityResult passes
 * results to the current fragment, which is how UserInfoFragment receives camera and album images.
 */
package com.app.yuanshi.screen.userset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.baseframe.base.BaseActivity;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

public class UserManageActivity extends BaseActivity {
    /**
     * Screen numbers passed as fragmentId to actionStart. Only 0, 1, 5, 7, 8, 11, 12, 13 and 14
     * have a case in the handler; 2, 3, 4, 6, 9 and 10 fall to default, so no show method runs for
     * them.
     */
    public final static int FRAGMENT_USERSET=0;  //用户设置主界面
    public final static int FRAGMENT_USERINFO=1; //用户信息
    public final static int FRAGMENT_REQUESTION=2;//提问离线问答
    public final static int FRAGMENT_ABOUT=3;//关于我们界面
    public final static int FRAGMENT_AGREEMENT=4;  //规定协议界面
    public final static int FRAGMENT_ACOUNT=5;  //账号设置界面
    public final static  int FRAGMENT_FIXPASSWORD=6;//密码管理修改界面
    public final static  int FRAGMENT_FAVORITE=7; //我的收藏界面
    public final static int FRAGMENT_BROWSE=8;  //浏览记录界面
    public final static int FRAGMENT_CHANGELOGIN=9; //更换账号界面
    public final static int FRAGMENT_LOGOFF=10;  //账户注销界面
    public final static int FRAGMENT_CERTIFICATE=11; //完善执照信息资质认证界面
    public final static int FRAGMENT_INVOICELIST=12; //发票列表界面
    public final static int FRAGMENT_ZIZHI=13; //资质认证界面
    public final static int FRAGMENT_BRANCHLIST=14;  //分支机构列表界面

    /**
     * Stays 0, the settings main screen, when the intent carries no fragmentId.
     */
    private int selectIndex=0;
    //按界面编号显示对应界面
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FRAGMENT_USERSET:
                    showUserSetFragment();
                    break;
                case FRAGMENT_USERINFO:
                    showUserInfoFragment();
                    break;
                case FRAGMENT_ACOUNT:
                    showAcountInfoFragment();
                    break;
                case FRAGMENT_FAVORITE:
                    showFavoriteFragment();
                    break;
                case FRAGMENT_BROWSE:
                    showBrowseFragment();
                    break;
                case FRAGMENT_CERTIFICATE:
                    showRegisterMessage(user,changeType);
                    break;
                case FRAGMENT_BRANCHLIST:
                    showBranchStoreListFragment();
                    break;
                case FRAGMENT_ZIZHI:
                    showUserZizhifFragment();
                    break;
                case FRAGMENT_INVOICELIST:
                    showInvoiceDataList();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled from the intent's "user" extra and stays null when none is passed; the certificate,
     * invoice and qualification screens receive it.
     */
    private UserBean user;
    private int changeType=0;
    /**
     * Opens a screen with no user; user and changeType keep their defaults (null and 0).
     */
    public static void actionStart(Activity activity, int fragmentId){
        Intent intent = new Intent(activity, UserManageActivity.class);
        intent.putExtra("fragmentId",fragmentId);
        activity.startActivity(intent);
    }
    /**
     * Used for screens that need a user, such as FRAGMENT_CERTIFICATE, where changeType is passed
     * on to the fragment.
     */
    public static void actionStart(Activity activity, int fragmentId, UserBean user,int changeType){
        Intent intent = new Intent(activity, UserManageActivity.class);
        intent.putExtra("fragmentId",fragmentId);
        intent.putExtra("user",user);
        intent.putExtra("changeType",changeType);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.usermanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.userfragmentContainer;
    }

    @Override
    protected void init() {
        // Each extra is read only if present, so the field defaults stay when an overload omits
        // it.
        if(getIntent().hasExtra("fragmentId")){
            selectIndex = getIntent().getIntExtra("fragmentId",0);
        }
        if(getIntent().hasExtra("user")){
            // Read back with getSerializableExtra, matching how actionStart stored the bean.
            user=(UserBean)getIntent().getSerializableExtra("user");
        }
        if(getIntent().hasExtra("changeType")){
            changeType=getIntent().getIntExtra("changeType",0);
        }
        handler.sendEmptyMessage(selectIndex);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the fragment currently shown, because the camera and album
        // intents are launched for that fragment's flow.
        getNowFragment().onActivityResult(requestCode,resultCode,data);
    }

    //显示用户设置主页面
    public void showUserSetFragment() {
        addToFragment(UserSetFragment.class);
    }

    //显示用户信息界面
    public void showUserInfoFragment() {
        addToFragment(UserInfoFragment.class);
    }


    //显示账号设置界面
    public void showAcountInfoFragment() {
        addToFragment(UserAcountFragment.class);
    }


    //显示用户密码修改界面
    public void showFixPasswordFragment() {
        addToFragment(UserFixPasswordFragment.class);
    }

    //显示用户全名修改界面
    public void showFixUserFullnameFragment() {
        addToFragment(UserFixUserFullnameFragment.class);
    }


    //显示我的收藏界面
    public void showFavoriteFragment() {
        addToFragment(FavoriteCenterFragment.class);
    }

    //显示我的浏览记录界面
    public void showBrowseFragment() {
        addToFragment(BrowseLogFragment.class);
    }

    //显示用户注销账号界面
    public void showLogoffFragment(){
        addToFragment(UserLogOffFragment.class);
    }


    //显示切换账号界面
    public void showChangeLogin(){
        addToFragment(ChangeUserFragment.class);
    }
    //显示删除账号界面
    public void showDeleteLoginUser(){
        addToFragment(DeleteUserFragment.class);
    }

    //执业经营信息更换界面
    public void showRegisterMessage(UserBean updateuser,int changeType) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("user",updateuser);
        // changeType is stored as a boxed Integer through putSerializable;
        // UserRegisterMessageFragment reads it back with getInt, which works because the stored
        // value is an Integer.
        bundle.putSerializable("changeType",changeType);
        addToFragment(UserRegisterMessageFragment.class,bundle);
    }


    //资质上传界面
    public void showCertification(UserBean certUser,int changeType) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("user",certUser);
        bundle.putSerializable("changeType",changeType);
        addToFragment(UserCertificateFragment.class,bundle);
    }


    //发票管理界面
    public void showInvoiceDataList() {
        Bundle bundle=new Bundle();
        // Passes the user from the launching intent, not the one held by app.
        bundle.putSerializable("user",user);
        addToFragment(InvoiceListFragment.class,bundle);
    }


    //资质申请管理
    public void showUserZizhifFragment() {
        Bundle bundle=new Bundle();
        bundle.putSerializable("user",user);
        addToFragment(UserZizhiFragment.class,bundle);
    }

    //分支机构列表页面
    public void showBranchStoreListFragment(){
        addToFragment(BranchStoreListFragment.class);
    }
}
