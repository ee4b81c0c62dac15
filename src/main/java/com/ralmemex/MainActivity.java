/*
 * Runs the home screen: a toolbar with a navigation drawer, buttons and menu items that open other
 * pages, and a banner the user can hide. On creation, findViewById wires every click handler, sets
 * the local version string, starts a store version check and then tries to read the IMEI. The IMEI
 * is read only after the phone-state permission is granted, either at once or when the permission
 * result comes back. It is kept in the static imei_number field, which the warranty page copies
 * when it opens. If the version service reports a version that differs from the local one, an
 * update dialog is shown.
 */
package com.ralmemex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.Activity.BookServicesPage;
import com.ralmemex.Activity.CheckWarrantyPage;
import com.ralmemex.Activity.ContactViewActivity;
import com.ralmemex.Activity.FaqActivity;
import com.ralmemex.Activity.SignUpPage;
import com.ralmemex.Activity.TackDevicePage;
import com.ralmemex.Activity.YaantraCarePage;
import com.ralmemex.Activity.YaantraClaimProsecce;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Set to "1.0.0" in findViewById; it is shown in the about dialog and compared with the
     * version the server returns.
     */
    public String VERSION = "";
    /**
     * Filled in findViewById before checkVersion runs, because checkVersion appends it to the
     * request URL.
     */
    public String PACKAGE_NAME;

    private Button checkWarrantyBtn,servicesBookBtn,trackBtn;
    private ImageButton closeBtn,helpBtn;
    private RelativeLayout adBanner;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; the value only has
     * to be the same in both places.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE =0 ;
    /**
     * Static so other activities can read it without an instance; it keeps its initial value until
     * doPermissionGrantedStuffs stores what getDeviceId returns.
     */
    public static String imei_number = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Yaantra");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must follow setContentView so the lookups inside find views in the main layout.
        findViewById();
    }

    public void findViewById(){

        trackBtn = (Button) findViewById(R.id.track_btn);
        trackBtn.setOnClickListener(this);

        servicesBookBtn = (Button) findViewById(R.id.servic_book_btn);
        servicesBookBtn.setOnClickListener(this);

        helpBtn = (ImageButton) findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(this);

        adBanner = (RelativeLayout) findViewById(R.id.banner);
        adBanner.setOnClickListener(this);

        closeBtn = (ImageButton) findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        checkWarrantyBtn = (Button) findViewById(R.id.check_warranty);
        checkWarrantyBtn.setOnClickListener(this);

        // PACKAGE_NAME and VERSION are set here because checkVersion, called below, reads both.
        PACKAGE_NAME = getApplicationContext().getPackageName();
        VERSION = "1.0.0";
        System.out.println("Pakecg NAme Read = " + PACKAGE_NAME + "Versio" + VERSION);

        // The version check is asynchronous, so its dialog may appear before or after the
        // permission prompt started by loadIMEI.
        checkVersion();
        loadIMEI();
    }

    /**
     * Back closes an open drawer first; only when the drawer is closed does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The two handled items return true; any other id goes to the superclass.
        if(id == R.id.contact){
            Intent contactIntent = new Intent(this,ContactViewActivity.class);
            startActivity(contactIntent);
            return true;
        }else if(id == R.id.faq){
            Intent faqIntent = new Intent(this,FaqActivity.class);
            startActivity(faqIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch opens a page, or for about shows the app name with VERSION. Whatever the item,
     * the drawer is then closed, and true is returned so the item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_registration) {
            Intent registrationIntent = new Intent(this,SignUpPage.class);
            startActivity(registrationIntent);
        } else if (id == R.id.nav_yaantra_care) {
            Intent careIntent = new Intent(this,YaantraCarePage.class);
            startActivity(careIntent);
        } else if (id == R.id.nav_claim_process) {
            Intent claimProcessIntent = new Intent(this,YaantraClaimProsecce.class);
            startActivity(claimProcessIntent);
        } else if (id == R.id.nav_about_us) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Version " + VERSION)
                    .setPositiveButton("ok", null)
                    .create()
                    .show();
        } else if (id == R.id.nav_contact_us) {
            Intent contactIntent = new Intent(this,ContactViewActivity.class);
            startActivity(contactIntent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The close button hides the banner for this activity instance only; nothing is stored, so a
     * new instance shows the banner again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.check_warranty:
                Intent warrantyIntent = new Intent(this,CheckWarrantyPage.class);
                startActivity(warrantyIntent);
                break;
            case R.id.servic_book_btn:
               Intent bookServiceIntent = new Intent(this,BookServicesPage.class);
                startActivity(bookServiceIntent);
                break;
            case R.id.track_btn:
                Intent intent = new Intent(this, TackDevicePage.class);
                startActivity(intent);
                break;
            case R.id.helpBtn:
                Intent helpIntent = new Intent(this, FaqActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.close_btn:
                adBanner.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the IMEI at once if READ_PHONE_STATE is already granted; otherwise it asks for the
     * permission and leaves the read to onRequestPermissionsResult.
     */
    public void loadIMEI() {
        if (ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            doPermissionGrantedStuffs();
        }
    }
    /**
     * When the system says a rationale should be shown, a non-cancelable dialog whose only text is
     * its title and whose only button is positive comes first. Otherwise the system prompt is
     * shown directly.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.READ_PHONE_STATE)) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Permission Request")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }
    /**
     * Reads the IMEI only when exactly one result comes back and it is a grant. A denial, or an
     * empty result array from a cancelled request, does nothing, so imei_number keeps its earlier
     * value.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    doPermissionGrantedStuffs();
                }
                break;
        }
    }
    /**
     * Stores the device ID in the static field; the line number is read only for logging. Only
     * whether each value is null is printed, never the values themselves.
     */
    public void doPermissionGrantedStuffs() {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        imei_number = tm.getDeviceId();
        String lineNumber = tm.getLine1Number();
        System.out.println("PHone Imei Number read = "+ (imei_number != null)+"  Line Number read = "+ (lineNumber != null));
    }

    /**
     * Sends a POST with no body, with the package name appended as the package query value; the
     * reply must be a JSON object. The dialog appears only when status exists and is true and
     * version exists and differs from VERSION as a string, so "1.0.1" and "0.9" both trigger it
     * and "1.0.0" does not. Exceptions while reading the reply and network errors are ignored.
     */
    public void checkVersion(){
        String url = "http://versioncheck.example/tools/android-store-version/?package=";
        System.out.println("URl Print  = "+url+PACKAGE_NAME);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url + PACKAGE_NAME, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if(response != null){
                        if(response.has("status")) {
                            if(response.getBoolean("status")) {
                                if(response.has("version")){
                                    String versionCode = response.getString("version");
                                    if(!versionCode.equals(VERSION)){
                                            dialogBox();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A separate queue for this check, stopped by the finished listener once the request
        // completes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // A 90-second first timeout with Volley's single default retry and multiplier 1.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Update opens the store listing for the com.ralmemex package with a view intent; cancel has
     * an empty handler, so the dialog simply closes.
     */
    public void dialogBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Update Message");

        // set dialog message
        alertDialogBuilder
                .setMessage("There is new version of this application available, click UPDATE to upgrade now ?")
                .setPositiveButton("update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open the app's Play Store page
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralmemex&hl=en"));
                            startActivity(i);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

}
