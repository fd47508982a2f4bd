package com.bslyun.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bslyun.app.browser.local.LocalBrowser;

/**
 * A page of the app: a LocalBrowser that loads the fragment's address.
 */
public class WebFragment extends Fragment {
    private static final String URL = "url";
    private LocalBrowser browser;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // The address goes in the arguments so it survives the fragment's recreation.
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new browser each time the view is made, so the page reloads from the argument address,
        // not from where it had navigated.
        browser = new LocalBrowser(getContext());
        browser.loadUrl(getArguments().getString(URL));
        return browser;
    }

    /**
     * The address the page shows, or the one it was given before its view exists.
     */
    public String getUrl() {
        return browser != null ? browser.getUrl() : getArguments().getString(URL);
    }
}
