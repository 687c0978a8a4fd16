/*
 * Robolectric tests of the launcher activity, SplashScreen, which moves to MainActivity once the
 * ad load answers or a timeout passes. The ad stub always answers on the main thread that no ad
 * loaded. The tests check that neither the answer nor the timeout starts MainActivity while the
 * app's visibility flag in MyApplication is false, and that the move then happens once the splash
 * resumes.
 */
package com.norbelia.wifistrength;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /** Builds the launcher activity that the manifest names, started as the phone's launcher starts it. */
    private ActivityController<SplashScreen> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry that the manifest declares, and fails the test unless that
        // entry is SplashScreen.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreen.class, start);
    }

    private static void assertStartedMainActivity(ShadowActivity splash) {
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launcherOpensMainActivityWhenTheAdAnswers() {
        // setup() resumes the splash, so the ad's failure answer arrives while it shows and
        // MainActivity starts with the slide-in-right enter animation.
        ShadowActivity splash = shadowOf(launch().setup().get());
        assertStartedMainActivity(splash);
        assertEquals(R.anim.slide_in_right, splash.getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void answerOrTimeoutWhileSplashIsHiddenWaitsForItToShow() {
        MyApplication.activityPaused(); // as in a new process: no screen of the app shows yet
        // Created and started but not resumed, the splash stays hidden while idle() delivers the
        // ad's failure answer.
        ActivityController<SplashScreen> controller = launch().create().start();
        shadowOf(getMainLooper()).idle();
        ShadowActivity splash = shadowOf(controller.get());
        assertNull(splash.getNextStartedActivity());

        // Once resumed, the answer received earlier still starts nothing: MainActivity starts only
        // after more than 6 and at most 7 seconds of looper time.
        controller.resume();
        shadowOf(getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertNull(splash.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertStartedMainActivity(splash);

        controller.pause();
        controller = launch().create().start(); // the user leaves before the timeout and returns after it
        // The 7 seconds run out while the new splash is hidden, so nothing starts until it
        // resumes.
        shadowOf(getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        splash = shadowOf(controller.get());
        assertNull(splash.getNextStartedActivity());
        controller.resume();
        // resume() alone starts MainActivity, with no idle, because the timeout has already
        // passed.
        assertStartedMainActivity(splash);
    }
}
