/*
 * Plain holder for a payment gateway reply, with a status code, a message and a prePayTn string,
 * each read and written through accessors with no checks.
 */
package com.app.yuanshi.data;

public class YeepayAlipay {
    //"00000" = success
    private String code;
    private String message;
    private String prePayTn;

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

    public String getPrePayTn() {
        return prePayTn;
    }

    public void setPrePayTn(String prePayTn) {
        this.prePayTn = prePayTn;
    }
}
