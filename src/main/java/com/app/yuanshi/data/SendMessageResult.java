/*
 * Plain holder for the result of sending a message: a verificationCode string and a sendResult
 * string, each read and written through accessors with no checks.
 */
package com.app.yuanshi.data;

public class SendMessageResult {
    private String verificationCode;
    private String sendResult;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getSendResult() {
        return sendResult;
    }

    public void setSendResult(String sendResult) {
        this.sendResult = sendResult;
    }
}
