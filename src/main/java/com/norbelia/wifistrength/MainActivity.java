/*
 * Lists nearby Wi-Fi networks with a strength rating for each. Scanning needs coarse location
 * permission. If it is already granted, onCreate starts at once; otherwise it shows a dialog whose
 * OK asks for it under request code 101, and a denial leads to a snackbar that asks again. start()
 * sets up the list, registers a receiver for scan-result broadcasts and triggers a scan. Each
 * broadcast copies the results into wifiList and either builds the adapter or pushes the new list
 * into it, while textView serves as the empty-list message.
 */
package com.norbelia.wifistrength;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    final String TAG ="flow";
    private TextView textView;
    private WifiManager mainWifi;
    /**
     * Latest scan results, written only by WifiReceiver. The first list becomes the adapter's
     * backing list, and later lists are copied into it by updateData.
     */
    List<ScanResult> wifiList;
    private RecyclerView recyclerView;
    private WifiAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        textView = findViewById(R.id.textView);

        if(!isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)){
            startDialog();
        }else{
            start();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 101 is the code requestPermission always passes. Only the first result is read because
        // each request asks for exactly one permission.
        if(requestCode == 101){
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // The denial snackbar disables the refresh button, so a later grant re-enables it
                // before scanning.
                if(!findViewById(R.id.btnRefresh).isClickable()){
                    findViewById(R.id.btnRefresh).setClickable(true);
                }
                start();
            }else{permissionDeniedsnackBar();}
        }
    }

    private void start() {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mainWifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The receiver is registered before startScan so the broadcast for this first scan is
        // received. Each call to start registers one more receiver.
        registerReceiver(new WifiReceiver(), new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        scanWifiList();
    }

    private void permissionDeniedsnackBar() {
        Log.i(TAG, "permissionDeniedsnackBar: ");
        if(findViewById(R.id.btnRefresh).isClickable()){
            findViewById(R.id.btnRefresh).setClickable(false);
        }
        final Snackbar snackbar = Snackbar.make(findViewById(R.id.rootlayout),
                "Location permission is required to Access the Wifi data !",Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("ok", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks again with the same code 101, so the answer lands back in
                // onRequestPermissionsResult.
                requestPermission(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });
            }
        });

        // A fixed 15000 ms duration replaces LENGTH_INDEFINITE, so the snackbar hides after 15
        // seconds.
        snackbar.setDuration(15000);
        snackbar.setActionTextColor(Color.GREEN);
        View snackbarView = snackbar.getView();
        // This local shadows the textView field and points at the snackbar's own message view.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.CYAN);
        snackbar.show();
    }

    private void scanWifiList() {
        // mainWifi stays null until start() runs, so a refresh before the permission is granted
        // does nothing.
        if (mainWifi != null) {
            mainWifi.startScan();
        }
    }

    private void setAdapter(){
        adapter = new WifiAdapter(MainActivity.this,wifiList);
        recyclerView.setAdapter(adapter);

        // This runs only for the first result set: an empty list shows the message, otherwise the
        // message is hidden.
        if(wifiList.isEmpty()){
            textView.setText("No wifi found Nearby");
        }else{
            textView.setVisibility(View.GONE);
        }
    }

    class WifiReceiver extends BroadcastReceiver {

        //  Called when new wi-fi scan results are available
        @Override
        public void onReceive(Context c, Intent intent) {
            wifiList = mainWifi.getScanResults();
            // The adapter is null until the first broadcast, so that one builds it and every later
            // one updates it.
            if (adapter == null){
                setAdapter();
            }else{
                adapter.updateData(wifiList);
                // An empty later scan leaves the message as it was, so once hidden it stays
                // hidden.
                if(!wifiList.isEmpty()){
                    textView.setVisibility(View.GONE);
                }
            }

        }
    }

    private boolean isPermissionGranted(String permission){
        return ActivityCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String[] permission){
        ActivityCompat.requestPermissions(MainActivity.this,permission,101);
    }

    public void refresh(View view) {
        Toast.makeText(this, "searching for wifi", Toast.LENGTH_SHORT).show();
        scanWifiList();
    }

    public void connectSettings(View view) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    public void privacyPolicyClick(View view) {
        openWebPage("https://wifi-signal-policy.example/2018/11/privacy-policy-for-app-wifi-signal.html");
    }

    private void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // resolveActivity returns null when no app can open the page; then nothing is started,
        // instead of startActivity throwing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void startDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Android requires Location permission for scanning Wifi.")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        });
                    }
                })
                .setTitle("Permission Required");
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }
}
