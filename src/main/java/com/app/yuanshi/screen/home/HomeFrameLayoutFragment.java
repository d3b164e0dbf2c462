/*
 * Hosts the home screen as one of two child fragments in R.id.homefl: the normal layout or the
 * minimal layout. initData first fetches a notice, but only when an admin bean exists, the company
 * ID is not 1 and the user's audittype is 1. After the fetch, or directly when it is skipped,
 * initScreen picks the mode, shows the matching child with the notice in its arguments and checks
 * licence expiry dates. Because initView sets isSupportJijian to false and nothing in this class
 * changes it, initScreen takes the normal branch here, and the minimal screen is reached through
 * changeScreen events. EventBus registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.app.yuanshi.screen.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.FragmentFactory;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.Notice;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfChangeScreen;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFrameLayoutFragment extends BaseFragment {

    MainActivity mainActivity;
    boolean isSupportJijian;

    /**
     * Stays null when the response data is empty or the request fails; children receive it only
     * when set.
     */
    Notice notice;
    /**
     * 0:常规，1:极简模式
     */
    int modelType;
    TbAdminBean adminBean;

    /**
     * Every child fragment added so far, kept so that showing one can hide all the others.
     */
    List<BaseFragment> historyList = new ArrayList<>();

    @Override
    public void initView(View view) {
        // The guard avoids a second registration if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册EventBus
            EventBus.getDefault().register(this);
        }
        mainActivity = (MainActivity) getActivity();
        adminBean = app.getAdminBean();
        isSupportJijian = false;
    }

    @Override
    public void initData() {
        super.initData();
        //根据外部状态进行切换
        getGonggao();
    }

    //控制台判定当前支持的模式
    private void initScreen() {
        //判定当前模式
        if (isSupportJijian && app.getUserInfo().getAudittype()==1) {
            // The key includes the company ID, so each company keeps its own mode; the value "极简"
            // selects minimal, and anything else or an empty value selects normal.
            String shopModel = SharedPreferencesData.getInstance(mContext).getData("shopModel" + app.getBasicCompanyID());
            if (!TextUtils.isEmpty(shopModel)) {
                if (shopModel.equals("极简")) {
                    modelType = 1;
                    toJijianScreen();
                } else {
                    modelType = 0;
                    toNomalScreen();
                }
            } else {
                modelType = 0;
                toNomalScreen();
            }
        } else {
            modelType = 0;
            toNomalScreen();
        }
        //判断用户状态信息
        getUserInfo();
    }

    //获取最新公告
    private void getGonggao() {
        // Both the success and error callbacks call initScreen, so the screen is shown once per
        // initData whether or not the request is made.
        if (adminBean == null || app.getBasicCompanyID() == 1 || app.getUserInfo()==null ||
                app.getUserInfo().getAudittype()!=1){
            initScreen();
        } else {
            HttpDataRequest.getGonggaoInfo(adminBean.getId(), app.getUserInfo().getOurcompanytype(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String dataString, int resultCode) {
                    JsonResultData data = JSON.parseObject(dataString, JsonResultData.class);
                    if (!TextUtils.isEmpty(data.getData())) {
                        notice = JSON.parseObject(data.getData(), Notice.class);
                    }
                    //控制首页展示状态
                    initScreen();
                }

                @Override
                public void error(Call call, Exception e, int resultCode) {
                    //控制首页展示状态
                    initScreen();
                }
            });
        }
    }

    //判断用户状态信息
    private void getUserInfo() {
        UserBean mUserInfo = app.getUserInfo();
        //业务员不做限制
        if (mUserInfo!=null && !mUserInfo.getOurcompanytype().equals("业务员")){
            //判断用户营业执照及药品经营许可证的过期时间
            try
            {
                String msg="";
                // Dates are parsed at midnight local time; a parse failure or missing date falls
                // into the empty catch, and then no dialog appears.
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                Date date_now=new Date();//当前时间

                //营业执照
                Date date_my_licence=format.parse(mUserInfo.getCardduedate());//我的营业执照过期时间

                //药品经营许可证
                Date date_my_jingyingxuke=format.parse(mUserInfo.getManageduedate());//我的药品经营许可证过期时间

                // The difference is in milliseconds and is truncated to whole days, e.g. expiry 10
                // days 5 hours ahead gives 10, under 30, so a warning; an expiry date of today is
                // already past midnight, so diff is at most 0 and it counts as expired.
                long diff1 = date_my_licence.getTime() - date_now.getTime();//距离过期日期的时间差

                if (diff1<=0){//当前时间等于大于过期时间，过期
                    msg+="您的营业执照已到期，请联系商户更新，现已无法采购！\n";
                    // Marks the shared user object as unable to purchase.
                    mUserInfo.setLicenseTimeout(true);

                }else{//距离过期日期的时间小于30天
                    if(Integer.parseInt(diff1/1000+"")/60/60/24<30){
                        msg+="您的营业执照快要过期了，请联系商户更新，否则到期后将无法采购！\n";

                    }

                }

                long diff2 = date_my_jingyingxuke.getTime() - date_now.getTime();//距离过期日期的时间差

                if (diff2<=0){//当前时间等于大于过期时间，过期
                    msg+="您的药品经营许可证已到期，请联系商户更新，现已无法采购";
                    mUserInfo.setLicenseTimeout(true);
                }else{//距离过期日期的时间小于30天
                    if(Integer.parseInt(diff2/1000+"")/60/60/24<30){
                        msg+="您的药品经营许可证快要过期了，请联系商户更新，否则到期后将无法采购！";

                    }
                }

                // Both messages are combined into a single dialog.
                if(!TextUtils.isEmpty(msg)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("效期到期提醒");
                    builder.setMessage(msg);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
            catch (Exception e)
            {
            }
        }
    }

    //当需要更换模式的时候,执行操作
    @Subscribe(threadMode = ThreadMode. MAIN)
    public void changeScreen(EventOfChangeScreen changeScreen){
        //极简切常规
        if (changeScreen.modelType==0 && modelType!=0){
            // Switches only when the requested mode differs from the current one.
            modelType=0;
            toNomalScreen();
        }
        //常规切极简
        else if (changeScreen.modelType==1 && modelType!=1){
            modelType=1;
            toJijianScreen();
        }
    }

    //去显示常规界面
    private void toNomalScreen(){
        Bundle bundle=new Bundle();
        if (notice!=null){
            bundle.putSerializable("notice",notice);
        }
        // Records the mode that initScreen reads back on the next start.
        SharedPreferencesData.getInstance(mContext).saveData("shopModel"+app.getBasicCompanyID(), "商城");
        addToFragment(HomeNomalXRecycleview.class,bundle);
    }

    //去显示极简界面
    private void toJijianScreen(){
        Bundle bundle=new Bundle();
        if (notice!=null){
            bundle.putSerializable("notice",notice);
        }
        SharedPreferencesData.getInstance(mContext).saveData("shopModel"+app.getBasicCompanyID(), "极简");
        addToFragment(HomeJijianAppBarFragment.class,bundle);
    }

    /**
     * Children are tagged by class name; an existing one is just shown and its bundle is not
     * reapplied, so its notice is not updated, while a new one is built through FragmentFactory
     * with the bundle.
     */
    private void addToFragment(Class clazz, Bundle bundle) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //根据目标fragment的是否存在作不同的处理
        BaseFragment targetFragment = (BaseFragment)fragmentManager.findFragmentByTag(clazz.getName());
        if (targetFragment == null) {
            targetFragment = FragmentFactory.getFragmentFactory().getFragment(clazz, false);
            if (bundle != null) {
                targetFragment.setArguments(bundle);
            }
            transaction.add(R.id.homefl, targetFragment, clazz.getName());
        } else {
            transaction.show(targetFragment);
        }
        // Every other known child is hidden and flagged hidden, so only the target stays visible.
        if (!historyList.contains(targetFragment)) {
            historyList.add(targetFragment);
        }
        //隐藏其他fragment
        for (BaseFragment tmpFragment : historyList) {
            if (tmpFragment != targetFragment) {
                transaction.hide(tmpFragment);
                tmpFragment.setFragmentHidden(true);
            }
        }
        // Each switch adds a back stack entry; commitAllowingStateLoss commits even after the
        // state is saved, but that change can be lost on restore.
        transaction.addToBackStack(clazz.getName()).commitAllowingStateLoss();
    }

    public Fragment getNowFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        return fragmentManager.findFragmentById(R.id.homefl);
    }


    @Override
    public void onDestroy() {
        // 反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.homeframelayout;
    }
}
