package com.app.yuanshi.callback;

import com.app.yuanshi.data.ThreeLoginAutoData;

/**
 * The result of a third-party (WeChat, Alipay) authorisation.
 */
public interface ThreeLoginCallBack {
    void success(ThreeLoginAutoData data);

    void failed(String msg);

    void error(String msg);
}
