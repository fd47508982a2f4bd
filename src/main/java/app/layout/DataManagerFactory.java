/*
 * Builds a DataManager over the app's private "data" preferences file.
 */
package app.layout;

import android.content.Context;

public class DataManagerFactory {

    public static DataManager create(Context context) {
        return new DataManager(context.getSharedPreferences("data", Context.MODE_PRIVATE));
    }
}
