/*
 * Sets AppConfig.context and puts SoLoader in test mode before Fresco.initialize, for every test
 * that runs with this application.
 */
package com.dralalia.xldutils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/**
 * The test host's application: Fresco starts under Robolectric once SoLoader is in test mode.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.context = this;
        SoLoader.setInTestMode();
        Fresco.initialize(this);
    }
}
