/*
 * Reuses everything from ChangeUserFragment (layout, list loading, back button, add-account link)
 * and overrides only initMode. The toolbar's right button becomes a plain back action, and the
 * adapter is switched to show delete controls. Because the parent's initMode is not called,
 * tapping an item does not log in here. A confirmed delete changes the shared loginUsers list,
 * saves it, and refreshes the adapter.
 */
package com.app.yuanshi.screen.userset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.adapter.ItemChangeUserAdapter;
import com.app.yuanshi.data.UserBean;

/**
 * 账号管理：从本机登录过的账号里删除账号（当前登录的账号不能删）。
 */
public class DeleteUserFragment extends ChangeUserFragment {

    @Override
    protected void initMode(EnjoyshopToolBar toolBar) {
        toolBar.setTitle("账号管理");
        toolBar.setRightButtonText("完成");
        toolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Delete controls are turned on before the listener is attached; both must be set before
        // the adapter binds rows.
        changeUserAdapter.setShowDelete(true);
        changeUserAdapter.setChangeUserAdapterListener(new ItemChangeUserAdapter.ChangeUserAdapterListener() {
            @Override
            public void onDeleteUser(final UserBean data, int position) {
                // Nothing is removed unless the user presses "删除"; "取消" passes a null listener,
                // which just dismisses the dialog.
                new AlertDialog.Builder(mContext)
                        .setMessage("确定要删除账号" + data.getUsername() + "吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the entry from the in-memory list first. The whole
                                // remaining list is then saved, replacing the stored copy under
                                // LOGIN_USERS; for example, 3 saved accounts minus 1 stores a list
                                // of 2.
                                loginUsers.remove(data);
                                SharedPreferencesData.getInstance(mContext).setLoginUserList(LOGIN_USERS, loginUsers);
                                changeUserAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }
        });
    }
}
