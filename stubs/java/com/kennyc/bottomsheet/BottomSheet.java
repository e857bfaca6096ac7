// Stand-in for BottomSheet (com.kennyc.bottomsheet): the share sheet hands on to the platform chooser
// (Intent.createChooser). As in the library, there is no sheet (null) when no app can take the intent.
package com.kennyc.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

public class BottomSheet {
    private final Context context;
    private final Intent chooser;

    private BottomSheet(Context context, Intent chooser) {
        this.context = context;
        this.chooser = chooser;
    }

    @Nullable
    public static BottomSheet createShareBottomSheet(Context context, Intent intent, String shareTitle, boolean isGrid) {
        // isGrid is ignored here; the library lays out the share targets as a grid when it is
        // true.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return null;
        }
        Intent chooser = Intent.createChooser(intent, shareTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return new BottomSheet(context, chooser);
    }

    public void show() {
        context.startActivity(chooser);
    }
}
