/*
 * Callbacks through which payment classes report success, failure or user cancellation.
 */
package com.app.yuanshi.screen.pay;

public interface IPayChangeListener {
    void paySuccess(String msg);
    void payFailed(String msg);
    void payCancel();
}
