/*
 * Robolectric tests that drive MainActivity from outside and check only what it shows or starts.
 * radioFinds loads the shadowed WifiManager with fake networks, open builds the activity with or
 * without coarse location permission and drains the main looper, and rows lays out the
 * RecyclerView and reads each row back as text plus the name of its rating image. Each test sets
 * the scan results first and then opens the activity, because the results present when it is
 * opened are the ones it shows.
 */
package com.norbelia.wifistrength;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test gets a fresh instance, so these fields hold the application and Wi-Fi service of
     * that test's Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** Makes the Wi-Fi radio find one network for each signal level; its scans then broadcast their results. */
    private void radioFinds(int... levels) {
        ArrayList<ScanResult> networks = new ArrayList<>();
        for (int level : levels) {
            ScanResult network = new ScanResult();
            // The level becomes part of the name, so level -45 gives the network "net-45" that the
            // expected row text names.
            network.SSID = "net" + level;
            network.level = level;
            networks.add(network);
        }
        // Each call replaces the whole list, so a later call with no levels, or with other levels,
        // drops the networks set before.
        shadowOf(wifi).setScanResults(networks);
    }

    private MainActivity open(boolean permitted) {
        // Without a grant the permission stays denied, which is the state the permission dialog
        // test relies on.
        if (permitted) {
            shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        }
        // setup() runs the activity through create, start and resume and makes it visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work the activity posts to the main thread during setup runs only here, so the list and
        // dialogs exist before the test reads them.
        idle();
        return activity;
    }

    /** Each row of the list as shown: its text, then the name of its rating image. */
    private static String rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView creates its child rows only after a measure and layout pass, and a
        // 4000-pixel height leaves room for every row these tests produce.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView rating = list.getChildAt(i).findViewById(R.id.rating);
            // A row then reads like "Wifi name : net-45\n\nStrength : Excellent aonly|", with the
            // trimmed text, a space, the drawable's resource entry name and a bar.
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tvDetails)).getText().toString().trim())
                    .append(' ').append(activity.getResources().getResourceEntryName(
                            shadowOf(rating.getDrawable()).getCreatedFromResId())).append('|');
        }
        return rows.toString();
    }

    private static void idle() {
        // Runs every task that is due on the main looper without moving the clock forward.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void locationPermissionIsAskedForAndItsAnswerHandled() {
        radioFinds(-45);
        MainActivity activity = open(false);
        // With permission denied, the newest dialog is the prompt that leads to the permission
        // request.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Required", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The test passes this same request code back to onRequestPermissionsResult below.
        assertEquals(101, asked.requestCode);
        assertEquals(ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);

        // A denial must make refresh unclickable and show a snackbar whose action asks again.
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        idle();
        assertFalse(activity.findViewById(R.id.btnRefresh).isClickable());
        TextView message = activity.findViewById(R.id.snackbar_text);
        assertEquals("Location permission is required to Access the Wifi data !", message.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        // The action's click makes a new request, so the last recorded request is no longer the
        // earlier object.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // The shadow grants the permission before the grant is reported, so any permission check
        // the activity makes afterwards agrees with the result.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        idle();
        assertTrue(activity.findViewById(R.id.btnRefresh).isClickable());
        assertEquals("Wifi name : net-45\n\nStrength : Excellent aonly|", rows(activity));
    }

    @Test
    public void scanResultsFillTheList() {
        // No levels means an empty scan, so the broadcast below leads to the "No wifi found
        // Nearby" message.
        radioFinds();
        MainActivity activity = open(true);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals("No wifi found Nearby", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        // After a network appears, a refresh must fill the list and hide the empty-list message.
        radioFinds(-45);
        activity.findViewById(R.id.btnRefresh).performClick();
        idle();
        assertEquals("Wifi name : net-45\n\nStrength : Excellent aonly|", rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());

        // A new activity opened with two networks lists them in the order of the scan results.
        radioFinds(-45, -75);
        activity = open(true);
        assertEquals("Wifi name : net-45\n\nStrength : Excellent aonly|"
                + "Wifi name : net-75\n\nStrength : Satisfactory conly|", rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void refreshSearchesAgainAndUpdatesTheList() {
        radioFinds(-45);
        MainActivity activity = open(true);
        // The results change after opening, so the row can only come from the scan that the
        // refresh starts.
        radioFinds(-65);
        activity.findViewById(R.id.btnRefresh).performClick();
        idle();
        assertEquals("searching for wifi", ShadowToast.getTextOfLatestToast());
        assertEquals("Wifi name : net-65\n\nStrength : Good bonly|", rows(activity));
    }

    @Test
    public void settingsControlOpensWifiSettings() {
        // Opened without permission, yet the settings button still starts the Wi-Fi settings
        // screen.
        MainActivity activity = open(false);
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void privacyPolicyOpensInABrowserOnlyWhenOneIsInstalled() throws Exception {
        MainActivity activity = open(false);
        View privacy = activity.findViewById(R.id.btnPrivacy);
        privacy.performClick();
        // No installed activity handles the link yet, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A made-up browser whose filter accepts VIEW intents with https data, which lets the same
        // click resolve and start the link.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        privacy.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("wifi-signal-policy.example", opened.getData().getHost());
    }

    @Test
    public void eachSignalBandHasItsStrengthLabelAndImage() {
        // The levels include both sides of each band edge: -40 and -49 both give Excellent, -50
        // gives Very Good, -60 Good, -70 and -89 Satisfactory, and -90 poor.
        radioFinds(-39, -40, -49, -50, -60, -70, -89, -90, -100);
        // Removing the name and "Strength : " leaves only label and image, and \s+ matches the two
        // newlines between them.
        String shown = rows(open(true)).replaceAll("Wifi name : net-\\d+\\s+Strength : ", "");
        assertEquals("Outstanding aplus|Excellent aonly|Excellent aonly|Very Good bplus|Good bonly|"
                + "Satisfactory conly|Satisfactory conly|poor donly|Satisfactory conly|", shown);
    }
}
