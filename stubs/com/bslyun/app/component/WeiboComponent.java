// Stand-in for the Weibo SDK (share, sign-in): records and logs what it is asked; sign-in never
// signs in.
package com.bslyun.app.component;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WeiboComponent {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.i("WeiboComponent", call);
    }

    public static void shareSina(Activity activity, String appKey, String title, String content, String imageUrl,
                                 String targetUrl, int iconRes, int shareFlag) {
        record("shareSina " + appKey + " | " + title + " | " + content + " | " + imageUrl + " | " + targetUrl + " | " + shareFlag);
    }

    public static void login(Activity activity, String appKey, String appId, String appSecret) {
        record("login " + appKey + " | " + appId + " | " + appSecret);
    }
}
