package app.layout;

import android.content.SharedPreferences;

/**
 * The app's stored page data.
 */
public class DataManager {
    public final SharedPreferences preferences;

    /**
     * Package-private, so instances come only through DataManagerFactory.
     */
    DataManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
