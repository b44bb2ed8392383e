/*
 * Plain WebView subclass offering only the single-context constructor.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.webkit.WebView;

public class NewsWebView extends WebView {

    public NewsWebView(Context context) {
        super(context);
    }

}
