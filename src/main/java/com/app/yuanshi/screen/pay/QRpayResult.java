package com.app.yuanshi.screen.pay;

/**
 * 易宝聚合扫码下单的返回：code 为 "00000" 时成功，qrCodeUrl 是付款二维码，orderId 用来查询支付结果。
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
