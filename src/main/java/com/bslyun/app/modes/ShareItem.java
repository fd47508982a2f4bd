package com.bslyun.app.modes;

/**
 * What a page asks to share; Gson fills it from the page's JSON.
 */
public class ShareItem {
    public String title;
    public String content;
    public String imageurl;
    public String targetUrl;
    public String callbackMethod;
    /**
     * platform stays a plain name string here, not a SHARE_MEDIA value.
     */
    public String platform;
}
