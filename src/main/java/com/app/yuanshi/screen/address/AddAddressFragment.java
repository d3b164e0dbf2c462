/*
 * Runs the form for adding or editing one delivery address inside AddressManager_Activity.
 * fillForm decides the mode from initData and whenever the fragment is unhidden, reading and then
 * dropping the modifyAddress argument. saveAddress validates the fields and picks the update or
 * add request, and the delete dialog sends a delete request. All three requests share
 * addressCallback, which on success returns to the list and, when adding during address selection,
 * posts the new address as the selection. An EventBus subscription fills the name and phone from a
 * picked contact.
 */
package com.app.yuanshi.screen.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.event.EventOfSelectContact;
import com.app.yuanshi.event.EventOfSelectedAddress;
import com.app.yuanshi.screen.popup.CityPickerPopup;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * 新增或修改收货地址：参数 modifyAddressBean 有值时修改（并可删除）这个地址，否则新增。
 * 收货人可从通讯录选（结果由 AddressManager_Activity 以 EventOfSelectContact 转来）。
 */
public class AddAddressFragment extends BaseFragment {

    /**
     * Host activity, cast in initView; it launches the contact picker, serves as the popup context
     * and supplies the user id and the select mode.
     */
    AddressManager_Activity addressActivity;
    EnjoyshopToolBar addAddressToolBar;
    EditText addresseeEt, telephoneEt, detailAddressEt;
    TextView contactTv, regionTv, saveAddressTv, deleteAddressTv;
    CheckBox defaultAddressCb;
    /**
     * The address being edited, or null when adding; saveAddress mutates this object in place, and
     * the delete dialog and the callback test it to tell the modes apart.
     */
    private AddressBean modifyAddress;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.addaddress_layout;
    }

    @Override
    public void initView(View view) {
        // Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Requires the host to be AddressManager_Activity; the cast fails otherwise, and later
        // code calls its addressUser and isSelectAction.
        addressActivity = (AddressManager_Activity) getActivity();
        addAddressToolBar = view.findViewById(R.id.addAddressToolBar);
        addAddressToolBar.setTitleTextColor(Color.BLACK);
        addresseeEt = view.findViewById(R.id.addresseeEt);
        telephoneEt = view.findViewById(R.id.telephoneEt);
        detailAddressEt = view.findViewById(R.id.detailAddressEt);
        contactTv = view.findViewById(R.id.contactTv);
        regionTv = view.findViewById(R.id.regionTv);
        saveAddressTv = view.findViewById(R.id.saveAddressTv);
        deleteAddressTv = view.findViewById(R.id.deleteAddressTv);
        defaultAddressCb = view.findViewById(R.id.defaultAddressCb);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // onHiddenChanged repeats this fill, so showing a hidden fragment again refreshes the form
        // too.
        fillForm();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fillForm();
        }
    }

    private void fillForm() {
        // Reset first, so a page reopened without arguments does not keep the address from the
        // previous edit.
        modifyAddress = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            modifyAddress = (AddressBean) bundle.getSerializable("modifyAddressBean");
            // 参数只用一次：之后不带参数再打开本页时是新增
            bundle.remove("modifyAddressBean");
        }
        if (modifyAddress != null) {
            addAddressToolBar.setTitle("修改收货地址");
            addresseeEt.setText(modifyAddress.getAddressee());
            telephoneEt.setText(modifyAddress.getTelephone());
            regionTv.setText(modifyAddress.getFuzzyAddress());
            detailAddressEt.setText(modifyAddress.getDetailedAddress());
            // Only 1 counts as default; any other getDefaul value leaves the box unchecked.
            defaultAddressCb.setChecked(modifyAddress.getDefaul() == 1);
            // Delete is offered only in edit mode, which keeps modifyAddress non-null when the
            // delete dialog reads its id.
            deleteAddressTv.setVisibility(View.VISIBLE);
        } else {
            addAddressToolBar.setTitle("新增收货地址");
            // Clears every field, since the same views may still hold an earlier edit's values.
            addresseeEt.setText("");
            telephoneEt.setText("");
            regionTv.setText("");
            detailAddressEt.setText("");
            defaultAddressCb.setChecked(false);
            deleteAddressTv.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        addAddressToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Started from the activity, not the fragment, so the picked contact arrives in
                // the activity's onActivityResult with request code 1 rather than here.
                addressActivity.startActivityForResult(intent, 1);
            }
        });
        regionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPickerPopup cityPicker = new CityPickerPopup(addressActivity, new CityPickerPopup.onCitySelect() {
                    @Override
                    public void onSelect(String province, String city, String area) {
                        // Joined with single spaces, e.g. province A, city B and area C give "A B
                        // C"; this text is what saveAddress stores as the fuzzy address.
                        regionTv.setText(province + " " + city + " " + area);
                    }
                });
                // Anchored to the bottom and lifted by navigationBarHeight so the picker sits
                // above the navigation bar.
                cityPicker.showAtLocation(regionTv, Gravity.BOTTOM, 0, navigationBarHeight);
                cityPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Restores full background alpha when the picker closes.
                        CommonUtil.bgAlpha(addressActivity, 1f);
                    }
                });
            }
        });
        saveAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        deleteAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要删除这个地址吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reuses addressCallback; because modifyAddress is non-null here,
                                // a successful delete only returns to the list without posting a
                                // selection.
                                HttpDataRequest.deleteAddress(addressActivity.addressUser().getId(), modifyAddress.getId(), addressCallback);
                            }
                        })
                        .show();
            }
        });
    }

    private void saveAddress() {
        // All four inputs are trimmed first, so whitespace-only entries count as empty.
        String addressee = addresseeEt.getText().toString().trim();
        String telephone = telephoneEt.getText().toString().trim();
        String region = regionTv.getText().toString().trim();
        String detail = detailAddressEt.getText().toString().trim();
        // Checks run in form order and stop at the first failure, so at most one error shows per
        // tap and nothing is sent until all pass.
        if (TextUtils.isEmpty(addressee)) {
            addresseeEt.setError("请输入收货人姓名");
            return;
        }
        if (!CommonUtil.isPhoneNumberValid(telephone)) {
            telephoneEt.setError("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(region)) {
            MyToast.show("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            detailAddressEt.setError("请输入详细地址");
            return;
        }
        // Editing writes into modifyAddress itself, keeping its id for the update; adding starts
        // from a fresh bean.
        AddressBean address = modifyAddress != null ? modifyAddress : new AddressBean();
        address.setAddressee(addressee);
        address.setTelephone(telephone);
        address.setFuzzyAddress(region);
        address.setDetailedAddress(detail);
        address.setDefaul(defaultAddressCb.isChecked() ? 1 : 0);
        // Shown only once validation has passed; both outcomes of addressCallback close it.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        int uid = addressActivity.addressUser().getId();
        if (modifyAddress != null) {
            HttpDataRequest.updateUserAddress(uid, address, addressCallback);
        } else {
            // Only the add request carries the company id from app.getBasicCompanyID.
            HttpDataRequest.addAddressInfo(uid, app.getBasicCompanyID(), address, addressCallback);
        }
    }

    private HttpRequestManage.httpCallback addressCallback = new HttpRequestManage.httpCallback() {
        @Override
        public void success(String json, int id) {
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
            // State 1 is success; any other state leaves the form open and shows the server's
            // errmsg.
            if (jsonData.getState() == 1) {
                // 选择地址时新增的地址即为所选，如同在列表中点选
                if (addressActivity.isSelectAction() && modifyAddress == null) {
                    EventOfSelectedAddress eventSelectAddress = new EventOfSelectedAddress();
                    // Parses the data field of the response as an AddressBean and hands it on as
                    // the selection.
                    eventSelectAddress.addressBean = JSON.parseObject(jsonData.getData(), AddressBean.class);
                    EventBus.getDefault().post(eventSelectAddress);
                }
                // 回到地址列表，列表重新显示时会刷新
                onBackPressed();
            } else {
                MyToast.show(jsonData.getErrmsg());
            }
        }

        @Override
        public void error(Call call, Exception e, int id) {
            LoadingDialogUtil.getInstance().closeLoadingDialog();
            MyToast.show("网络连接失败，请稍后再试！");
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectContact(EventOfSelectContact event) {
        // Runs on the main thread, as ThreadMode.MAIN requires, so setting text is allowed; it
        // overwrites whatever name and phone were typed.
        addresseeEt.setText(event.contactName);
        telephoneEt.setText(event.phoneNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister so a destroyed fragment stops receiving contact events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
