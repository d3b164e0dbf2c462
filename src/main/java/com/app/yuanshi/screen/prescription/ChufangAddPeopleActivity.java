/*
 * A form screen for adding or editing a medication user. It opens either blank or prefilled from a
 * PrescriptionUser passed in the launching intent. The relation radio buttons write their label
 * onto that same object as they are clicked. On save, the screen checks each input, copies the
 * form values onto the object and sends it through HttpDataRequest.addPrescriptionUser. A reply
 * with state 1 posts EventOfUpdateMedication and closes the screen.
 */
package com.app.yuanshi.screen.prescription;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.IDCard;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.PrescriptionUser;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfUpdateMedication;
import com.dsyl.ylyt.drugshop.R;

import java.text.ParseException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChufangAddPeopleActivity extends BaseActivity {


    EnjoyshopToolBar newPeopleToolbar;
    EditText newPeopleNameEt;
    EditText newPeopleIdCardEt;
    EditText newPeoplePhoneEt;
    EditText newPeopleAgeEt;
    EditText newPeopleSexEt;

    RadioButton mineRb;
    RadioButton familyRb;
    RadioButton friendRb;
    RadioButton kinRb;

    TextView newPeopleSave;

    private UserBean user;

    PrescriptionUser selectPrecriptionUser;

    /**
     * The user is put under the key "preUser" only when addPreUser is non-null, so passing null
     * opens an empty form. init reads the same key, so the two must stay in step.
     */
    public static void actionStart(Activity mcontext, PrescriptionUser addPreUser)
    {
        Intent intent = new Intent(mcontext, ChufangAddPeopleActivity.class);
        if(addPreUser!=null)
        {
            intent.putExtra("preUser",addPreUser);
        }
        mcontext.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.kaifang_addpeople;
    }

    @Override
    protected void init() {
        // The logged-in user is kept so that its id can be set as uid when saving.
        user = app.getUserInfo();

        Intent intent = getIntent();

        // With no extra, a fresh PrescriptionUser is created, so the rest of the screen never
        // needs to check for null.
        if (intent.hasExtra("preUser")){
            selectPrecriptionUser = (PrescriptionUser) intent.getSerializableExtra("preUser");
        }else {
            selectPrecriptionUser = new PrescriptionUser();
        }
        newPeopleToolbar = findViewById(R.id.newPeopleToolbar);
        newPeopleNameEt = findViewById(R.id.newPeopleNameEt);
        newPeopleIdCardEt = findViewById(R.id.newPeopleIdCardEt);
        newPeoplePhoneEt = findViewById(R.id.newPeoplePhoneEt);
        newPeopleAgeEt = findViewById(R.id.newPeopleAgeEt);
        newPeopleSexEt = findViewById(R.id.newPeopleSexEt);

        mineRb = findViewById(R.id.mineRb);
        familyRb = findViewById(R.id.familyRb);
        friendRb = findViewById(R.id.friendRb);
        kinRb = findViewById(R.id.kinRb);

        newPeopleNameEt.setText(selectPrecriptionUser.getUsername());
        newPeopleIdCardEt.setText(selectPrecriptionUser.getIdnumber());
        newPeoplePhoneEt.setText(selectPrecriptionUser.getPhone());
        // An age of zero or less leaves the field blank instead of showing 0.
        if (selectPrecriptionUser.getAge()>0){
            newPeopleAgeEt.setText(selectPrecriptionUser.getAge()+"");
        }
        newPeopleSexEt.setText(selectPrecriptionUser.getSex());


        // The stored label is matched by substring in the order self, family, friend, relative,
        // and the first match wins. A missing or unmatched label checks the self button and
        // rewrites the label to match. After this, the object always carries one of the four
        // labels the buttons set.
        if (!TextUtils.isEmpty(selectPrecriptionUser.getRelationlabel())){
            if (selectPrecriptionUser.getRelationlabel().contains("本人")){
                mineRb.setChecked(true);
            }else if (selectPrecriptionUser.getRelationlabel().contains("家人")){
                familyRb.setChecked(true);
            }else if (selectPrecriptionUser.getRelationlabel().contains("朋友")){
                friendRb.setChecked(true);
            }else if (selectPrecriptionUser.getRelationlabel().contains("亲戚")){
                kinRb.setChecked(true);
            }else {
                mineRb.setChecked(true);
                selectPrecriptionUser.setRelationlabel("本人");
            }
        }else {
            mineRb.setChecked(true);
            selectPrecriptionUser.setRelationlabel("本人");
        }


        // initClickListener uses every view found above, so it must run after all the findViewById
        // calls.
        newPeopleSave = findViewById(R.id.newPeopleSave);
        initClickListener();
    }

    private void initClickListener() {
        newPeopleToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChufangAddPeopleActivity.this.onBackPressed();
            }
        });

        // Each radio listener writes its label only if its button is checked after the click. The
        // relation is the only field copied to the object as it changes; all other fields are
        // copied at save time.
        mineRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineRb.isChecked()){
                    selectPrecriptionUser.setRelationlabel("本人");
                }
            }
        });

        familyRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (familyRb.isChecked()){
                    selectPrecriptionUser.setRelationlabel("家人");
                }
            }
        });

        friendRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendRb.isChecked()){
                    selectPrecriptionUser.setRelationlabel("朋友");
                }
            }
        });

        kinRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kinRb.isChecked()){
                    selectPrecriptionUser.setRelationlabel("亲戚");
                }
            }
        });


        newPeopleSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run top to bottom. The first failing field shows a toast and returns
                // before the loading dialog appears or any request is sent.
                if (TextUtils.isEmpty(newPeopleNameEt.getText())) {
                    MyToast.show("请填写用药人姓名");
                    return;
                }

                if (TextUtils.isEmpty(newPeopleIdCardEt.getText())) {
                    MyToast.show("请填写用药人身份证号");
                    return;
                }

                // The ID number is rejected both when IDCardValidate returns false and when it
                // throws ParseException, and both cases show the same message.
                try {
                    if (!IDCard.IDCardValidate(newPeopleIdCardEt.getText().toString())){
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

                // The loading dialog opens before the request and is closed in both the success
                // and error callbacks.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);


                // The form values are written onto the object loaded in init. In edit mode, any
                // properties this screen does not set keep their loaded values and are sent with
                // the request.
                selectPrecriptionUser.setUid(user.getId());
                selectPrecriptionUser.setCompanyid(app.getBasicCompanyID());
                selectPrecriptionUser.setUsername(newPeopleNameEt.getText().toString());
                selectPrecriptionUser.setIdnumber(newPeopleIdCardEt.getText().toString());
                selectPrecriptionUser.setPhone(newPeoplePhoneEt.getText().toString());
                selectPrecriptionUser.setAge(Integer.parseInt(newPeopleAgeEt.getText().toString()));
                selectPrecriptionUser.setSex(newPeopleSexEt.getText().toString());


                HttpDataRequest.addPrescriptionUser(selectPrecriptionUser, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String result, int id) {
                        JsonResultData jsonResultData = JSON.parseObject(result, JsonResultData.class);
                        // A successful HTTP reply can still be a failure. Only a parsed state of 1
                        // counts as saved, and any other state shows the failure toast and keeps
                        // the form open.
                        if (jsonResultData.getState() == 1) {
                            MyToast.show("信息添加/更新成功");

                            // The event lets other screens that subscribe to it reload their data.
                            // The activity is then finished.
                            EventOfUpdateMedication event = new EventOfUpdateMedication();
                            EventBus.getDefault().post(event);
                            finish();
                        } else {
                            MyToast.show("信息更新失败");
                        }
                        // The dialog is closed on both branches; on success this runs after
                        // finish() has been called.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // A request error only closes the dialog, with no toast. The screen stays
                        // open with its input intact, so the user can press save again.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });

    }
}
