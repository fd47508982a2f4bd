// Stand-in for the QQ SDK (share, sign-in): records and logs what it is asked; sign-in never
// signs in and tells the listener so.
package com.bslyun.app.component.qq;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bslyun.app.component.LoginListener;

import java.util.ArrayList;
import java.util.List;

public class TencentComponent {
    public static final List<String> calls = new ArrayList<>();

    private final String appId;

    public TencentComponent(Context context, String appId) {
        this.appId = appId;
    }

    private void record(String call) {
        calls.add(call);
        Log.i("TencentComponent", appId + " " + call);
    }

    public void qqShare(Activity activity, String targetUrl, String imgUrl, String title, String content, int shareFlag) {
        record("qqShare " + title + " | " + content + " | " + imgUrl + " | " + targetUrl + " | " + shareFlag);
    }

    public void qqShareTOZone(Activity activity, String targetUrl, String imgUrl, String title, String content, int shareFlag) {
        record("qqShareTOZone " + title + " | " + content + " | " + imgUrl + " | " + targetUrl + " | " + shareFlag);
    }

    public void qqLogin(Context context, String appId, String appSecret, LoginListener listener) {
        record("qqLogin " + appId + " | " + appSecret);
        listener.onLoginFail("QQ sign-in is not available");
    }
}
