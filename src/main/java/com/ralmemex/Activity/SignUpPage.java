/*
 * Collects a customer's name, optional email and phone for a warranty registration, then either
 * starts phone verification or, with no network, saves the registration locally. On submit a fresh
 * code is generated and the fields are validated. checkInternetConnection then either sends the
 * phone and code to a verification service, opening OTPPage on a Successful reply, or stores the
 * details under seven keys in the warrantyTable preferences. On a later start with a stored
 * non-empty name, saveData posts that record to a retailer service and blanks the keys on a 101,
 * 102 or 103 reply. Setup also requests the phone-state permission to read the device ID, and
 * offers an update when the store version differs from VERSION.
 */
package com.ralmemex.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.MainActivity;
import com.ralmemex.R;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the three inputs and both buttons, and onClick dispatches on the view
 * ID.
 */
public class SignUpPage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Names of the extras put on the intent that opens OTPPage after a Successful verification
     * reply.
     */
    public static final String OTP_KEY = "otp";
    public static final String PHONE_KEY = "customer_phone";
    public static final String EMAIL_KEY = "customer_email";
    public static final String NAME_KEY = "Customer_name";
    public static final String IMEI_NUMBER = "imei_number";
    public static final String DATE_KEY = "date";

    /**
     * Holds the most recent verification request URL and is rebuilt on each otp_confirmation call.
     */
    String url = "";
    private EditText inputName, inputEmail, inputPhone;
    private Button submitBtn, alreadyRegisterBtn;

    // get shared database
    SharedPreferences sharedPreferences;
    /**
     * Every write to the warrantyTable preferences goes through this editor, and each batch of
     * puts is applied with commit, which writes synchronously.
     */
    SharedPreferences.Editor saveShared;
    /**
     * Set in findViewById before checkVersion appends it to the version query.
     */
    public String PACKAGE_NAME;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, which
     * ignores any other code.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    //random otp
    Random otpRandom;
    /**
     * Current verification code of up to six digits, replaced on each otp_generate call.
     */
    public String OTPString = "";

    //OTP from user
    String OTP;

    /**
     * check_validate fills phone, name and email, findViewById fills date, and
     * doPermissionGrantedStuffs fills imei_number, which stays null until the permission is
     * granted.
     */
    String phone, name, email, imei_number, date;

    /**
     * Device brand and model with spaces turned into %20, because offlineDataSave puts them into
     * the query without further encoding.
     */
    String brandName = "";
    String modelName = "";

    /**
     * Set in findViewById and compared for exact string equality with the store's reported version
     * in checkVersion.
     */
    public String VERSION = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_page);

        getSupportActionBar().setTitle("Warranty Registration");

        // Calls the no-argument overload declared below, not the framework's findViewById(int),
        // and all setup and start-up network calls run from there.
        findViewById();
    }

    /**
     * Runs setup in a fixed order: preferences are opened first because saveData reads them, and
     * PACKAGE_NAME and VERSION are set before checkVersion uses them.
     */
    public void findViewById() {
        //edit input text field
        inputName = (EditText) findViewById(R.id.customer_name_input);
        inputEmail = (EditText) findViewById(R.id.customer_email_input);
        inputPhone = (EditText) findViewById(R.id.customer_phone_input);

        // open the warranty preferences
        sharedPreferences = getSharedPreferences("warrantyTable", Context.MODE_PRIVATE);
        saveShared = sharedPreferences.edit();

        // get date format
        Calendar c = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the +1. No part is zero-padded, so day 5 of the
        // third month ends the string with -3-5.
        date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
        System.out.println("Date Print = " + date);

        brandName = Build.BRAND.replaceAll(" ", "%20");
        modelName = Build.MODEL.replaceAll(" ", "%20");

        // set and unset the edit
        inputName.setFocusableInTouchMode(false);
        // With touch focus off, the first tap on each input arrives as a click, which onClick uses
        // to turn focus on, and later taps then focus the field normally.
        inputEmail.setFocusableInTouchMode(false);
        inputPhone.setFocusableInTouchMode(false);

        // ser onclick listener on each input text
        inputName.setOnClickListener(this);
        inputEmail.setOnClickListener(this);
        inputPhone.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        alreadyRegisterBtn = (Button) findViewById(R.id.aleady_register_btn);
        //set on click listern sbmit button
        submitBtn.setOnClickListener(this);
        alreadyRegisterBtn.setOnClickListener(this);

        // Get pakage name
        PACKAGE_NAME = getApplicationContext().getPackageName();

        VERSION = "1.0.0";
        System.out.println("Pakecg NAme Read = " + PACKAGE_NAME + "Versio" + VERSION);

        //check version
        checkVersion();
        //get imei number from mobile
        loadIMEI();
        //generate otp
        otp_generate();

        // A record counts as pending only when the name key exists and is non-empty. Server
        // replies blank the keys to empty strings rather than removing them, so it is this
        // emptiness check, not contains alone, that stops a record being resent.
        if (sharedPreferences.contains("namekey")) {
            String name = sharedPreferences.getString("namekey", "");
            if (!name.isEmpty()) {
                // send the registration saved while offline to the server
                saveData();

                System.out.println("Offline Data");
            }
        }


    }

    /**
     * Takes one SecureRandom int, drops its minus sign and keeps at most the first six characters.
     * For example, -1234567890 gives 123456, while 42 gives the two-digit code 42, so codes can be
     * shorter than six digits.
     */
    public void otp_generate() {

        // set otp generate length
        int otpLength = 1;
        //generate random value
        otpRandom = new SecureRandom();
        String random_value = "";

        // With otpLength at 1 the loop appends a single number, and a larger value would join
        // several numbers before the cut to six.
        for (int i = 0; i < otpLength; i++) {
            random_value += String.valueOf(otpRandom.nextInt()).replace("-", "");
        }

        if (random_value.length() > 6) {
            OTPString = random_value.substring(0, 6);
        } else {
            OTPString = random_value;
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.customer_name_input:
                inputName.clearFocus();
                inputName.setFocusableInTouchMode(true);

                break;

            case R.id.customer_email_input:
                inputEmail.clearFocus();
                inputEmail.setFocusableInTouchMode(true);
                break;

            case R.id.customer_phone_input:
                inputPhone.clearFocus();
                inputPhone.setFocusableInTouchMode(true);
                break;

            case R.id.submit_btn:
                // generate random otp number
                otp_generate();
                check_validate();

                break;

            // Opens the main screen and finishes this one, so Back does not return to sign-up.
            case R.id.aleady_register_btn:
                Intent intent = new Intent(SignUpPage.this, MainActivity.class);
                startActivity(intent);
                finish();
        }


    }

    /**
     * Spaces become %20 before the checks, so each space counts as three characters: "A B" becomes
     * "A%20B", length 5, and passes the minimum of 3. Only the first failing rule sets an error,
     * in the order name, email, phone. Phone needs at least 10 characters, with no upper limit or
     * digit check. Email is optional but must match the platform pattern when given.
     */
    public void check_validate() {
        name = inputName.getText().toString().replace(" ", "%20");
        email = inputEmail.getText().toString().replace(" ", "%20");
        phone = inputPhone.getText().toString().replace(" ", "%20");

        if (name.isEmpty()) {
            inputName.setError("enter name");
        } else if (name.length() < 3) {
            inputName.setError("Minimum length 3 digit");
        } else if (!(email.isEmpty()) && !isValidEmail(email)) {
            inputEmail.setError("enter email id \nacx@example.com");
            requestFocus(inputEmail);
        } else if (phone.isEmpty()) {
            inputPhone.setError("enter phone number");
        } else if (phone.length() < 10) {
            inputPhone.setError("enter 10 digit phone number");
        } else {

            // Reached only when every rule passes, and decides between sending now and storing
            // locally.
            checkInternetConnection();

        }
    }

    //check valid email address
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Forces the keyboard visible only if the view actually took focus, and only the email check
     * calls it.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * phone is passed twice, as the number to verify and as the mobile argument of
     * otp_confirmation.
     */
    public void dataPost(String name, String email, String phone, String otp, String imei_number) {
        otp_confirmation(phone, otp, name, email, phone, imei_number);
    }

    /**
     * Get IMEI number
     */
    public void loadIMEI() {
        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted.
            requestReadPhoneStatePermission();
        } else {
            // READ_PHONE_STATE permission is already been granted.
            doPermissionGrantedStuffs();
        }
    }

    /**
     * When the system says a rationale is due, typically after an earlier denial, this shows a
     * non-cancelable dialog whose only button repeats the request. Otherwise it requests directly.
     * Either way the outcome arrives in onRequestPermissionsResult.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user.
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //re-request
                            ActivityCompat.requestPermissions(SignUpPage.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .show();
        } else {
            // READ_PHONE_STATE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Proceeds only for this request code with exactly one granted result. On denial
        // imei_number stays null and nothing else happens.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // Received permission result for READ_PHONE_STATE permission.
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // READ_PHONE_STATE permission has been granted, proceed with reading the IMEI Number
                doPermissionGrantedStuffs();
            }
        }
    }

    /**
     * Reads the device ID into imei_number, and reads the line number only for the log line below.
     */
    public void doPermissionGrantedStuffs() {
        //Have an  object of TelephonyManager
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Get IMEI Number of Phone, for this we need to add Read_Phone_State permission in Menifest
        imei_number = tm.getDeviceId();
        String lineNumber = tm.getLine1Number();

        // Logs only whether each value was obtained, never the values themselves.
        System.out.println("PHone Imei Number read = " + (imei_number != null) + "  Line Number read = " + (lineNumber != null));

    }

    // send the otp to the phone and open the otp page
    public void otp_confirmation(String phone, String OTPString, String name, String email, String mobile, String imeiNumber) {

        //Move To  SMS Chech url
        url = "http://otp-service.example/chatapp/Otp.aspx?Mobile=" +
                Uri.encode(phone, "%") +
                "&OTPNO=" +
                OTPString;

        // Dismissed inside the reply loop, on a JSON parse failure and on a network error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();

        // Expects JSON with a Data array and checks each element's Message. Successful opens
        // OTPPage, and any other text is shown as an error on the phone field. Name, email, phone
        // and code come from this method's parameters, while imei_number and date come from the
        // fields.
        StringRequest otpRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject result = jsonArray.getJSONObject(i);

                        String message = result.getString("Message");

                        progressDialog.dismiss();
                        if (message.equals("Successful")) {
                            Intent intent = new Intent(SignUpPage.this, OTPPage.class);
                            //passing data from one activity to another
                            intent.putExtra(NAME_KEY, name);
                            intent.putExtra(EMAIL_KEY, email);
                            intent.putExtra(PHONE_KEY, phone);
                            intent.putExtra(OTP_KEY, OTPString);
                            intent.putExtra(IMEI_NUMBER, imei_number);
                            intent.putExtra(DATE_KEY, date);
                            startActivity(intent);
                        } else {
                            inputPhone.setError(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        });
        // A new queue for this one request, and the finished listener stops it once the request
        // completes, so its dispatcher threads do not linger.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // 10 s initial timeout with Volley's default retry count and backoff multiplier.
        otpRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(otpRequest);
    }

    /**
     * If mobile or wifi is connected or connecting, it sends for verification and returns true.
     * Otherwise, if either type reports disconnected, it stores the registration, shows the
     * thank-you dialog and returns false. Any other mix, such as both suspended, does neither and
     * returns false.
     */
    private boolean checkInternetConnection() {
        boolean status = false;
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET
        if (state(connec, ConnectivityManager.TYPE_MOBILE) ==
                android.net.NetworkInfo.State.CONNECTED ||
                state(connec, ConnectivityManager.TYPE_MOBILE) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTED) {
            dataPost(name, email, phone, OTPString, imei_number);
            status = true;
        } else if (state(connec, ConnectivityManager.TYPE_MOBILE) ==
                android.net.NetworkInfo.State.DISCONNECTED ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.DISCONNECTED) {

            // save data into shreared preferences
            saveShared.putString("namekey", name);
            saveShared.putString("emailkey", email);
            saveShared.putString("mobilekey", phone);
            saveShared.putString("imeikey", imei_number);
            saveShared.putString("brandkey", brandName);
            saveShared.putString("modelkey", modelName);
            saveShared.putString("datekey", date);
            // commit writes synchronously, so the record is on disk before the dialog appears, and
            // saveData reads these same seven keys.
            saveShared.commit();

            pop_message("\"Thank you for novaro warranty registration !\"");

            status = false;

        }
        return status;
    }

    // a network type that the device lacks (mobile on a wifi-only device) has no info: it counts as disconnected
    private static android.net.NetworkInfo.State state(ConnectivityManager connec, int type) {
        android.net.NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? android.net.NetworkInfo.State.DISCONNECTED : info.getState();
    }

    /**
     * Called at start-up when a stored name exists. If mobile or wifi is connected or connecting,
     * it reads the seven stored values with empty defaults, posts them and returns true. Otherwise
     * it does nothing and returns false, leaving the record for the next start.
     */
    private boolean saveData() {
        boolean status = false;

        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // ARE WE CONNECTED TO THE NET
        if (state(connec, ConnectivityManager.TYPE_MOBILE) ==
                android.net.NetworkInfo.State.CONNECTED ||
                state(connec, ConnectivityManager.TYPE_MOBILE) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.CONNECTED) {

            // These locals shadow the same-named fields, so the fields for the current form stay
            // untouched.
            String name = sharedPreferences.getString("namekey", "");
            String email = sharedPreferences.getString("emailkey", "");
            String mobile = sharedPreferences.getString("mobilekey", "");
            String imeiNumber = sharedPreferences.getString("imeikey", "");
            String brandname = sharedPreferences.getString("brandkey", "");
            String modelName = sharedPreferences.getString("modelkey", "");
            String date = sharedPreferences.getString("datekey", "");
            offlineDataSave(name, email, mobile, imeiNumber, brandname, modelName, date);
            status = true;
        } else if (state(connec, ConnectivityManager.TYPE_MOBILE) ==
                android.net.NetworkInfo.State.DISCONNECTED ||
                state(connec, ConnectivityManager.TYPE_WIFI) ==
                        android.net.NetworkInfo.State.DISCONNECTED) {


        }
        return status;
    }

    /**
     * Posts the stored registration as query parameters and acts on the numeric Status_code in the
     * JSON reply.
     */
    public void offlineDataSave(String name, String email, String mobile, String imeiNumber,
                                String brand, String model, String date) {

        // Uri.encode with % allowed keeps the %20 inserted by check_validate intact instead of
        // turning it into %2520. imei, brand, model and date go in unencoded.
        String moveToProductionServer = "http://retailer-api.example/AndroidAppAPI/RetailerData.aspx?" +
                "type=saveRetailer&Name=" + Uri.encode(name, "%") +
                "&MobileNo=" + Uri.encode(mobile, "%") +
                "&Imei=" + imeiNumber +
                "&Brand=" + brand +
                "&Model=" + model +
                "&Email=" + Uri.encode(email, "%") +
                "&regdate=" + date;

        // the query carries the customer's data, which stays out of the log
        System.out.println("Url  print = " + moveToProductionServer.split("\\?")[0]);


        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait..");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, moveToProductionServer, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                try {
                    JSONObject response = new JSONObject(s);
                    System.out.println("Status Code Print = " + response.getString("Status_code"));

                    //string to interger convert
                    int statusCode = Integer.parseInt(response.getString("Status_code"));

                    // 101 and 102 blank the seven keys and show each Data element's Message. 103
                    // blanks them and shows a fixed thank-you.
                    switch (statusCode) {

                        // alrady exit
                        case 101:

                            progressDialog.dismiss();

                            JSONArray already_exist = response.getJSONArray("Data");
                            // Keys are blanked and committed inside the loop, and one dialog is
                            // shown per Data element.
                            for (int i = 0; i < already_exist.length(); i++) {
                                JSONObject object = already_exist.getJSONObject(i);

                                saveShared.putString("namekey", "");
                                saveShared.putString("emailkey", "");
                                saveShared.putString("mobilekey", "");
                                saveShared.putString("imeikey", "");
                                saveShared.putString("brandkey", "");
                                saveShared.putString("modelkey", "");
                                saveShared.putString("datekey", "");

                                saveShared.commit();

                                String messageBox = object.getString("Message");
                                pop_message(messageBox);
                            }
                            break;
                        //case is not registered

                        case 102:

                            progressDialog.dismiss();

                            JSONArray not_Registered = response.getJSONArray("Data");

                            for (int i = 0; i < not_Registered.length(); i++) {
                                JSONObject object = not_Registered.getJSONObject(i);

                                saveShared.putString("namekey", "");
                                saveShared.putString("emailkey", "");
                                saveShared.putString("mobilekey", "");
                                saveShared.putString("imeikey", "");
                                saveShared.putString("brandkey", "");
                                saveShared.putString("modelkey", "");
                                saveShared.putString("datekey", "");

                                saveShared.commit();

                                String messageBox = object.getString("Message");
                                pop_message(messageBox);


                            }

                            break;

                        //cas sucess full
                        case 103:

                            progressDialog.dismiss();

                            saveShared.putString("namekey", "");
                            saveShared.putString("emailkey", "");
                            saveShared.putString("mobilekey", "");
                            saveShared.putString("imeikey", "");
                            saveShared.putString("brandkey", "");
                            saveShared.putString("modelkey", "");
                            saveShared.putString("datekey", "");

                            saveShared.commit();

                            String messageBox = "\"Thank you for novaro warranty registration !\"";
                            pop_message(messageBox);

                            break;

                        default:
                            break;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }

        );

        // Same one-shot queue and 10 s retry policy as the verification request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * The yes button clears the name, phone and email inputs, so the form is empty after each
     * result.
     */
    public void pop_message(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignUpPage.this);
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        inputName.setText("");
                        inputPhone.setText("");
                        inputEmail.setText("");
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true when the item is handled here, and any other item falls through to the superclass
        // result.
        boolean state = true;
        int id = item.getItemId();

        Intent intent;


        if (id == R.id.contact) {
            intent = new Intent(this, ContactViewActivity.class);
            startActivity(intent);
        } else if (id == R.id.faq) {
            intent = new Intent(this, FaqActivity.class);
            startActivity(intent);
        } else {
            state = super.onOptionsItemSelected(item);
        }

        return state;
    }

    /**
     * Queries a store-version service for this package. If the JSON reply has status true and a
     * version, any value that differs from VERSION, older or newer, shows the update dialog.
     * Missing fields, parse errors and network errors are all ignored.
     */
    public void checkVersion() {
        String url = "http://store-version.example/tools/android-store-version/?package=";

        System.out.println("URl Print  = " + url + PACKAGE_NAME);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url + PACKAGE_NAME, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null && response.has("status") && response.getBoolean("status")) {
                                if (!response.has("version")) return;

                                String versionCode = response.getString("version");
                                if (!(versionCode.equals(VERSION))) {
                                    // show dialog...
                                    dialogBox();

                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // 90 s initial timeout, longer than the registration calls, with default retries and
        // backoff, and the queue again stops after this request.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);


    }

    /**
     * Update opens the app's store listing through ACTION_VIEW, and cancel only closes the dialog.
     */
    public void dialogBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SignUpPage.this);
        // set dialog message

        alertDialogBuilder.setTitle("Update Message");
        alertDialogBuilder.setMessage("There is new version of this application available, click UPDATE to upgrade now ?");
        alertDialogBuilder.setPositiveButton("update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // open the store page of the app
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ralmemex&hl=en"));
                        startActivity(intent);
                    }
                });

        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();


    }
}
