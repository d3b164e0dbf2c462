/*
 * Shows the buyer's saved addresses in a vertical list that is reloaded from the server whenever
 * the fragment is first set up or shown again after being hidden. updateUserAddressInfo takes the
 * user from the host activity and fetches that user's addresses. It then refills the one list the
 * adapter holds and marks the address whose id the host was launched with. When the host is in
 * select mode, tapping an item marks only that item, sends the choice to the server, posts it on
 * EventBus and goes back. The edit and add actions hand control to the host's add-address
 * fragment, passing either the bean or null.
 */
package com.app.yuanshi.screen.address;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemAddressListAdapter;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfSelectedAddress;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AddressListFragment extends BaseFragment {

    private TextView addaddressBtn;
    private RecyclerView dataList;
    /**
     * The adapter holds this same instance, so it is cleared and refilled in place and never
     * reassigned; a new list here would leave the adapter drawing stale rows.
     */
    private List<AddressBean> addressList = new ArrayList<>();
    ItemAddressListAdapter addressListAdapter;
    AddressManager_Activity addressActivity;
    EnjoyshopToolBar listToolBar;
    /**
     * Set from the host on every reload; selectAddressUpdate reads it, and rows exist to tap only
     * after a load has set it.
     */
    UserBean user;


    @Override
    public void initView(View contextView) {
        // The host must be AddressManager_Activity, otherwise this cast throws; every later call
        // to the host goes through this field.
        addressActivity = (AddressManager_Activity) getActivity();
        dataList = contextView.findViewById(R.id.addressList);
        addaddressBtn = contextView.findViewById(R.id.addAddressTV);
        listToolBar = contextView.findViewById(R.id.addressList_ToolBar);
        listToolBar.setTitle(R.string.addressListTitle);
        listToolBar.setTitleTextColor(Color.BLACK);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        dataList.setLayoutManager(layoutManager);
        // The adapter gets the field list itself, which is why updates go through
        // notifyDataSetChanged rather than a new adapter.
        addressListAdapter = new ItemAddressListAdapter(mContext, addressList);
        addressListAdapter.setClickListener(new ItemAddressListAdapter.ItemAddressClickListener() {
            @Override
            public void onEditClick(AddressBean address, int position) {
                Logger.i("要去编辑地址：" + address.getDetailedAddress());
                // Passing the bean makes the host open the form in modify mode; the add button
                // passes null instead.
                addressActivity.showAddAddressFragment(address);
            }

            @Override
            public void onItemSelectClick(AddressBean address, int position) {
                // Outside select mode, tapping a row does nothing.
                if (addressActivity.isSelectAction()) {
                    Logger.i("选择了地址：" + address.getDetailedAddress());
                    // Matches by id, so with ids 3, 7 and 9 and a tap on 7, only 7 ends up
                    // selected and 3 and 9 are cleared.
                    for (int i = 0; i < addressList.size(); i++) {
                        //两者的id相同
                        if (addressList.get(i).getId() == address.getId()) {
                            addressList.get(i).setSelected(true);
                        } else { //不等的都取消选中
                            addressList.get(i).setSelected(false);
                        }
                        addressListAdapter.notifyDataSetChanged();
                    }
                    // The server call only logs its result, so the event is posted and the screen
                    // closes whatever the server answers.
                    selectAddressUpdate(address);
                    EventOfSelectedAddress eventSelectAddress = new EventOfSelectedAddress();
                    eventSelectAddress.addressBean = address;
                    EventBus.getDefault().post(eventSelectAddress);
                    onBackPressed();
                }
            }
        });
        dataList.setAdapter(addressListAdapter);
        initListener();
    }

    //切换地址的时候，同步更新用户选中的地址
    private void selectAddressUpdate(AddressBean adr) {
        // The server is told which address id the user now has selected.
        HttpDataRequest.selectAddress(user.getId(), adr.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                Logger.e("");
            }

            @Override
            public void error(Call call, Exception e, int id) {
                Logger.e("");
            }
        });
    }

    @Override
    public void initData() {
        // First load of the list when the view is set up.
        updateUserAddressInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads when the fragment is shown again after being hidden, so the list reflects
            // changes made while it was hidden.
            updateUserAddressInfo();
        }
    }

    private void updateUserAddressInfo() {
        // The user is read from the host again on each reload, so a user set with setBuyUser is
        // picked up here.
        user = addressActivity.addressUser();
        // Both callbacks close this dialog, so it is dismissed on success, on a non-1 state and on
        // a network error.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getAddressList(user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int id) {
                JsonResultData jsonData = JSON.parseObject(json, JsonResultData.class);
                // Any state other than 1 leaves the current list and selection untouched.
                if (jsonData.getState() == 1) {
                    // This local shadows the field, which is why the field is reached through
                    // AddressListFragment.this below.
                    List<AddressBean> addressList = JSON.parseArray(jsonData.getData(), AddressBean.class);
                    AddressListFragment.this.addressList.clear();
                    //更新地址列表数据，并通知刷新数据
                    AddressListFragment.this.addressList.addAll(addressList);
                    //如果已有选中过的地址id，把对应的地址设为选中
                    if (addressActivity.getSelectAddressId() != 0) {
                        // The selected id is 0 when none was passed in, so no row is marked in
                        // that case.
                        for (AddressBean ads : AddressListFragment.this.addressList) {
                            if (ads.getId() == addressActivity.getSelectAddressId()) {
                                ads.setSelected(true);
                            }
                        }
                    }
                    addressListAdapter.notifyDataSetChanged();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void initListener() {
        addaddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressActivity.showAddAddressFragment(null);
            }
        });

        listToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.addresslist_layout;
    }
}
