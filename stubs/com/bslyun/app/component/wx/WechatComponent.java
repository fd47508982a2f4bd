// Stand-in for the WeChat SDK (share, sign-in, pay): records and logs what it is asked.
// Pay always answers unpaid; sign-in never signs in.
package com.bslyun.app.component.wx;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WechatComponent {
    public static final List<String> calls = new ArrayList<>();

    private final String appId;

    public WechatComponent(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    private void record(String call) {
        calls.add(call);
        Log.i("WechatComponent", appId + " " + call);
    }

    public void shareWX(String title, String content, String imgUrl, String targetUrl, int shareFlag) {
        record("shareWX " + title + " | " + content + " | " + imgUrl + " | " + targetUrl + " | " + shareFlag);
    }

    public void shareWXTimeline(String title, String content, String imgUrl, String targetUrl, int shareFlag) {
        record("shareWXTimeline " + title + " | " + content + " | " + imgUrl + " | " + targetUrl + " | " + shareFlag);
    }

    public void login(String appId, String appSecret, String redirectUri) {
        record("login " + appId + " | " + appSecret + " | " + redirectUri);
    }

    /**
     * @return whether the order was paid: never here
     */
    public boolean pay(String order) {
        record("pay " + order);
        return false;
    }
}
