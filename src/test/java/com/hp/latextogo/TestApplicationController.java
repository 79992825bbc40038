package com.hp.latextogo;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;

/**
 * The app's Application as the tests run it (robolectric.properties names it). Before each test it
 * lets the host's media player take any sound (the scanner's beep), as a device's does. After each
 * test it cancels the requests still on their way, so an answer arriving late is not handed to the
 * next test's screens.
 */
public class TestApplicationController extends ApplicationController implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        getRequestQueue().cancelAll(request -> true);
        getRequestQueue().stop();
    }
}
