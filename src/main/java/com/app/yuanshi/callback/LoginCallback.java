package com.app.yuanshi.callback;

import com.app.yuanshi.data.UserBean;

/**
 * The result of a login: success with the user and the raw answer, failed with the server's
 * message, error when the request itself failed.
 */
public interface LoginCallback {
    void success(UserBean userBean, String data);

    void failed(String msg);

    void error(String msg);
}
