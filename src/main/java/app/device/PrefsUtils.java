package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * The app's shared preferences; objects are kept as HexSerializer text.
 */
public class PrefsUtils {
    /**
     * Every key shares this one private file.
     */
    private static final String NAME = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putPref(Context context, String key, String value) {
        // apply writes to disk in the background; reads right after it already see the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The object HexSerializer stored under key, or null when there is none or it can't be read.
     */
    public static Object getObject(Context context, String key) {
        try {
            return HexSerializer.deserialize(prefs(context).getString(key, null));
        } catch (IOException e) {
            // A read failure is printed, not passed on.
            e.printStackTrace();
            return null;
        }
    }
}
