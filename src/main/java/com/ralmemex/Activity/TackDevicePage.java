package com.ralmemex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.Constant.Constant;
import com.ralmemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TackDevicePage extends AppCompatActivity implements View.OnClickListener {

    // field names of the tracking reply, and the extras' keys of MobileRepairingStatus
    public static final String RequestId = "RequestId";
    public static final String customerId = "CustomerId";
    public static final String name = "Name";
    public static final String JobWorkStatus = "JobWorkStatus";
    public static final String PickTime = "PickTime";
    public static final String StartDate = "StartDate";
    public static final String GadgetType = "GadgetType";
    public static final String brand = "Brand";
    public static final String Model = "Model";
    public static final String Issue = "Issue";

    private static final String[] KEYS = {RequestId, customerId, name, JobWorkStatus, PickTime, StartDate, GadgetType, brand, Model, Issue};

    private EditText phoneInput;
    private Button trackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tack_device_page);
        getSupportActionBar().setTitle("Track Device");
        Drawable drawable = getResources().getDrawable(R.drawable.back_arrow);
        drawable.setColorFilter(getResources().getColor(R.color.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f97b7")));
        phoneInput = (EditText) findViewById(R.id.customer_phone_input);
        trackBtn = (Button) findViewById(R.id.track_btn);
        trackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phoneString = phoneInput.getText().toString().trim();
        if (phoneString.isEmpty()) {
            phoneInput.setError("please enter mobile number");
        } else if (phoneString.length() < 10) {
            phoneInput.setError("enter 10 digit mobile number");
        } else {
            trackRepair(phoneString);
        }
    }

    public void trackRepair(String phoneString) {
        String url = Constant.Track_Devices_API + "mobile_no=" + Uri.encode(phoneString);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // the newest request is the last one
                    JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1);
                    if (!jsonObject.has(RequestId) && jsonObject.has("Message")) {
                        phoneInput.setError(jsonObject.getString("Message"));
                        return;
                    }
                    Intent intent = new Intent(TackDevicePage.this, MobileRepairingStatus.class);
                    for (String key : KEYS) {
                        intent.putExtra(key, jsonObject.optString(key));
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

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
