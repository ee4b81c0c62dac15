/*
 * Checks a one-time code against the value the previous screen passed in, then registers the
 * customer and device with a server. findViewById reads the name, email, phone, expected code,
 * IMEI and date from Intent extras, and the brand and model from Build. A TextWatcher shows a tick
 * or a cross once six characters are typed. Submit calls check_validate, which on a match calls
 * post_data; the JSON Status_code returned decides whether errors are shown or the user moves on
 * to MainActivity. Resend calls otp_confirmation with the same phone and code, and each request
 * gets its own Volley queue and progress dialog.
 */
package com.ralmemex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.MainActivity;
import com.ralmemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OTPPage extends AppCompatActivity implements View.OnClickListener {
    private EditText inputOTP,inputRemark;
    private Button submitOTPBtn,re_sendBtn;
    SharedPreferences sharedPreferences;
    /**
     * The editor is created once in findViewById and written only in post_data, when the server
     * answers 103.
     */
    SharedPreferences.Editor saveShared;

    /**
     * These stay null when their extra is absent, because findViewById assigns each one only under
     * a non-null check.
     */
    String name, imei_number,email,phone,OTP,date;
    /**
     * These start empty; findViewById replaces them with the device brand and model, in which
     * spaces are already written as %20.
     */
    String          brandName           ="",
                    modelName           ="";
    Intent intentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_page);
        getSupportActionBar().hide();
        findViewById();
        inputOTP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String otpInputValue = inputOTP.getText().toString();
                // Only a value of exactly six characters is judged. For example, "12345" clears
                // the icon, while "123456" gets the tick when OTP is "123456" and the cross with
                // an error otherwise.
                if (otpInputValue.length() == 6) {
                    if (otpInputValue.equals(OTP)) {
                        inputOTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_icon, 0);
                    } else {
                        inputOTP.setError("Incorrect OTP");
                        inputOTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_incorrect, 0);
                    }
                } else {
                    inputOTP.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            }
        });
    }

    public void findViewById(){
        inputOTP = (EditText) findViewById(R.id.otp_input);
        inputRemark = (EditText) findViewById(R.id.remark_input);
        submitOTPBtn = (Button) findViewById(R.id.otp_submit_btn);
        re_sendBtn = (Button) findViewById(R.id.re_send_btn);
        // With touch focus off, the first tap on each field reaches onClick instead of focusing
        // it. onClick then turns touch focus on, so later taps can edit the field.
        inputOTP.setFocusableInTouchMode(false);
        inputRemark.setFocusableInTouchMode(false);

        submitOTPBtn.setOnClickListener(this);
        re_sendBtn.setOnClickListener(this);
        inputOTP.setOnClickListener(this);
        inputRemark.setOnClickListener(this);

        // The preferences file is private to the app, and post_data saves the name and phone in
        // it.
        sharedPreferences = getSharedPreferences("warrantyTable",MODE_PRIVATE);
        saveShared = sharedPreferences.edit();

        intentData = getIntent();
        if (intentData.getStringExtra("Customer_name") != null){
            // SignUpPage sends spaces as %20; encodeParam encodes the name and phone for the URL itself
            name = intentData.getStringExtra("Customer_name").replace("%20", " ");
        }
        if (intentData.getStringExtra("customer_email") != null){
            email = intentData.getStringExtra("customer_email");
        }
        if (intentData.getStringExtra("customer_phone") != null){
            phone = intentData.getStringExtra("customer_phone").replace("%20", " ");
        }
        if (intentData.getStringExtra("otp") != null){
            OTP = intentData.getStringExtra("otp");
        }
        if (intentData.getStringExtra("imei_number") != null) {
            imei_number = intentData.getStringExtra("imei_number");
        }
        if (intentData.getStringExtra("date") != null) {
            date = intentData.getStringExtra("date");
        }

        // replaceAll takes a regex, and here a single space matches each space, so "Galaxy S9"
        // becomes "Galaxy%20S9". These two values are appended to the URL without encodeParam.
        brandName = (Build.BRAND).replaceAll(" ", "%20");
        modelName = (Build.MODEL).replaceAll(" ", "%20");

    }

    /**
     * Unlike the watcher, this has no length test: any input equal to OTP triggers the post. When
     * OTP is null, equals is false and the cross is shown.
     */
    public void check_validate(){
        String otpInputValue = inputOTP.getText().toString();
            if (otpInputValue.equals(OTP)) {
                    inputOTP.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_icon, 0);
                /***     Post Api Sending Customer Input Value ***/
                post_data(name,phone,imei_number,brandName,modelName,email,date);
            }
            else {
                inputOTP.setError("Incorrect OTP");
                inputOTP.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_incorrect,0);
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.otp_input:
                inputOTP.clearFocus();
                inputOTP.setFocusableInTouchMode(true);
                break;
            case R.id.remark_input:
                inputRemark.clearFocus();
                inputRemark.setFocusableInTouchMode(true);
                break;
            case R.id.otp_submit_btn:
                check_validate();
                break;
            case R.id.re_send_btn:
                // The code received through the Intent is sent again unchanged; no new code is
                // made here.
                otp_confirmation(phone,OTP);
                break;
        }
    }

    /***    URL-encodes a query value; null stays null so it is sent as before    ***/
    private static String encodeParam(String value){
        // Returning null lets the caller's string concatenation handle an absent value.
        if (value == null){
            return null;
        }
        try {
            // URLEncoder uses form encoding, so "Ann Lee" becomes "Ann+Lee" and "@" becomes "%40".
            // Every Java platform must support UTF-8, so the catch branch is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /***    Volly method for send Data on Server    ***/
    public void post_data(final String name, final String phone, final String imei_number , String brandname , String modelName , final String email , final String date){
        // Brand and model go in as prepared in findViewById; the other values pass through
        // encodeParam.
        String customerData = "http://demo-helpdesk.example/AndroidAppAPI/RetailerData.aspx?"+"type=saveRetailer"+"&"+ "Name="+encodeParam(name)+"&"+ "MobileNo="+ encodeParam(phone)+"&"+ "Imei="+encodeParam(imei_number)+"&"+ "Brand="+brandname+"&"+ "Model="+modelName+"&"+ "Email="+ encodeParam(email)+"&"+ "regdate="+encodeParam(date);
        // the query carries the customer's data, which stays out of the log
        System.out.println("Url  print = "+customerData.split("\\?")[0]);

        // The dialog stays on screen until the response or the error listener dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("please wait..");
        dialog.show();

        StringRequest sendData = new StringRequest(Request.Method.GET, customerData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject resultData = new JSONObject(response);
                    System.out.println("Status Code Print = "+resultData.getString("Status_code"));

                    // Status_code arrives as a string and is parsed to an int so the switch can
                    // branch on it.
                    int statusCodeType = Integer.parseInt(resultData.getString("Status_code"));
                    switch (statusCodeType){
                        // Each Message in Data is set as the OTP field's error in turn, so the
                        // last one in the array is the one shown.
                        case 101:
                            dialog.dismiss();
                            JSONArray already_data = resultData.getJSONArray("Data");
                            for (int i=0 ; i<already_data.length(); i++){
                                JSONObject jobj = already_data.getJSONObject(i);
                                String message = jobj.getString("Message");
                                inputOTP.setError(message);
                            }
                            break;
                        case 102:
                            dialog.dismiss();
                            JSONArray wrong_imei = resultData.getJSONArray("Data");
                            for (int i=0 ; i<wrong_imei.length(); i++){
                                JSONObject jobj = wrong_imei.getJSONObject(i);
                                String message = jobj.getString("Message");
                                inputOTP.setError(message);
                            }
                            break;
                        // commit writes the name and phone before MainActivity starts, and finish
                        // takes this page off the back stack.
                        case 103:
                            dialog.dismiss();
                            saveShared.putString("namevaleKey",name);
                            saveShared.putString("mobileKey",phone);
                            saveShared.commit();
                            Intent i = new Intent(OTPPage.this, MainActivity.class);
                            startActivity(i);
                            finish();
                            break;

                        // Any other code only closes the dialog and leaves the user on this page.
                        default:
                            dialog.dismiss();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts close the dialog without a message to the user.
                dialog.dismiss();
            }
        });

        // A new queue is made for each call. The finished listener stops the queue after its one
        // request ends, so its dispatcher threads do not stay running.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        int socketTimeout = 10000;
        // Each attempt waits up to 10000 ms, using Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sendData.setRetryPolicy(policy);
        queue.add(sendData);
    }

    /***    Volly method for OTP Confirmation    ***/
    public void otp_confirmation(String phone, String OTP){
        String customerDataOTP = "http://helpdesk.example/chatapp/Otp.aspx?"+"Mobile="+encodeParam(phone)+"&"+ "OTPNO="+OTP;
        // The line holds fixed text, so neither the phone nor the code is logged.
        System.out.println("OTP request sent again");

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.show();

        StringRequest sendData = new StringRequest(Request.Method.GET, customerDataOTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject resultData = new JSONObject(response);
                    JSONArray arr = resultData.getJSONArray("Data");
                    // The dialog is closed once Data has been read; if Data is missing, the
                    // JSONException handler closes it instead.
                    dialog.dismiss();
                    for (int i=0 ; i<arr.length(); i++){
                        JSONObject jobj = arr.getJSONObject(i);
                        String message = jobj.getString("Message");
                        // The message "Successful" is ignored; any other message appears as an
                        // error on the OTP field.
                        if (!message.equals("Successful")){
                            inputOTP.setError(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sendData.setRetryPolicy(policy);
        queue.add(sendData);
    }
}
