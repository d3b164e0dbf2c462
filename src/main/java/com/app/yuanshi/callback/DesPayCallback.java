package com.app.yuanshi.callback;

/**
 * The result of polling an order's payment: resultCode 1 paid, 0 failed, 3 timed out.
 */
public interface DesPayCallback {
    void onResult(int resultCode, String orderCode, String errorMsg);
}
