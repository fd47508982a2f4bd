// Stand-in for the X5 web engine's browser: a plain view group whose cache calls do nothing, as
// the app here runs on the system web view.
package com.bslyun.app.browser.x5;

import android.content.Context;
import android.widget.FrameLayout;

public class X5Browser extends FrameLayout {

    public X5Browser(Context context) {
        super(context);
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public static void clearCacheFolder(Context context, int flag) {
    }
}
