package com.fendevel.watch;

import com.facebook.soloader.SoLoader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs this in place of QTApplication: the host has no native library dir for Fresco,
 * and, as on a phone, unbinding a service calls no onServiceDisconnected.
 */
public class TestQTApplication extends QTApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        shadowOf(this).setUnbindServiceCallsOnServiceDisconnected(false);
        super.onCreate();
    }
}
