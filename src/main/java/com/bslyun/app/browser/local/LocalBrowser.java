package com.bslyun.app.browser.local;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bluetooth.util.FileUtils;

import java.io.File;

/**
 * The system web view that shows the app's pages, opening links in itself.
 */
public class LocalBrowser extends WebView {

    public LocalBrowser(Context context) {
        super(context);
        // Pages need JavaScript and DOM storage; a plain WebViewClient keeps link loads inside
        // this view instead of handing them out.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Deletes the web view's cache folder; flag is the caller's and is not used here.
     */
    public static void clearCacheFolder(Context context, int flag) {
        FileUtils.deleteRecursively(new File(context.getCacheDir(), "WebView"));
    }
}
