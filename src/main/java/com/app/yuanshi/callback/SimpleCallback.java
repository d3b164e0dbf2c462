package com.app.yuanshi.callback;

/**
 * A callback with a text result. Callers override only what they need, so both methods do
 * nothing by default.
 */
public class SimpleCallback {
    public void succcess(String data) {
    }

    public void failed(String msg) {
    }
}
