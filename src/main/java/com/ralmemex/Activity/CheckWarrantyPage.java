/*
 * Looks up warranty details for this device's IMEI and shows either the customer record or a
 * server message. onCreate styles the action bar, then findViewById binds the views, records the
 * device brand and model, and immediately calls getCustomerData, so the lookup runs once each time
 * the activity is created. The numeric status in the reply decides which of the scroll view and
 * the error text is visible and what fills it. A progress dialog is shown while the request runs.
 */
package com.ralmemex.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.MainActivity;
import com.ralmemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckWarrantyPage extends AppCompatActivity {

    /**
     * Copied from MainActivity's static field when this activity instance is constructed, so it
     * holds whatever was stored before the screen opened; later changes are not seen.
     */
    private String imei_number = MainActivity.imei_number;
    private TextView customerNameText,customerMobileText,brandNameText;
    private TextView modelNameText,warrantyDateText,errorText;
    private ScrollView scrollView;

    /**
     * Filled from the Build constants of the phone running the app, not from the server reply.
     */
    String brandName = "";
    String modelName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_warranty_layout);
        // header design
        Drawable drawable=getResources().getDrawable(R.drawable.back_arrow);
        drawable.setColorFilter(getResources().getColor(R.color.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Warranty Detail");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f97b7")));
        // Placed after setContentView so the lookups find views from the warranty layout.
        findViewById();

    }

    public void findViewById(){

        customerNameText = (TextView) findViewById(R.id.customer_name_text);
        customerMobileText = (TextView) findViewById(R.id.customer_mobile_text);
        brandNameText = (TextView) findViewById(R.id.customer_brand_text);
        modelNameText = (TextView) findViewById(R.id.customer_model_text);
        warrantyDateText = (TextView) findViewById(R.id.warranty_date_text);
        // The layout's message_text view serves as the error line shown instead of the details.
        errorText = (TextView) findViewById(R.id.message_text);

        scrollView = (ScrollView) findViewById(R.id.scrollerView);

        brandName=  Build.BRAND;
        modelName= Build.MODEL;
        // Starts the lookup only after every view field is bound, because the response listener
        // writes into them.
        getCustomerData(imei_number);
    }

    public void getCustomerData(String imei_number){
        // The IMEI is appended to the query as is, without encoding.
        String url = "http://demohelpdesk.service.example/AndroidAppAPI/RetailerData.aspx?type=RetailerExtendedDate&Imei="
                +imei_number;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose Status_code is a numeric string, so "101" parses to
                    // 101, and whose Data holds an array. getString followed by new JSONArray
                    // accepts Data either as a nested array or as a string containing array text.
                    JSONObject resultData = new JSONObject(response);
                    int statusCode = Integer.parseInt(resultData.getString("Status_code"));
                    JSONArray dataArray = new JSONArray(resultData.getString("Data"));

                    // Dismissed only after both fields parse; a missing key or a malformed Data
                    // throws JSONException, and the catch dismisses instead.
                    progressDialog.dismiss();

                    // A status other than 101, 102 or 103 leaves every view unchanged; the
                    // progress dialog is already closed here.
                    switch(statusCode){
                        case 101 :
                            scrollView.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            // Every element rewrites the same views, so with several entries the
                            // last one is what shows; an empty array leaves the layout's default
                            // text.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                customerNameText.setText(jsonObject.getString("CustomerName"));
                                customerMobileText.setText(jsonObject.getString("MobileNo"));
                                // Shows the start date, an indented "to", and the end date on
                                // three lines.
                                warrantyDateText.setText(jsonObject.getString("FromDate") + "\n      to\n"+jsonObject.getString("ToDate"));
                                brandNameText.setText(brandName);
                                modelNameText.setText(modelName);
                            }
                            break;
                        // 102 and 103 are handled the same way: hide the details and show the
                        // Message of the last element.
                        case 102:
                            scrollView.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                errorText.setText(jsonObject.getString("Message"));
                            }
                            break;
                        case 103:
                            scrollView.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                errorText.setText(jsonObject.getString("Message"));
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        // A new queue is made for each lookup and stopped by the finished listener after this one
        // request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // A 90-second first timeout; with Volley's single default retry and multiplier 1, the
        // retry may wait up to 180 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * The up arrow closes the screen; true is returned for any item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
