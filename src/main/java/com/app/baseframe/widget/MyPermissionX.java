package com.app.baseframe.widget;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

/**
 * Asks for permissions through PermissionX; when some are refused, explains why they are needed
 * with the given message and buttons, and asks again if the user agrees.
 */
public class MyPermissionX {

    public static void showPermissonX(FragmentActivity activity, String[] permissions, String message,
                                      String positiveText, String negativeText, RequestCallback callback) {
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) ->
                        scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText))
                .request(callback);
    }
}
