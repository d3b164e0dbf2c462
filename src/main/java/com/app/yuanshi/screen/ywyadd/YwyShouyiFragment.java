/*
 * Shows the salesperson's earnings summary and per-company balances. loadData fetches the
 * commission record, stores the whole user in the app, keeps its TbUsers in tbUsers and fills the
 * price views and the company list. It runs from initData and again whenever the fragment is
 * shown. Tapping a company balance above zero asks the activity to open the withdrawal screen with
 * tbUsers and that entry. The apply button works only from the 10th of the month on; it sends a
 * request and copies the two returned pending amounts into both the views and tbUsers. Each info
 * icon opens a dialog with its own title and text.
 */
package com.app.yuanshi.screen.ywyadd;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.baseframe.widget.TitleAlertDialog;
import com.app.yuanshi.adapter.ItemCompanySurplusAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbUserSurplus;
import com.app.yuanshi.data.TbUsers;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class YwyShouyiFragment extends BaseFragment {
    EnjoyshopToolBar ywyShouyiToolbar;
    PriceTextView totalSettlePriceTv;
    PriceTextView surplusPriceTv;
    PriceTextView waitIntosurplusPriceTv;
    PriceTextView waitApplySurplusPrice;
    PriceTextView monthSettleAmountTv;
    PriceTextView lastMonthSettleAmountTv;
    PriceTextView monthPayIncomeTv;
    PriceTextView lastMonthPayIncomeTv;
    TextView applySurplusBtn;

    LinearLayout mySettleAccountLy;
    LinearLayout surplusLy;

    RecyclerView companySurplusRv;
    /**
     * The same list instance is handed to the adapter in initSurplus, so loadData changes it in
     * place and notifies the adapter instead of replacing it.
     */
    List<TbUserSurplus> companySurplusList = new ArrayList<>();
    /**
     * Null until the first successful load; the company-click handler passes whatever value is
     * stored at that moment.
     */
    TbUsers tbUsers;
    ImageView applySurplusAlert;
    ImageView monthSettleAlert;
    ImageView lastMonthSettleAlert;
    ImageView monthIncomeAlert;
    ImageView lastMonthIncomeAlert;

    YwyActionMainActivity activity;

    /**
     * Read once in initView; its id is used for both the commission load and the apply request.
     */
    UserBean user;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.ywyshouyi_layout;
    }

    @Override
    public void initView(View view) {
        activity = (YwyActionMainActivity) getActivity();
        user = app.getUserInfo();
        ywyShouyiToolbar = (EnjoyshopToolBar) view.findViewById(R.id.ywyShouyiToolbar);
        totalSettlePriceTv = (PriceTextView) view.findViewById(R.id.totalSettlePriceTv);
        surplusPriceTv = (PriceTextView) view.findViewById(R.id.surplusPriceTv);
        waitIntosurplusPriceTv = (PriceTextView) view.findViewById(R.id.waitIntosurplusPriceTv);
        waitApplySurplusPrice = (PriceTextView) view.findViewById(R.id.waitApplySurplusPrice);
        monthSettleAmountTv = (PriceTextView) view.findViewById(R.id.monthSettleAmountTv);
        lastMonthSettleAmountTv = (PriceTextView) view.findViewById(R.id.lastMonthSettleAmountTv);
        monthPayIncomeTv = (PriceTextView) view.findViewById(R.id.monthPayIncomeTv);
        lastMonthPayIncomeTv = (PriceTextView) view.findViewById(R.id.lastMonthPayIncomeTv);
        mySettleAccountLy = (LinearLayout) view.findViewById(R.id.mySettleAccountLy);
        surplusLy = (LinearLayout) view.findViewById(R.id.surplusLy);
        applySurplusBtn = (TextView) view.findViewById(R.id.applySurplusBtn);
        companySurplusRv = (RecyclerView) view.findViewById(R.id.companySurplusRv);
        // Hidden until a load returns at least one company balance.
        surplusLy.setVisibility(View.GONE);

        applySurplusAlert = (ImageView) view.findViewById(R.id.applySurplusAlert);
        monthSettleAlert = (ImageView) view.findViewById(R.id.monthSettleAlert);
        lastMonthSettleAlert = (ImageView) view.findViewById(R.id.lastMonthSettleAlert);
        monthIncomeAlert = (ImageView) view.findViewById(R.id.monthIncomeAlert);
        lastMonthIncomeAlert = (ImageView) view.findViewById(R.id.lastMonthIncomeAlert);

        initSurplus();
        initClickListener();
    }

    private void initSurplus() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        companySurplusRv.setLayoutManager(layoutManager);
        ItemCompanySurplusAdapter itemCompanySurplusAdapter = new ItemCompanySurplusAdapter(mContext, companySurplusList);
        companySurplusRv.setAdapter(itemCompanySurplusAdapter);
        itemCompanySurplusAdapter.setItemCashClickListener(new ItemCompanySurplusAdapter.ItemCashClickListener() {
            @Override
            public void onCashClick(TbUserSurplus tbUserSurplus, int position) {
                // Balances of zero or below do not open the withdrawal screen.
                if (tbUserSurplus.getSurplusprice()>0) {
                    activity.showCashoutFragment(tbUsers, tbUserSurplus);
                }
            }
        });
    }

    private void initClickListener() {
        ywyShouyiToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mySettleAccountLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showYwyBillListFragment();
            }
        });

        applySurplusAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text comes from string resources; only the titles are written inline.
                new TitleAlertDialog(activity, "可申请入账金额", mContext.getString(R.string.applySurplusContent)).show();
            }
        });

        monthSettleAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleAlertDialog(activity, "本月结算预估收入", mContext.getString(R.string.monthSettleAlertContent)).show();
            }
        });

        lastMonthSettleAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleAlertDialog(activity, "上月结算预估收入", mContext.getString(R.string.lastMonthSettleAlertContent)).show();
            }
        });

        monthIncomeAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleAlertDialog(activity, "本月下单预估收入", mContext.getString(R.string.monthIncomeAlertContent)).show();
            }
        });

        lastMonthIncomeAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TitleAlertDialog(activity, "上月下单预估收入", mContext.getString(R.string.lastMonthIncomeAlertContent)).show();
            }
        });

        applySurplusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // Calendar.DATE is the day of the month in the device's calendar, so the 9th is
                // refused and the 10th or later sends the request.
                int day = calendar.get(Calendar.DATE);
                if (day<10) {
                    MyToast.show("每月10号以后方可申请", 1);
                } else {
                    LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                    HttpDataRequest.applyIntoSurplus(user.getId(), new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int errorId) {
                            JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                            if (jsonResultData.getState()==1) {
                                UserBean userBean = JSON.parseObject(jsonResultData.getData(), UserBean.class);
                                TbUsers tbuser = userBean.getTbuser();
                                if (tbuser!=null) {
                                    // Only the two pending amounts are refreshed from the reply;
                                    // the other totals keep the values of the last load.
                                    waitIntosurplusPriceTv.setPriceText(tbuser.getWaitIntoSurplusAmount().floatValue());
                                    waitApplySurplusPrice.setPriceText(tbuser.getWaitApplySurplusAmount().floatValue());
                                    // Writing back into tbUsers keeps the object later passed to
                                    // the withdrawal screen in step with what is displayed.
                                    if (tbUsers!=null) {
                                        tbUsers.setWaitIntoSurplusAmount(tbuser.getWaitIntoSurplusAmount());
                                        tbUsers.setWaitApplySurplusAmount(tbuser.getWaitApplySurplusAmount());
                                    }
                                }
                            } else {
                                // The loading dialog is closed after both branches, so a refused
                                // apply still clears it.
                                MyToast.show("申请提交失败，请稍后再操作");
                            }

                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }

                        @Override
                        public void error(Call call, Exception e, int errorId) {
                            MyToast.show("服务器更新操作中，请稍后");
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        loadData();
    }

    private void loadData() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The list is emptied and the adapter notified before the request, so old rows vanish
        // during a reload and are not added twice when new rows arrive.
        companySurplusList.clear();
        companySurplusRv.getAdapter().notifyDataSetChanged();
        HttpDataRequest.getTbUserCommission(user.getId(), new HttpRequestManage.httpCallback() {

            @Override
            public void success(String response, int errorId) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                if (jsonResultData.getState()==1) {
                    UserBean userBean = JSON.parseObject(jsonResultData.getData(), UserBean.class);
                    TbUsers tbuser = userBean.getTbuser();
                    // The full reply is saved as the app-wide user; YwyCashoutFragment reads the
                    // user back from there when it is shown again.
                    app.setUserInfo(userBean);
                    if (tbuser!=null) {
                        tbUsers = tbuser;
                        totalSettlePriceTv.setPriceText(tbuser.getAllsettleamount().floatValue());
                        // The "surplus" view shows the amount not yet cashed out.
                        surplusPriceTv.setPriceText(tbuser.getUncashoutamount().floatValue());
                        waitIntosurplusPriceTv.setPriceText(tbuser.getWaitIntoSurplusAmount().floatValue());
                        waitApplySurplusPrice.setPriceText(tbuser.getWaitApplySurplusAmount().floatValue());

                        monthSettleAmountTv.setPriceText(tbuser.getMonthSettleamount().floatValue());
                        lastMonthSettleAmountTv.setPriceText(tbuser.getLastMonthSettleamount().floatValue());
                        monthPayIncomeTv.setPriceText(tbuser.getMonthOrderIncome().floatValue());
                        lastMonthPayIncomeTv.setPriceText(tbuser.getLastMonthOrderIncome().floatValue());

                        // The company section is shown only for a non-empty list; an empty or
                        // missing list hides it.
                        if (tbuser.getCompanySurplusList()!=null&&tbuser.getCompanySurplusList().size()>0) {
                            companySurplusList.addAll(tbuser.getCompanySurplusList());
                            companySurplusRv.getAdapter().notifyDataSetChanged();
                            surplusLy.setVisibility(View.VISIBLE);
                        } else {
                            surplusLy.setVisibility(View.GONE);
                        }
                    }
                }
                // Closed on both outcomes, including a reply whose state is not 1, which shows no
                // toast and leaves the previous values on screen.
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }

            @Override
            public void error(Call call, Exception e, int errorId) {
                MyToast.show("服务器更新中，请稍后");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads each time the fragment becomes visible, so balances changed on the
            // withdrawal screen are fetched again.
            loadData();
        }
    }
}
