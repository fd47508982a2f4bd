/*
 * Gathers device helpers: package version, raw config text, alpha to hex, dp conversion, screen
 * width, clipboard and toasts, and a capture-and-share path. captureView writes a view to a JPEG
 * at a fixed place. handleCapturedImage then shares it through ShareManager only if that file
 * exists, so the two run in that order.
 */
package app.device;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.social.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScreenUtils {

    public static int getVersionCode(Context context) {
        try {
            // Reads this package's own info and gives 0 if the package manager can't find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isFileExists(String path) {
        // Uses isFile, so a directory at that path counts as absent.
        return new File(path).isFile();
    }

    /**
     * Reads the shipped raw resource of that name as UTF-8; null when there is none.
     */
    public static String readConfigText(Context context, String name) {
        // getIdentifier gives 0 when there is no such raw resource, and that becomes null without
        // opening anything.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        // try-with-resources closes the stream on both the normal and the error path.
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until all bytes are in, so a multi-byte character split across two
            // reads stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An alpha from 0 to 1, or a percentage above 1, as two hex digits: "0.5" gives "80". Empty or
     * unreadable text gives "FF".
     */
    public static String normalizeAlpha(String alpha) {
        float value;
        try {
            // parseFloat throws NullPointerException on null and NumberFormatException on empty or
            // bad text, and both give fully opaque.
            value = Float.parseFloat(alpha);
        } catch (NullPointerException | NumberFormatException e) {
            return "FF";
        }
        // Values over 1 are read as percentages, so "50" becomes 0.5, while exactly 1 stays fully
        // opaque.
        if (value > 1) {
            value /= 100;
        }
        // Clamping keeps the result to two hex digits: "150" gives 1.5, which clamps to 1 and
        // gives "FF".
        value = Math.max(0, Math.min(1, value));
        // %02X pads to two digits, so 0.02 gives round(5.1) = 5 and the text "05".
        return String.format("%02X", Math.round(value * 255));
    }

    public static int dp2px(Context context, float dp) {
        // The result is rounded, so 1.5 dp at density 1.5 gives 2.25, which becomes 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Draws the view into shareData/code.jpg of the external files dir, the picture that
     * ShareManager.shareFromPending shares, and gives its path.
     */
    public static String captureView(View view, Context context) throws IOException {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file name is fixed, so each capture overwrites the last one.
        File file = new File(context.getExternalFilesDir(null), "shareData/code.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /**
     * Shares the captured picture once it is on disk.
     */
    public static void handleCapturedImage(Activity activity, String path) {
        if (isFileExists(path)) {
            // The path is only checked for a file; ShareManager shares whatever it has pending.
            ShareManager.shareFromPending();
        } else {
            showToast(activity, "截图失败！");
        }
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text replaces whatever was on the clipboard, with "url" as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
    }

    public static void showToast(Context context, String text) {
        Utils.showToast(context, text);
    }
}
