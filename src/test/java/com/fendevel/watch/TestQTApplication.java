package com.fendevel.watch;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of QTApplication: the host has no native library dir for Fresco.
 */
public class TestQTApplication extends QTApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
