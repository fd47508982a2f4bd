// Stand-in for the push providers' SDKs (JPush, Mi, OPPO): records and logs the tags they are
// given.
package com.bslyun.app.component;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PushComponent {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        Log.i("PushComponent", call);
    }

    public static void jpushSetTag(Context context, Set<String> tags, String callbackMethod) {
        record("jpush " + new TreeSet<>(tags) + " " + callbackMethod);
    }

    public static void miSubscribeTag(Context context, String tag) {
        record("mi " + tag);
    }

    public static void oppoSetTags(String callbackMethod, List<String> tags) {
        record("oppo " + tags + " " + callbackMethod);
    }
}
