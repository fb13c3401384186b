/*
 * Launcher activity that starts SplashScreenActivity with the same data URI and then finishes at
 * once, so it never stays on the back stack.
 */
package com.talsazo.hrd.ui.landing.schema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Forwards the incoming intent data to the splash screen in a fresh task and closes itself.
 */
public final class SchemaActivity extends Activity {

    private Map<Integer, View> _$_findViewCache = new LinkedHashMap<Integer, View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent(this, SplashScreenActivity.class);
        // NEW_TASK together with CLEAR_TASK wipes any task already running before the splash
        // starts, which leaves the splash as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Only the data URI is copied; any action or extras on the launching intent are not passed
        // on.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
