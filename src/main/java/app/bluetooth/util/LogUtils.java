package app.bluetooth.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "app";

    /**
     * True when debug logging is switched on for the "app" tag.
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
