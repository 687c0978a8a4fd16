/*
 * Keeps one static flag, false until activityResumed sets it and activityPaused clears it, which
 * isActivityVisible reports.
 */
package com.norbelia.wifistrength;

import android.app.Application;

public class MyApplication extends Application {

    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
