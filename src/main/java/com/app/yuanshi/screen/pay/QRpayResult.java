/*
 * A bean-style holder with a getter and setter for each of its four string fields: code, message,
 * orderId and qrCodeUrl. A field that is never set stays null, so callers reading code or
 * qrCodeUrl must allow for that.
 */
package com.app.yuanshi.screen.pay;

/**
 * The answer of the QR-code payment request: code "00000" is success.
 */
public class QRpayResult {
    private String code;
    private String message;
    private String orderId;
    private String qrCodeUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
