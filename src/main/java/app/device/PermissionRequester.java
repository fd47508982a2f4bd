package app.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bslyun.app.browser.listeners.PermissionListener;

/**
 * Tells the user why permissions are needed, then asks for them; a refusal reaches the listener.
 */
public class PermissionRequester {

    /**
     * @param name what the permission is called when it is refused; key is not used here
     */
    public void request(final Activity activity, final String[] permissions, final PermissionListener listener,
                        final int requestCode, final String key, final String name, String title, String detail) {
        // All must already be granted to skip the dialog; if any one is missing, every listed
        // permission is asked for.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // When all are granted, the listener is not called at all.
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(detail)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                        listener.onPermissionDenied(requestCode, name))
                .show();
    }
}
