package com.bslyun.app.modes;

/**
 * A page's sign-in request; platform is "QQ", "WEIXIN" or "SINA".
 */
public class LoginItem {
    public String platform;
    public String forwardurl;
    public String callbackMethod;
    public String type;

    public SHARE_MEDIA getPlatform() {
        // Upper-casing lets "qq" match QQ; a name outside SHARE_MEDIA throws
        // IllegalArgumentException, and a null platform throws NullPointerException.
        return SHARE_MEDIA.valueOf(platform.toUpperCase());
    }
}
