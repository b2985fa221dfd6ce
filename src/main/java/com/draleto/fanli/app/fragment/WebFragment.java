/*
 * Builds the fragment's arguments once, when the fragment is made: they hold a jumpurl set to
 * myPageUrl only if autoLoad is true at that moment, so changing autoLoad later leaves fragments
 * already made as they were.
 */
package com.draleto.fanli.app.fragment;

import android.os.Bundle;

import com.draleto.fanli.app.fragment.nativepage.HomePageCommonFragment;

/**
 * The mine tab of the older main screen: the in-app web page, opening on the mine page.
 */
public class WebFragment extends HomePageCommonFragment {

    /**
     * Read when a fragment is made: true opens the mine page at once, false leaves the page empty
     * until the host hands it a url.
     */
    public static boolean autoLoad = false;

    public WebFragment() {
        Bundle arguments = new Bundle();
        if (autoLoad) {
            arguments.putString("jumpurl", myPageUrl);
        }
        setArguments(arguments);
    }

    public void reloadPage() {
        // webView can be null here, and then the call does nothing.
        if (webView != null) {
            webView.reload();
        }
    }
}
