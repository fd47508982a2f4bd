package com.bslyun.app.modes;

/**
 * A page's pay request; paytype is "WEIXIN" or "ALIPAY", forwardurl the order.
 */
public class PayModel {
    private String paytype;
    private String forwardurl;
    /**
     * Names the page function that the pay result is handed to.
     */
    private String callbackMethod;

    public String getPaytype() {
        return paytype;
    }

    public String getForwardurl() {
        return forwardurl;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
