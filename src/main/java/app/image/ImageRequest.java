/*
 * Loads one image into an ImageView. The placeholder and the view's tag are set on the calling
 * thread, the bitmap is read on the loader's two-thread pool, and the result is posted back to the
 * main thread. The tag ties the view to the address of its latest request, so a reused view only
 * shows that request's bitmap.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.device.MainHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the placeholder, then the image at an http(s) address or a file path, decoded off the
 * main thread. A view that has since been given another address keeps that one.
 */
public class ImageRequest extends RequestOptions {
    private final String url;

    ImageRequest(String url) {
        this.url = url;
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // The tag is set even for an empty address, so a late result from an older request is
        // dropped.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.EXECUTOR.execute(() -> {
            final Bitmap bitmap = decode();
            if (bitmap != null) {
                // View changes must happen on the main thread, which is why the bitmap is posted.
                MainHandler.getHandler().post(() -> {
                    // The tag is checked when the posted task runs rather than at decode time, so
                    // a view given a new address in the meantime is left alone.
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap decode() {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is released whether decoding worked or not.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
