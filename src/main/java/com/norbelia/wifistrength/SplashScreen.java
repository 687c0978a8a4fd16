/*
 * Shows a splash screen while an interstitial ad loads, then opens MainActivity on whichever comes
 * first: the ad loading, the ad failing, or a 7-second timeout. Each path acts only while
 * MyApplication reports the activity visible, and onResume and onPause keep that report current. A
 * timeout that fires while hidden sets timeoutMissed, and the next onResume replays it. A
 * successful load cancels the pending timeout, opens MainActivity and then shows the ad.
 */
package com.norbelia.wifistrength;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

    /**
     * Static so the static show and load helpers can reach it. onCreate assigns it before
     * loadInterstitial runs, which needs it set.
     */
    static InterstitialAd mInterstitialAd;

    static void showInterstitial() {
        // Show the ad if it's ready
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    static void loadInterstitial() {
        // Load the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Delay in milliseconds before the timeout runnable fires.
     */
    int SPLASH_TIME_OUT = 7000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.i("flow", "onCreate: ");
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Recording the miss this way also clears it on a visible rerun, since the flag
                // becomes false.
                timeoutMissed = !MyApplication.isActivityVisible();
                if (MyApplication.isActivityVisible()) {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }
            }
        };

        handler = new Handler();
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    Handler handler;
    Runnable runnable;
    boolean timeoutMissed; // the timeout came while the splash was hidden

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (MyApplication.isActivityVisible()) {
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    // Cancels the pending timeout so MainActivity is not started a second time.
                    handler.removeCallbacks(runnable);
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));

                    //show ad after starting activity
                    showInterstitial();
                }else{
                    Log.i("flow", "onAdLoaded: but splash not visible ");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // If hidden, nothing happens here. The still-pending timeout, or its replay in
                // onResume, opens MainActivity instead.
                if (MyApplication.isActivityVisible()) {
                    Log.i("flow", "onAdFailedToLoad: splash is visible");
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    handler.removeCallbacks(runnable);
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                }
            }

            @Override
            public void onAdClosed() {
                Log.i("flow", "onAdClosed: ");
            }
        });

        return interstitialAd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        // Replays a timeout missed while hidden, after reporting the resume to MyApplication,
        // whose visibility flag the runnable reads.
        if (timeoutMissed) {
            runnable.run();
        }
        Log.i("flow", "(SplashScreen)onResume: " + "Splash Visible");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
        Log.i("flow", "(SplashScreen)onPause: " + "Splash Not Visible");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("flow", "(SplashScreen)onDestroy: " );
    }
}
