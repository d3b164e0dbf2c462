/*
 * Shows the medicines of a prescription order, lets the operator pick or enter the person who will
 * take them, and passes everything to the next step of the host activity. initView binds the
 * views, attaches the two list adapters and wires the clicks. initData reads the order items and
 * account from the arguments, then starts two kinds of request. One loads the account's medication
 * users through getMedicationperson; the other runs one disease lookup per item through getInfo.
 * getMedicationperson runs again on every resume and on each EventOfUpdateMedication, and it
 * switches the screen between the user list and the new-person form. The submit button checks the
 * items, builds a Bundle and hands it to showKaifangServiceFragment on the host.
 */
package com.app.yuanshi.screen.prescription;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.IDCard;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemChufangProductAdapter;
import com.app.yuanshi.adapter.ItemselectPreuserAdapter;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.PrescriptionUser;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.Productdisease;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfUpdateMedication;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KaifangBaseInfoFragment extends BaseFragment {

    TextView yyName;
    TextView yyrSex;
    TextView yyrAge;
    TextView yyrPhone;
    RecyclerView preProductRv;
    LinearLayout preUserLy;
    LinearLayout nonePreUserLy;
    RecyclerView preUserRv;
    EditText newPeopleNameEt;
    EditText newPeopleIdCardEt;
    EditText newPeopleAgeEt;
    EditText newPeopleSexEt;
    EditText newPeoplePhoneEt;
    RadioButton mineRb;
    RadioButton familyRb;
    RadioButton friendRb;
    RadioButton kinRb;
    RadioButton sureRb;
    TextView submitPreBtn;

    LinearLayout addOrEditTvLy;


    /**
     * Account whose id and companyid are sent by getMedicationperson and copied onto a new person,
     * so it must be set from the arguments before either runs.
     */
    UserBean showUser;
    /**
     * The product adapter holds this same list instance, so it is only cleared and refilled in
     * place, followed by notifyDataSetChanged, and never reassigned.
     */
    private List<OrderItemBean> chufangItemList = new ArrayList<>();
    /**
     * Shared by reference with the user adapter and with AddFixedPreUserPopup, and refilled in
     * place by getMedicationperson.
     */
    private List<PrescriptionUser> pUserList = new ArrayList<>();
    /**
     * The person submitted with the order. It is set by tapping a row, defaulted by
     * getMedicationperson to the last listed user, or built from the form and then replaced by the
     * server's copy.
     */
    PrescriptionUser selectPrecriptionUser;
    PrescriptionActivity mainActivity;
    /**
     * Read from the "oid" argument with getInt, which gives 0 when the key is absent; the outgoing
     * Bundle takes its oid from the first item instead.
     */
    int orderId;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.kaifangbaseinfo_layout;
    }

    @Override
    public void initView(View view) {
        // The check keeps a second initView from registering twice; registration is what delivers
        // updateMedication, and onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host must be a PrescriptionActivity, since token, shop id, enterprise id and the
        // next-step navigation all come from it.
        mainActivity = (PrescriptionActivity) getActivity();
        addOrEditTvLy = (LinearLayout) view.findViewById(R.id.addOrEditTvLy);
        addOrEditTvLy.setVisibility(View.GONE);

        yyName = (TextView) view.findViewById(R.id.yyName);
        yyrSex = (TextView) view.findViewById(R.id.yyrSex);
        yyrAge = (TextView) view.findViewById(R.id.yyrAge);
        yyrPhone = (TextView) view.findViewById(R.id.yyrPhone);
        preProductRv = (RecyclerView) view.findViewById(R.id.preProductRv);
        preUserLy = (LinearLayout) view.findViewById(R.id.preUserLy);
        nonePreUserLy = (LinearLayout) view.findViewById(R.id.nonePreUserLy);
        // Both panels start hidden until the user list comes back and getMedicationperson decides
        // which one to show.
        preUserLy.setVisibility(View.GONE);
        nonePreUserLy.setVisibility(View.GONE);
        preUserRv = (RecyclerView) view.findViewById(R.id.preUserRv);
        newPeopleNameEt = (EditText) view.findViewById(R.id.newPeopleNameEt);
        newPeopleIdCardEt = (EditText) view.findViewById(R.id.newPeopleIdCardEt);
        newPeopleAgeEt = (EditText) view.findViewById(R.id.newPeopleAgeEt);
        newPeopleSexEt = (EditText) view.findViewById(R.id.newPeopleSexEt);
        newPeoplePhoneEt = (EditText) view.findViewById(R.id.newPeoplePhoneEt);
        mineRb = (RadioButton) view.findViewById(R.id.mineRb);
        familyRb = (RadioButton) view.findViewById(R.id.familyRb);
        friendRb = (RadioButton) view.findViewById(R.id.friendRb);
        kinRb = (RadioButton) view.findViewById(R.id.kinRb);
        sureRb = (RadioButton) view.findViewById(R.id.sureRb);
        submitPreBtn = (TextView) view.findViewById(R.id.submitPreBtn);

        // The adapters must be attached here because later code calls
        // getAdapter().notifyDataSetChanged() on both lists without a null check.
        initProductRv();
        initPreUserRv();
        clickListener();
    }

    private void initProductRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        preProductRv.setLayoutManager(linearLayoutManager);
        ItemChufangProductAdapter productAdapter = new ItemChufangProductAdapter(mContext, chufangItemList);
        preProductRv.setAdapter(productAdapter);
    }

    private void initPreUserRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        preUserRv.setLayoutManager(linearLayoutManager);
        // Tapping a row makes that user the single chosen one and stores it as the selection.
        ItemselectPreuserAdapter itemselectPreuserAdapter = new ItemselectPreuserAdapter(mContext, pUserList);
        preUserRv.setAdapter(itemselectPreuserAdapter);
        itemselectPreuserAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int pos) {
                PrescriptionUser preOncolick = (PrescriptionUser) item;
                // Every flag is cleared before the tapped one is set, keeping exactly one chosen.
                // With three users and the last one marked by default, tapping the first leaves
                // only the first marked.
                for (PrescriptionUser preUSer : pUserList) {
                    preUSer.setChosed(false);
                }
                preOncolick.setChosed(true);
                preUserRv.getAdapter().notifyDataSetChanged();
                selectPrecriptionUser = preOncolick;
            }
        });
    }

    private void clickListener() {
        addOrEditTvLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the live user list, so it works on the same objects the strip
                // displays.
                AddFixedPreUserPopup addFixedPreUserPopup = new AddFixedPreUserPopup(mainActivity, pUserList);
                addFixedPreUserPopup.showAtLocation(addOrEditTvLy, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
                // Dims the activity behind the popup to 30% opacity.
                CommonUtil.bgAlpha((Activity) mContext, 0.3f);
            }
        });
        submitPreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation box must be ticked on both paths before anything else is
                // checked.
                if (!sureRb.isChecked()) {
                    MyToast.show("请勾选确认是否确诊使用该药品");
                    return;
                }
                // The form is visible only when getMedicationperson found no users, so its
                // visibility chooses between creating a person and using the selected one.
                if (nonePreUserLy.getVisibility() == View.VISIBLE) {
                    //填写新用户信息
                    if (TextUtils.isEmpty(newPeopleNameEt.getText())) {
                        MyToast.show("请填写用药人姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(newPeopleIdCardEt.getText())) {
                        MyToast.show("请填写用药人身份证号");
                        return;
                    }

                    // A ParseException from the id check is handled the same as an id that fails
                    // validation.
                    try {
                        if (!IDCard.IDCardValidate(newPeopleIdCardEt.getText().toString())) {
                            MyToast.show("请填写正确的身份证号码");
                            return;
                        }
                    } catch (ParseException e) {
                        MyToast.show("请填写正确的身份证号码");
                        return;
                    }

                    if (TextUtils.isEmpty(newPeoplePhoneEt.getText())) {
                        MyToast.show("请填写用药人联系方式");
                        return;
                    }
                    if (TextUtils.isEmpty(newPeopleAgeEt.getText())) {
                        MyToast.show("请填写用药人年龄");
                        return;
                    }
                    if (TextUtils.isEmpty(newPeopleSexEt.getText())) {
                        MyToast.show("请填写用药人性别");
                        return;
                    }

                    String userIdcard = newPeopleIdCardEt.getText().toString();
                    selectPrecriptionUser = new PrescriptionUser();
                    selectPrecriptionUser.setUsername(newPeopleNameEt.getText().toString());
                    selectPrecriptionUser.setIdnumber(userIdcard);
                    selectPrecriptionUser.setUid(showUser.getId());
                    //身份证出生日期
                    selectPrecriptionUser.setBirthday(IDCard.extractBirthDate(userIdcard));
                    selectPrecriptionUser.setCompanyid(showUser.getCompanyid());
                    //年龄
                    selectPrecriptionUser.setAge(Integer.parseInt(newPeopleAgeEt.getText().toString()));
                    //性别
                    selectPrecriptionUser.setSex(newPeopleSexEt.getText().toString());
                    //电话
                    selectPrecriptionUser.setPhone(newPeoplePhoneEt.getText().toString());
                    //与账号关系
                    if (mineRb.isChecked()) {
                        selectPrecriptionUser.setRelationlabel("本人");
                    } else if (familyRb.isChecked()) {
                        selectPrecriptionUser.setRelationlabel("家人");
                    } else if (friendRb.isChecked()) {
                        selectPrecriptionUser.setRelationlabel("朋友");
                    } else if (kinRb.isChecked()) {
                        selectPrecriptionUser.setRelationlabel("亲戚");
                    }

                    // The item checks run only after the server has stored the new person. If they
                    // fail, the person still exists on the server.
                    addPrecriptionUser(new SimpleCallback() {
                        @Override
                        public void succcess(String data) {
                            PrescriptionUser addParam = JSON.parseObject(data, PrescriptionUser.class);
                            // The server's returned record replaces the locally built one, so the
                            // Bundle carries what the server saved.
                            selectPrecriptionUser = addParam;

                            List<Productdisease> productdiseaseList = new ArrayList<>();
                            String nullDiseaseName = "";
                            String preDes = "";
                            boolean isDesExp = false;
                            // For each item, a product with no disease list overwrites
                            // nullDiseaseName, so only the last such name is shown. An item with
                            // no prescription description sets isDesExp. Only the disease lists of
                            // items that have a description are collected.
                            for (OrderItemBean itemBean : chufangItemList) {
                                ProductInfoBean productInfoBean = itemBean.getProduct();
                                //判断是否有适应疾病
                                if (productInfoBean.getDiseaseList() == null || productInfoBean.getDiseaseList().size() == 0) {
                                    nullDiseaseName = productInfoBean.getName();
                                }
                                //判断处方描述是否为空
                                if (!TextUtils.isEmpty(itemBean.getPrescriptiondes())) {
                                    preDes += itemBean.getPrescriptiondes();
                                    productdiseaseList.addAll(itemBean.getDiseaseList());
                                } else {
                                    isDesExp = true;
                                }
                            }
                            // The disease check comes first. With item A lacking diseases and item
                            // B lacking a description, only A's name is reported.
                            if (!TextUtils.isEmpty(nullDiseaseName)) {
                                MyToast.show(nullDiseaseName + "还未在处方平台中备案，暂无法购买");
                                // Reloading the users makes the person just added appear in the
                                // list and switches the screen away from the form.
                                getMedicationperson();
                                return;
                            }
                            if (isDesExp) {
                                MyToast.show("请选择每种药物要治疗的疾病名称");
                                getMedicationperson();
                                return;
                            }
                            // The keys here must match what the next fragment reads. The oid comes
                            // from the first item, so at least one item is required.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("chufangItemList", (Serializable) chufangItemList);
                            bundle.putSerializable("oid", chufangItemList.get(0).getOid());
                            bundle.putSerializable("showUser", showUser);
                            bundle.putSerializable("prescriptionUser", selectPrecriptionUser);
                            bundle.putSerializable("productdiseaseList", (Serializable) productdiseaseList);

                            mainActivity.showKaifangServiceFragment(bundle);
                        }
                    });
                } else {
                    // Same item checks as after creating a person, but without a reload, because
                    // no new person was added.
                    if (selectPrecriptionUser != null) {
                        //选择用药人
                        List<Productdisease> productdiseaseList = new ArrayList<>();
                        String nullDiseaseName = "";
                        String preDes = "";
                        boolean isDesExp = false;
                        for (OrderItemBean itemBean : chufangItemList) {
                            ProductInfoBean productInfoBean = itemBean.getProduct();
                            if (productInfoBean.getDiseaseList() == null || productInfoBean.getDiseaseList().size() == 0) {
                                nullDiseaseName = productInfoBean.getName();
                            }
                            if (!TextUtils.isEmpty(itemBean.getPrescriptiondes())) {
                                preDes += itemBean.getPrescriptiondes();
                                productdiseaseList.addAll(itemBean.getDiseaseList());
                            } else {
                                isDesExp = true;
                            }
                        }
                        if (!TextUtils.isEmpty(nullDiseaseName)) {
                            MyToast.show(nullDiseaseName + "还未在处方平台中备案，暂无法购买");
                            return;
                        }
                        if (isDesExp) {
                            MyToast.show("请选择每种药物要治疗的疾病名称");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("chufangItemList", (Serializable) chufangItemList);
                        bundle.putSerializable("oid", chufangItemList.get(0).getOid());
                        bundle.putSerializable("showUser", showUser);
                        bundle.putSerializable("prescriptionUser", selectPrecriptionUser);
                        bundle.putSerializable("productdiseaseList", (Serializable) productdiseaseList);

                        mainActivity.showKaifangServiceFragment(bundle);
                    } else {
                        // Reached when neither a tap nor getMedicationperson has set a selection.
                        MyToast.show("没有勾选用药人");
                    }
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps a repeated initData from adding the items twice.
        chufangItemList.clear();
        Bundle bundle = getArguments();
        if (bundle != null) {
            //加载动画
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            List<OrderItemBean> getList = (List<OrderItemBean>) bundle.getSerializable("chufangItemList");
            showUser = (UserBean) bundle.getSerializable("showUser");
            orderId = bundle.getInt("oid");
            // The arguments must contain "chufangItemList", because addAll is called on the result
            // without a null check.
            chufangItemList.addAll(getList);
            preProductRv.getAdapter().notifyDataSetChanged();
            //获取处方人信息
            getMedicationperson();
            //查询适应疾病信息
            updateProductJibing();
        }
    }

    /**
     * Counts finished disease lookups, whether they succeed or fail. The loading dialog closes
     * once the count reaches the item count.
     */
    int loadcount = 0;

    private void updateProductJibing() {
        // Without a token no lookups run, so every product keeps its current disease list, and
        // submit rejects any product whose list is empty.
        if (TextUtils.isEmpty(mainActivity.getToken())) {
            return;
        }
        // Reset before each round. With three items the dialog closes on the third callback, in
        // whatever order the answers arrive.
        loadcount = 0;
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

        for (OrderItemBean itemBean : chufangItemList) {
            getInfo(itemBean);
        }
    }

    private void getInfo(final OrderItemBean itemBean) {

        // The ids are sent as strings by concatenating them with an empty string.
        HttpDataRequest.yaojixinGetRelationByOutDrugId("" + itemBean.getPid(), mainActivity.getToken(), "" + mainActivity.getShopId(), "" + mainActivity.getEnterpriseId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                JsonResultData result = JSON.parseObject(data, JsonResultData.class);
                if (result.getState() == 1) {
                    List<Productdisease> datas = JSON.parseArray(result.getData(), Productdisease.class);
                    // A null or empty answer leaves the product's disease list as it was, so such
                    // a product can still block submission.
                    if (datas != null && datas.size() > 0) {
                        itemBean.getProduct().setDiseaseList(datas);
                        preProductRv.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // A failed state is still counted below, so one bad item does not keep the
                    // dialog open.
                    MyToast.show(result.getErrmsg());
                }

                loadcount++;
                if (loadcount >= chufangItemList.size()) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("获取药品信息失败");
                loadcount++;
                if (loadcount >= chufangItemList.size()) {
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }
        });
    }

    /**
     * Saves selectPrecriptionUser on the server. The callback gets the returned data only when
     * state is 1; any other state closes the dialog and shows the server message without calling
     * the callback.
     */
    private void addPrecriptionUser(final SimpleCallback callback) {
        // With no selection, only a toast is shown and no request is sent.
        if (selectPrecriptionUser != null) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            HttpDataRequest.addPrescriptionUser(selectPrecriptionUser, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String data, int id) {
                    JsonResultData result = JSON.parseObject(data, JsonResultData.class);
                    if (result.getState() == 1) {
                        callback.succcess(result.getData());
                    } else {
                        MyToast.show(result.getErrmsg());
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    // On a network error the dialog closes and a message is passed to
                    // callback.failed instead of succcess.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                    callback.failed("添加用户失败");
                }
            });
        } else {
            MyToast.show("用药人信息为空");
        }
    }

    /**
     * Runs on the main thread because the reload changes view visibility and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMedication(EventOfUpdateMedication event) {
        getMedicationperson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume picks up users added or edited while the fragment was in the
        // background.
        getMedicationperson();
    }

    private void getMedicationperson() {
        HttpDataRequest.getMedicationperson(showUser.getId(), showUser.getCompanyid(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int id) {
                // Clearing before parsing means a non-success state leaves the list empty, so the
                // new-person form is shown.
                pUserList.clear();
                JsonResultData result = JSON.parseObject(data, JsonResultData.class);
                if (result.getState() == 1) {
                    List<PrescriptionUser> datas = JSON.parseArray(result.getData(), PrescriptionUser.class);
                    pUserList.addAll(datas);
                } else {
                    MyToast.show(result.getErrmsg());
                }

                if (pUserList.size() > 0) {
                    // The last user becomes the default choice. With two users, index 1 is marked
                    // and stored as the selection.
                    pUserList.get(pUserList.size() - 1).setChosed(true);
                    preUserRv.getAdapter().notifyDataSetChanged();
                    preUserLy.setVisibility(View.VISIBLE);
                    nonePreUserLy.setVisibility(View.GONE);
                    addOrEditTvLy.setVisibility(View.VISIBLE);
                    selectPrecriptionUser = pUserList.get(pUserList.size() - 1);
                } else {
                    preUserLy.setVisibility(View.GONE);
                    nonePreUserLy.setVisibility(View.VISIBLE);
                    addOrEditTvLy.setVisibility(View.GONE);
                }
                // Closes the shared loading dialog even while getInfo requests may still be
                // pending.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
