package com.app.xupdate;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

/**
 * Shows a newer version in the app's UpdateDialog; the dialog's buttons go to the click listener.
 */
public class CustomUpdatePrompter implements IUpdatePrompter {

    private UpdateDialog.DialogClickListener clickListener;

    public void setClickListener(UpdateDialog.DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy) {
        UpdateDialog dialog = new UpdateDialog(updateProxy.getContext(), updateEntity, updateProxy);
        dialog.setClickListener(clickListener);
        dialog.show();
    }
}
