package app.image;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts image requests: with(context).load(address).into(view).
 */
public class ImageLoader {
    /**
     * Two threads run all loads, so at most two decode at once and the rest queue.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * The loader is the same for every context.
     */
    public static ImageLoader with(Context context) {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        // Every load gets a fresh request, so a placeholder never carries over from an earlier
        // one.
        return new ImageRequest(url);
    }
}
