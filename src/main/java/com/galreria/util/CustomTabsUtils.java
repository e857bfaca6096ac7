/*
 * Opens web links in a Chrome Custom Tab when possible, and otherwise falls back to a plain
 * ACTION_VIEW intent. A lazily created singleton builds one styled CustomTabsIntent, starts
 * binding to the Chrome custom tabs service, and records which installed browsers both handle web
 * URLs and expose a custom tabs service. The binding finishes asynchronously: the connection
 * callback stores the client and opens a session. Until that happens, isAvailable is false, so
 * mayLoadUrl only logs a warning and loadCustomTab uses the fallback.
 */
package com.galreria.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.galreria.MainApplication;
import com.galreria.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CustomTabsUtils {

    /**
     * Only the service binding targets this package; the list of capable packages is computed
     * separately and may include other browsers.
     */
    private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

    private CustomTabsClient mCustomTabsClient;
    /**
     * Stays null until onCustomTabsServiceConnected runs, and isAvailable depends on it.
     */
    private CustomTabsSession customTabsSession;
    private final CustomTabsIntent customTabsIntent;
    /**
     * Holds ResolveInfo entries, not package name strings.
     */
    private final ArrayList customTabsPackages;
    private static CustomTabsUtils instance;

    private CustomTabsUtils() {

        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(MainApplication.resources.getColor(R.color.colorPrimary));
        builder.setCloseButtonIcon(Utils.drawableToBitmap(R.drawable.ic_arrow_back));
        this.customTabsIntent = builder.build();
        // The connection field is already set here, because instance field initializers run before
        // the constructor body whatever their position in the class. The boolean result is
        // ignored; if binding fails, the callback never fires and every launch takes the fallback
        // path.
        CustomTabsClient.bindCustomTabsService(MainApplication.context, CUSTOM_TAB_PACKAGE_NAME, connection);
        this.customTabsPackages = getCustomTabsPackages(MainApplication.context);
    }

    /**
     * Asks which activities can view a sample http URL, then keeps only those whose package also
     * resolves a service for the custom tabs action. The URL is just a probe for browsers, and the
     * result may be empty.
     */
    public static ArrayList getCustomTabsPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        ArrayList packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // resolveService returns null when the package declares no matching service.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info);
            }
        }
        return packagesSupportingCustomTabs;
    }

    /**
     * Not synchronized. The first call reads MainApplication.context and resources, so the
     * application must be initialized before then.
     */
    public static CustomTabsUtils getInstance() {
        if (instance == null) {
            instance = new CustomTabsUtils();
        }
        return instance;
    }

    /**
     * Gives the browser a warm-up hint for a likely navigation, with an empty extras bundle and no
     * list of other likely URLs.
     */
    public void mayLoadUrl(String url) {
        if (isAvailable()) {
            Bundle bundle = new Bundle();
            customTabsSession.mayLaunchUrl(Uri.parse(url), bundle, null);
        } else {
            Timber.w("Custom tab is not possible");
        }
    }

    /**
     * Both conditions must hold: a capable browser is installed and the asynchronous session has
     * been created.
     */
    private boolean isAvailable() {
        return !customTabsPackages.isEmpty() && customTabsSession != null;
    }

    public void loadCustomTab(Activity activity, String url) {
        if (isAvailable()) {
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } else {
            // If no activity can handle the URL, startActivity throws ActivityNotFoundException,
            // and nothing here catches it.
            Intent launchIntent = new Intent();
            launchIntent.setAction(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse(url));
            activity.startActivity(launchIntent);
        }
    }

    /**
     * Receives the result of the bind in the constructor, and is the only place the client and
     * session are assigned.
     */
    private CustomTabsServiceConnection connection
            = new CustomTabsServiceConnection() {

        // Does nothing, so after a disconnect the client and session keep their previous values.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }

        @Override
        public void onCustomTabsServiceConnected(
                ComponentName name, CustomTabsClient client) {
            mCustomTabsClient = client;

            CustomTabsCallback cb = new CustomTabsCallback();

            // The callback overrides nothing, so navigation events are ignored. newSession can
            // return null, and in that case isAvailable stays false.
            customTabsSession = mCustomTabsClient.newSession(cb);
        }
    };
}
