/*
 * Hosts the address screens in one fragment container: one form for adding or editing an address
 * and one list of addresses. actionStart packs the starting screen, select mode, user and selected
 * address id into the Intent. init unpacks them into fields that the fragments read through the
 * getters. The starting fragment is then opened through a Handler message. The activity also
 * receives the contact picker's result and posts each picked phone number and name on EventBus.
 */
package com.app.yuanshi.screen.address;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfSelectContact;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 1、包含两个Fragment，1个是增加地址，1个是地址列表
 * 2、注意Intent每一个跳转都要带上UserBean
 */
public class AddressManager_Activity extends BaseActivity {

    /**
     * These values serve both as the fragmentId extra and as the Handler message codes.
     */
    public static final int FRAGMENT_ADDADDRESS = 0;
    public static final int FRAGMENT_ADDRESSLIST = 1;
    private int fragmentIndex = FRAGMENT_ADDADDRESS; // 0表示新增地址，1表示地址列表
    //是否选中地址区分
    private boolean isSelectAction;
    private UserBean buyUser;
    private int selectAddressId;    //已选中过的address的id

    /**
     * The action should be one of the two constants; any other value sends a message that matches
     * no case, and no fragment is shown.
     */
    public static void actionStart(Activity activity, int action, boolean isSelectAction, int addressId, UserBean user) {
        Intent intent = new Intent(activity, AddressManager_Activity.class);
        intent.putExtra("fragmentId", action);
        intent.putExtra("isSelectAction", isSelectAction);
        intent.putExtra("user", user);
        intent.putExtra("selectAddressId", addressId);
        activity.startActivity(intent);
    }

    /**
     * Queues the fragment switch on this Handler's looper, so the fragment is added after init
     * returns rather than inside it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FRAGMENT_ADDADDRESS:
                    showAddAddressFragment(null);
                    break;
                case FRAGMENT_ADDRESSLIST:
                    showAddressListFragment();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResourseId() {
        return R.layout.addressmanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.addressfragmentContainer;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Each extra is read only when present; otherwise the field keeps its default: the add
        // form, no select mode, a null user and selected id 0.
        if (intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", FRAGMENT_ADDADDRESS);
        }
        if (intent.hasExtra("isSelectAction")) {
            isSelectAction = intent.getBooleanExtra("isSelectAction", true);
        }
        if (intent.hasExtra("user")) {
            buyUser = (UserBean) intent.getSerializableExtra("user");
        }
        if (intent.hasExtra("selectAddressId")) {
            selectAddressId = intent.getIntExtra("selectAddressId", 0);
        }
        // The stored index becomes the message code, for example 1 opens the address list.
        handler.sendEmptyMessage(fragmentIndex);
    }

    //是否是选择地址的动作
    public boolean isSelectAction() {
        return isSelectAction;
    }

    //准备好地址的 UserBean
    public UserBean addressUser() {
        return buyUser;
    }

    /**
     * Replaces the user that the list fragment reads on its next reload.
     */
    public void setBuyUser(UserBean tempUser) {
        buyUser = tempUser;
    }

    /**
     * 0 means no address was chosen before; the list fragment skips marking in that case.
     */
    public int getSelectAddressId() {
        return selectAddressId;
    }

    //这里接收一个AddressBean，如果不是空的，表示是要要去修改地址
    public void showAddAddressFragment(AddressBean address) {
        if (address != null) {   //要修改
            Bundle bundle = new Bundle();
            // The bean travels under the key modifyAddressBean; with no bundle the form opens
            // empty for a new address.
            bundle.putSerializable("modifyAddressBean", address);
            addToFragment(AddAddressFragment.class, bundle);
        } else {
            addToFragment(AddAddressFragment.class);
        }
    }

    public void showAddressListFragment() {
        addToFragment(AddressListFragment.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 1 with an OK result is handled; all other results are ignored.
            if (requestCode == 1) {  //这个是从通讯录中获取的联系人移动电话
                if (data != null) {
                    //ContentResolver可以理解为与内容提供者沟通的桥梁
                    //返回成功查询数据的cursor你可以将这个cursor视为一个表
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        // The projection fixes the column order, so index 0 below is the number
                        // and index 1 is the display name.
                        Cursor cursor = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                        String contactName;
                        String phoneNumber;
                        // One event is posted for every row the query returns.
                        while (cursor.moveToNext()) {
                            phoneNumber = CommonUtil.replaceTrim(cursor.getString(0), " ");
                            contactName = CommonUtil.replaceTrim(cursor.getString(1), " ");
                            EventOfSelectContact eventOfSelectContact = new EventOfSelectContact();
                            eventOfSelectContact.phoneNumber = phoneNumber;
                            eventOfSelectContact.contactName = contactName;
                            EventBus.getDefault().post(eventOfSelectContact);
                        }
                        cursor.close();
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no exit animation.
        overridePendingTransition(0, 0);
    }
}
