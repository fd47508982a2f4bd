package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 0 without a connected network, else the connected network's type plus one (1 mobile, 2 wifi).
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // TYPE_MOBILE is 0 and TYPE_WIFI is 1, so they give 1 and 2; other types give their own
        // value plus one.
        return info.getType() + 1;
    }

    /**
     * A file name for an address: the MD5 of the address in hex.
     */
    public static String toFileName(String url) {
        try {
            StringBuilder name = new StringBuilder();
            // The MD5 of the UTF-8 bytes comes out as 32 upper-case hex characters; %02X prints
            // negative bytes as unsigned.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02X", b));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
