/*
 * Clickable text span for a URL. Construction passes the URL to customTabsUtils.mayLoadUrl, and a
 * click opens it in a custom tab.
 */
package com.galreria.util;

import android.app.Activity;
import android.view.View;

import com.galreria.MainApplication;
import com.galreria.widget.CustomClickableSpannable;

public class UrlViewSpannable extends CustomClickableSpannable {
    private final String url;
    /**
     * The span keeps this activity for its lifetime, because it is needed to launch the tab on
     * click.
     */
    private final Activity activity;

    public UrlViewSpannable(Activity activity, String url) {
        super();
        this.url = url;
        this.activity = activity;
        MainApplication.customTabsUtils.mayLoadUrl(url);
    }

    @Override
    public void onClick(View view) {
        MainApplication.customTabsUtils.loadCustomTab(activity, url);
    }
}
