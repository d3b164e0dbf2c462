package com.app.yuanshi.callback;

import com.app.yuanshi.data.AddCartData;

/**
 * The result of a cart change: success with the new cart item, failed with a message and a
 * value (e.g. the stock or limit left), error when the request itself failed.
 */
public interface CartCallBack {
    void success(AddCartData data);

    void failed(String msg, String value);

    void error(String msg);
}
