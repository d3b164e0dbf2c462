package com.umeng.message.api;

/**
 * Stand-in for Umeng's UPushRegisterCallback: the outcome of push registration.
 */
public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
