/*
 * Handles an incoming link intent. On each resume it hands the link's string form (or null) to the
 * app-wide config, opens the main screen and finishes itself.
 */
package com.galreria.activity;

import android.content.Intent;
import android.net.Uri;

import com.galreria.MainApplication;
import com.galreria.activity.base.BaseActivity;

import timber.log.Timber;

public class GalreriaSchemeActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        processIntentData();
        MainActivity.startActivity(this);
        finish();
    }

    private void processIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri deeplinkUri = intent.getData();
        String data = (deeplinkUri == null) ? null : deeplinkUri.toString();
        // Clearing the data means a later pass over this same intent gets null instead of handling
        // the link a second time.
        intent.setData(null);

        Timber.d("processIntentData: App Deeplink - Action: %s, uri: %s", action, data);
        MainApplication.appConfig.processIntentData(data);
    }
}
