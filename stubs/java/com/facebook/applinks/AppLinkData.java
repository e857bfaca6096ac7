// Stand-in for the Facebook SDK (com.facebook.applinks): the deferred app link is none unless a run or
// a test set one with setDeferredAppLinkData; the handler is called at once.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private static AppLinkData deferred;

    private final Uri targetUri;
    private final String ref;
    private final String promotionCode;

    private AppLinkData(Uri targetUri, String ref, String promotionCode) {
        this.targetUri = targetUri;
        this.ref = ref;
        this.promotionCode = promotionCode;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        AppLinkData data;
        synchronized (AppLinkData.class) {
            data = deferred;
        }
        // Here the handler runs at once on the caller's thread with whatever was set, and the
        // context is ignored. The SDK instead asks the server and calls back later from its own
        // executor.
        completionHandler.onDeferredAppLinkDataFetched(data);
    }

    /** Stand-in hook: the deferred link the next fetches answer with (all null for none). */
    public static synchronized void setDeferredAppLinkData(Uri targetUri, String ref, String promotionCode) {
        deferred = targetUri == null && ref == null && promotionCode == null ? null : new AppLinkData(targetUri, ref, promotionCode);
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getRef() {
        return ref;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    @Override
    public String toString() {
        return "AppLinkData{targetUri=" + targetUri + ", ref=" + ref + ", promotionCode=" + promotionCode + "}";
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
