/*
 * Gives the SDK WebView the app's own type, with only the XML inflation constructor, so it can be
 * declared in layouts.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the in-app pages: the X5 kernel's WebView, which runs on the system WebView
 * while the X5 core isn't loaded.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
