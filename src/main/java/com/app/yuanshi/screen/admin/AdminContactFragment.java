/*
 * Contact page for the company of the logged-in user. initData fetches that company's record and
 * fills the name, avatar, business phone, email and address. The rows open the customer screen,
 * the host's about fragment or the phone dialer with the loaded number. The inherited app object
 * supplies the admin bean, the user and the server URL.
 */
package com.app.yuanshi.screen.admin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.screen.customer.CustomerActivity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

public class AdminContactFragment extends BaseFragment {


    TextView adminAddress; //联系者地址简写
    AdminManageActivity adminManageActivity;

    EnjoyshopToolBar contact_toolBar;
    ImageView contact_companyhead;
    TextView contact_companyname;

    LinearLayout contact_agreement;
    LinearLayout contact_aboutLy;

    LinearLayout contact_callphoneLy;
    LinearLayout contact_business;
    TextView businessphone;
    TextView mailboxtext;
    /**
     * Read once when the view is set up; if it is null, the phone row does nothing when tapped.
     */
    TbAdminBean userAdminInfo;

    @Override
    public void initView(View contextView) {
        adminManageActivity = (AdminManageActivity) getActivity();
        userAdminInfo = app.getAdminBean();

        contact_toolBar = (EnjoyshopToolBar) contextView.findViewById(R.id.contact_toolBar);
        contact_companyhead = (ImageView) contextView.findViewById(R.id.contact_companyhead);
        // The avatar stays hidden until a loaded record has an avatar name.
        contact_companyhead.setVisibility(View.GONE);

        contact_companyname = (TextView) contextView.findViewById(R.id.contact_companyname);

        contact_agreement = (LinearLayout) contextView.findViewById(R.id.contact_agreement);
        contact_aboutLy = (LinearLayout) contextView.findViewById(R.id.contact_aboutLy);

        contact_callphoneLy = (LinearLayout) contextView.findViewById(R.id.contact_callphoneLy);
        contact_business = (LinearLayout) contextView.findViewById(R.id.contact_business);
        businessphone = (TextView) contextView.findViewById(R.id.businessphone);
        mailboxtext = (TextView) contextView.findViewById(R.id.mailboxtext);
        adminAddress = (TextView) contextView.findViewById(R.id.adminAddress);

        initBtnListener();
    }

    private void initBtnListener() {
        contact_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contact_callphoneLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAdminInfo != null) {
                    // The customer screen opens only for a logged-in user whose audit type is not
                    // -5; both other cases show a login prompt.
                    if (app.getUserInfo() == null) {
                        Toast.makeText(adminManageActivity, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (app.getUserInfo().getAudittype() != -5) {
                            // Opens the customer screen with the admin bean and null for the other
                            // two arguments.
                            CustomerActivity.actionStart(adminManageActivity, userAdminInfo, null, null);
                        } else {
                            Toast.makeText(adminManageActivity, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        contact_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //关于我们Fragment
        contact_aboutLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity switches the container to the about page.
                adminManageActivity.showAboutFragment();
            }
        });

        contact_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the text view, which stays empty until initData succeeds,
                // so tapping earlier does nothing.
                String mobile = businessphone.getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    Intent dialIntent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    dialIntent.setAction(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + mobile));
                    startActivity(dialIntent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Without a logged-in user the request is skipped and the fields stay blank.
        if (app.getUserInfo() == null) {
            return;
        }
        // The request uses the logged-in user's company id, not the id of the app's admin bean.
        HttpDataRequest.getTbCompanyInfo(app.getUserInfo().getCompanyid(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                // Only state 1 fills the views; other states and network errors leave them as set
                // up in initView.
                if (jsonData.getState() == 1) {
                    TbAdminBean tAdmin = JSON.parseObject(jsonData.getData(), TbAdminBean.class);
                    contact_companyname.setText(tAdmin.getFullname());
                    String headImage = tAdmin.getAvatarName();
                    // An avatar name such as logo.png gives the server URL followed by
                    // avatar/admin/logo.png, and the image view is shown once the load starts.
                    if (headImage != null && !TextUtils.isEmpty(headImage)) {
                        String headUrl = app.getAppServerUrl() + "avatar/admin/" + headImage;
                        Glide.with(mContext).load(headUrl).into(contact_companyhead);
                        contact_companyhead.setVisibility(View.VISIBLE);
                    }
                    businessphone.setText(tAdmin.getPhone());
                    mailboxtext.setText(tAdmin.geteMail());
                    adminAddress.setText(tAdmin.getAddress());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });

    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.admincontact;
    }
}
