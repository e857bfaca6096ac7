/*
 * Each lifecycle override calls super first and logs afterwards, so a subclass that overrides one
 * of these and calls super gets that step logged once per call.
 */
package com.galreria.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galreria.MainApplication;

/**
 * Common superclass of the app's screens. It reports the main lifecycle steps to analytics under
 * the concrete class name, and asks the screen to log its content view each time it resumes.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged before logContentView, so for each resume the lifecycle event comes before the
        // content event.
        logLifecycle("onResume");
        // Runs after the subclass's onCreate, so the fields an override reads (ids from the
        // extras) are set by now.
        logContentView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The step is logged after super.onDestroy has run; getClass still gives the subclass
        // name.
        logLifecycle("onDestroy");
    }

    /**
     * Screens that are content (a local, a booking, a conversation) override this to log a content
     * view event. The default logs nothing.
     */
    protected void logContentView() {
    }

    /**
     * For example, MainActivity resuming is logged as ("MainActivity", "onResume").
     */
    private void logLifecycle(String event) {
        MainApplication.analytics.logLifecycle(getClass().getSimpleName(), event);
    }
}
