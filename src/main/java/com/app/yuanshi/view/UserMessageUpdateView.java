/*
 * Drives a form for editing a user's company registration details. It binds the form views from a
 * supplied root, opens popups to pick the region, company type and settlement type, validates the
 * entries and posts them to the server. On submit, isContinue first copies valid input into
 * updateUser. The data is then sent as an update of the current registration or, when
 * addBranchStore is nonzero, as a branch store registered under the signed-in user's id. A
 * successful reply replaces updateUser with the server's copy and is handed to
 * MessageUpdateListener. initData fills the fields from updateUser and relies on the views bound
 * in the constructor.
 */
package com.app.yuanshi.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.popup.CityPickerPopup;
import com.app.yuanshi.screen.popup.SelectCompanyTypePopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UserMessageUpdateView {

    private EditText eqc_officeName;
    private EditText eqc_societyCode;
    private EditText eqc_officeAddressDetail;
    private EditText eqc_legalpersonName;
    private EditText eqc_legalpersonNumber;
    private Button eqc_nextBtn;
    private ImageView eqc_back;
    private TextView eqc_alert;
    private TextView eqc_SettleType;
    private TextView eqc_officeType,eqc_officeAddressMain;
    private EditText eqc_phoneNum;
    private EditText eqc_Email;
    private Button registermessage_nextBtn;
    private LinearLayout companiIdCardLy,companyAddressLy2,companyPeopleLy,companyPhoneLy;
    private LinearLayout companyInfoLy;

    private LinearLayout settleTypeLy;
    private ImageView reline1,reline3,reline7;
    private String officeName,societyCode,officeType,officeRegionAdd,officeDetailAdd,legalpersonName,phone,email,businessScope;

    private LinearLayout boxMailLy;

    /**
     * Settlement choice written to the user's usertype on submit: 0 for cash settlement, 1 for
     * account-period settlement, matching the popup positions and the mapping in initData.
     */
    private int userSettleType;

    private CityPickerPopup cityPicker;

    private BaseActivity activity;

    /**
     * The bean being edited. isContinue writes into it before each request, and each successful
     * reply replaces it.
     */
    private UserBean updateUser;
    private MessageUpdateListener listener;

    InputMethodManager imm;
    boolean supportSendSms;

    /**
     * Selects the request made on submit: 0 updates the existing registration, and any other value
     * registers a branch store.
     */
    private int addBranchStore;
    private MainApplication app ;
    /**
     * Binds and configures every view before returning, so initData and the click handlers can be
     * used as soon as the object exists.
     */
    public UserMessageUpdateView(View root, BaseActivity activity, UserBean updateUser, int addBranchStore, MessageUpdateListener listener){
        this.activity = activity;
        this.updateUser = updateUser;
        this.addBranchStore = addBranchStore;
        this.listener = listener;
        initView(root);
    }
    private void initView(View root){
        app = MainApplication.getInstance();
        // Always true here, so the mailbox row below is hidden. Any email value is still read and
        // saved by isContinue.
        supportSendSms = true;
        eqc_alert = root.findViewById(R.id.eqc_alert);
       // Only the alert text changes with this setting. The fields and validation stay the same.
       if(app.isSupportpeople()){
           eqc_alert.setText("为加快审核速度，请按照证照如实填写以下信息,批发顾客选择企业相应类型");
       }
        companyInfoLy = root.findViewById(R.id.companyInfoLy);
        eqc_officeName = (EditText)root.findViewById(R.id.eqc_officeName);
        eqc_societyCode = (EditText) root.findViewById(R.id.eqc_societyCode);
        eqc_officeAddressDetail = (EditText) root.findViewById(R.id.eqc_officeAddressDetail);
        eqc_legalpersonName = (EditText) root.findViewById(R.id.eqc_legalpersonName);
        eqc_phoneNum = (EditText)root.findViewById(R.id.eqc_phoneNum);
        eqc_Email = (EditText)root.findViewById(R.id.eqc_Email);
        boxMailLy = (LinearLayout)root.findViewById(R.id.boxMailLy);
        eqc_officeType = (TextView) root.findViewById(R.id.eqc_officeType);
        settleTypeLy = (LinearLayout)root.findViewById(R.id.settleTypeLy);
        settleTypeLy.setVisibility(View.GONE);
        eqc_SettleType = (TextView) root.findViewById(R.id.eqc_SettleType);
        eqc_officeAddressMain = (TextView) root.findViewById(R.id.eqc_officeAddressMain);
        registermessage_nextBtn = (Button)root.findViewById(R.id.registermessage_nextBtn);
        companiIdCardLy =  root.findViewById(R.id.companiIdCardLy);
        companyAddressLy2 =  root.findViewById(R.id.companyAddressLy2);
        companyPeopleLy =  root.findViewById(R.id.companyPeopleLy);
        companyPhoneLy =  root.findViewById(R.id.companyPhoneLy);
       reline1 = root.findViewById(R.id.reline1);
        reline3 = root.findViewById(R.id.reline3);
        reline7 = root.findViewById(R.id.reline7);
        // Set before any click can happen, so the credit code and detail address checks in
        // isContinue are skipped from the start. Their rows are hidden just below.
        delCompanyInfo = true;
        companiIdCardLy.setVisibility(View.GONE);
        companyAddressLy2.setVisibility(View.GONE);
        reline1.setVisibility(View.GONE);
        reline3.setVisibility(View.GONE);
        reline7.setVisibility(View.GONE);
       if(supportSendSms){
           boxMailLy.setVisibility(View.GONE);
       } else {
           boxMailLy.setVisibility(View.VISIBLE);
       }
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initListener();
    }
    /**
     * When true, the unified social credit code and detailed address may be left empty on submit.
     */
    boolean delCompanyInfo;
    private void initListener(){
        registermessage_nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validation, so an error set on a field can be seen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // isContinue returns true on a validation failure, so the request runs only when
                // it returns false, after updateUser has been filled.
                if(!isContinue()){
                    // The loading dialog is shown once here. Every success and error path below
                    // closes it, whatever the result.
                    LoadingDialogUtil.getInstance()
                            .showLoadingDialog(activity, R.drawable.loading);
                    if(addBranchStore == 0)
                        HttpDataRequest.updateRegisterMessageInfo(updateUser, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String data, int length) {
                                JsonResultData resultBean = JSON.parseObject(data, JsonResultData.class);
                                // A state of 1 means the server accepted the data. Any other state
                                // shows the server's errmsg and leaves updateUser as it was.
                                if (resultBean.getState() == 1) {
                                    UserBean userBean = JSON.parseObject(resultBean.getData(), UserBean.class);
                                    // The stored application user is replaced only when the reply
                                    // carries a bean. The listener then receives the application's
                                    // user, which is the old one if the reply had none.
                                    if(userBean != null){
                                        app.setUserInfo(userBean);
                                        updateUser = userBean;
                                    }
                                    listener.onSuccess(app.getUserInfo());
                                }else {
                                    MyToast.show(resultBean.getErrmsg());
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                            @Override
                            public void error(Call call, Exception e, int length) {
                                MyToast.show("网络连接出错，请检查网络设置");
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                        });
                    else
                        HttpDataRequest.RegisterBranchMessageInfo(updateUser,app.getUserInfo().getId(),"app",new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String data, int length) {
                                JsonResultData resultBean = JSON.parseObject(data, JsonResultData.class);
                                if (resultBean.getState() == 1) {
                                    UserBean userBean = JSON.parseObject(resultBean.getData(), UserBean.class);
                                    // The branch reply is passed on as parsed and is not stored as
                                    // the application's user, so the signed-in account stays
                                    // unchanged.
                                    updateUser = userBean;
                                    listener.onSuccess(userBean);
                                }else {
                                    MyToast.show(resultBean.getErrmsg());
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                            @Override
                            public void error(Call call, Exception e, int length) {
                                MyToast.show("网络连接出错，请检查网络设置");
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                        });
                }
            }
        });
        eqc_officeAddressMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                cityPicker = new CityPickerPopup(activity, new CityPickerPopup.onCitySelect() {
                    @Override
                    public void onSelect(String province, String city, String district) {
                        // The three parts are joined with single spaces, for example province A,
                        // city B, district C give "A B C". isContinue saves this text as the
                        // region.
                        String address = province + " " + city + " " + district;
                        eqc_officeAddressMain.setText(address);
                    }
                });
                // The popup is anchored to the bottom and raised by the navigation bar height, so
                // it sits above the system buttons.
                cityPicker.showAtLocation(eqc_officeAddressMain, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
                cityPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores the window to full opacity when the picker closes.
                        bgAlpha(1f);
                    }
                });

            }
        });

        eqc_officeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // A new list and popup are built on each click, so the choices can't be left over
                // from an earlier selection.
                List<String> list = new ArrayList<String>();
                list.add("公立医院");
                list.add("民营医院");
                list.add("卫生院");
                list.add("医疗门诊");
                list.add("批发企业");
                list.add("生产企业");
                list.add("连锁药店");
                list.add("单体药店");
                list.add("其他机构");

                SelectCompanyTypePopup companyTypePopup = new SelectCompanyTypePopup(activity, "选择企业类型", list,new SelectCompanyTypePopup.onTypeSelect() {
                    @Override
                    public void onSelect(String type,int pos) {
                        eqc_officeType.setText(type);
                        // The personal-user type hides the company section and shows the reline3
                        // divider. Any other type shows the company section again.
                        if(type.equals("个人用户")){
                            companyInfoLy.setVisibility(View.GONE);
                            if(reline3.getVisibility() == View.GONE)reline3.setVisibility(View.VISIBLE);
                        } else {
                            companyInfoLy.setVisibility(View.VISIBLE);
                        }
                    }
                });
                companyTypePopup.showAtLocation(eqc_officeType, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
                companyTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });
            }
        });
        eqc_SettleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                List<String> list = new ArrayList<String>();
                list.add("现金结算");
                list.add("账期结算");
                SelectCompanyTypePopup companyTypePopup = new SelectCompanyTypePopup(activity, "选择结算类型", list,new SelectCompanyTypePopup.onTypeSelect() {
                    @Override
                    public void onSelect(String type,int pos) {
                        eqc_SettleType.setText(type);
                        // The popup's index becomes the settlement code, so the list order here
                        // must stay cash first, account period second.
                        userSettleType=pos;
                    }
                });
                companyTypePopup.showAtLocation(eqc_SettleType, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(activity));
                companyTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });
            }
        });

    }
    /**
     * Sets the activity window's alpha, where 1 is fully opaque. Every popup dismiss listener here
     * calls it with 1.
     */
    private void bgAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    // Returns true when a field is invalid; otherwise copies the input into updateUser.
    private boolean isContinue(){

        // All values are read up front into fields, so the copy step at the end uses the same text
        // that was checked.
        officeName = eqc_officeName.getText().toString();
        societyCode = eqc_societyCode.getText().toString();
        officeType = eqc_officeType.getText().toString();
        officeRegionAdd = eqc_officeAddressMain.getText().toString();
        officeDetailAdd = eqc_officeAddressDetail.getText().toString();
        legalpersonName = eqc_legalpersonName.getText().toString();
        phone = eqc_phoneNum.getText().toString();
        email = eqc_Email.getText().toString();
        businessScope="";
        // Checks run in on-screen order and stop at the first failure. Only that field shows an
        // error, and updateUser is left untouched.
        if (TextUtils.isEmpty(officeType)){
            eqc_officeType.setError("请选择用户类型");
            return true;

        }

        if (TextUtils.isEmpty(officeName)){
            eqc_officeName.setError("请输入企业名称");
            return true;

        }

        if (TextUtils.isEmpty(societyCode) && !delCompanyInfo){
            eqc_societyCode.setError("请输入统一社会信用代码");
            return true;

        }

        // The region is checked through the view's text directly, which gives the same result as
        // checking officeRegionAdd.
        if (TextUtils.isEmpty(eqc_officeAddressMain.getText())){
            eqc_officeAddressMain.setError("请选择企业地区");
            return true;

        }
        if (TextUtils.isEmpty(eqc_officeAddressDetail.getText()) && !delCompanyInfo){
            eqc_officeAddressDetail.setError("请填写企业的详细地址");
            return true;

        }
        if (TextUtils.isEmpty(legalpersonName)){
            eqc_legalpersonName.setError("请填写联系人姓名");
            return true;

        }
        // An empty phone gets a "fill in" error, while non-empty text that fails CommonUtil's
        // phone check gets a "correct format" error.
        if (TextUtils.isEmpty(phone)) {
            eqc_phoneNum.setError("请填写联系方式");
            return true;
        }else if (!CommonUtil.isPhoneNumberValid(phone)){
            eqc_phoneNum.setError("请填写正确的联系方式");
            return true;
        }

        // Reached only when every check passes. From here the bean holds the form values that the
        // submit request sends.
        updateUser.setFullname(officeName);
        updateUser.setBusinesslicensecode(societyCode);
        // The settlement code comes from the last popup choice or from initData, not from any text
        // field.
        updateUser.setUsertype(userSettleType);
        updateUser.setRegion(officeRegionAdd);
        updateUser.setAddress(officeDetailAdd);
        updateUser.setOurcompanytype(officeType);
        updateUser.setLegalperson(legalpersonName);
        updateUser.setPhone(phone);
        // An empty email is stored as an empty string rather than keeping the bean's earlier
        // mailbox.
        if(!TextUtils.isEmpty(email))updateUser.setMailbox(email);
        else updateUser.setMailbox("");
        return false;

    }

    /**
     * Call after construction to show the current bean. It does not change delCompanyInfo or the
     * visibility of any row.
     */
    public void initData(){
        eqc_officeName.setText(updateUser.getFullname());
        // A company type containing "个人" (personal) is not shown. The type field stays empty, so
        // isContinue rejects the form until a type is picked again.
        if(!updateUser.getOurcompanytype().contains("个人")) eqc_officeType.setText(updateUser.getOurcompanytype());
        eqc_societyCode.setText(updateUser.getBusinesslicensecode());
        eqc_officeAddressMain.setText(updateUser.getRegion());
        eqc_officeAddressDetail.setText(updateUser.getAddress());
        eqc_legalpersonName.setText(updateUser.getLegalperson());
        eqc_phoneNum.setText(updateUser.getPhone());
        eqc_Email.setText(updateUser.getMailbox());
        // Only usertype values 0 and 1 set the settlement label and code. Any other value leaves
        // both as they were.
        if(updateUser.getUsertype() == 0 ){
            userSettleType = 0;
            eqc_SettleType.setText("现金结算");
        }else if(updateUser.getUsertype() == 1 ){
            userSettleType = 1;
            eqc_SettleType.setText("账期结算");
        }
    }

    /**
     * Receives the user returned by a successful submit, either the application's stored user or
     * the new branch bean.
     */
    public interface MessageUpdateListener{
        void onSuccess(UserBean user);
    }
}
