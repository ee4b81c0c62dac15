/*
 * Collects a service booking (name, optional email, phone, city, remark) and sends it to a
 * helpdesk endpoint as a GET query. onCreate styles the action bar and calls findViewById, which
 * binds the inputs, prefills name and phone from shared preferences and wires the submit button. A
 * submit click runs checkValidate, which escapes every field, stops at the first rule that fails,
 * and passes the escaped values to dataPost only when all rules pass. dataPost sends one Volley
 * request behind a progress dialog. When the reply reports success, it clears the form and shows a
 * confirmation dialog whose button closes the screen.
 */
package com.ralmemex.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmemex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookServicesPage extends AppCompatActivity implements View.OnClickListener{

    /**
     * Kept as a named reference to the activity because inside the anonymous response listener in
     * dataPost, this means the listener, which cannot be used to build the Dialog.
     */
    final Context context = this;
    /**
     * Only dataPost writes and reads this; each call overwrites it with the full request address.
     */
    private String url = "";
    private EditText nameInput,emailInput,phoneInput,cityInput,remarkInput;
    /**
     * Hold the escaped copies made by checkValidate, with % turned into %25 and spaces into %20,
     * not the raw text.
     */
    private String nameString,emailString,phoneString,cityString,remarkString;
    private Button submitBtn;
    /**
     * Bound in findViewById to the private preferences file named warrantyTable.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_services_page);
        getSupportActionBar().setTitle("Book a service");
        // The back arrow is tinted with the icon color before it becomes the up indicator;
        // SRC_ATOP keeps the arrow's shape and replaces only its color.
        Drawable drawable=getResources().getDrawable(R.drawable.back_arrow);
        drawable.setColorFilter(getResources().getColor(R.color.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f97b7")));
        // Must come after setContentView, because the lookups inside only find views once the
        // layout is inflated.
        findViewById();
    }

    /**
     * Shares its name with Activity.findViewById but takes no arguments, so it is an overload; the
     * calls inside pass an id and reach the framework lookup.
     */
    public void findViewById(){
        nameInput = (EditText) findViewById(R.id.customer_name_input);
        emailInput = (EditText)  findViewById(R.id.customer_email_input);
        phoneInput = (EditText)  findViewById(R.id.customer_phone_input);
        cityInput = (EditText)  findViewById(R.id.customer_city_input);
        remarkInput = (EditText)  findViewById(R.id.customer_discription);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        sharedPreferences = getSharedPreferences("warrantyTable",MODE_PRIVATE);
        // getString falls back to an empty string, so a missing key leaves the field blank instead
        // of failing.
        nameInput.setText(sharedPreferences.getString("namevaleKey",""));
        phoneInput.setText(sharedPreferences.getString("mobileKey",""));
    }
            /**
             * The up arrow finishes the activity; every item, handled or not, is reported as
             * consumed by returning true.
             */
            @Override
            public boolean onOptionsItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case android.R.id.home:
                        finish();
                        break;
                }
                return true;
            }

            /**
             * Only the submit button is registered with this listener, so its id is the one case
             * handled.
             */
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.submit_btn:
                        checkValidate();
                        break;
                }
            }

    /**
     * Tests name, phone, city and remark in that order and sets an error only on the first field
     * that fails, so a later problem shows only after the earlier one is fixed. Email is optional:
     * when blank, the form goes straight to dataPost; when filled, it must pass isValidEmail.
     */
    public void checkValidate(){
        // The % replacement must run before the space replacement, or the %20 just produced would
        // become %2520. Example: "50% off" becomes "50%25%20off".
        nameString = nameInput.getText().toString().replace("%", "%25").replace(" ", "%20");
        emailString = emailInput.getText().toString().replace("%", "%25").replace(" ", "%20");
        phoneString = phoneInput.getText().toString().replace("%", "%25").replace(" ", "%20");
        cityString = cityInput.getText().toString().replace("%", "%25").replace(" ", "%20");
        remarkString = remarkInput.getText().toString().replace("%", "%25").replace(" ", "%20");

        // Lengths are measured on the escaped text, so a name typed as "A B" is checked as
        // "A%20B", which has five characters and passes the minimum of three.
        if (nameString.isEmpty()) {
            nameInput.setError("Please enter name");
        }else if (nameString.length() < 3) {
            nameInput.setError("name minimum character 3 digit");
        } else if (phoneString.isEmpty()) {
            phoneInput.setError("please enter mobile number");
        } else if (phoneString.length() < 10) {
            phoneInput.setError("enter 10 digit mobile number");
        } else if (cityString.isEmpty()) {
            cityInput.setError("please enter city");
        } else if (remarkString.isEmpty()) {
            remarkInput.setError("Enter remark");
        } else {
            // The email is matched in its escaped form, so a typed space reaches the pattern as
            // %20.
            if(!emailString.isEmpty()) {
                if (isValidEmail(emailString)) {
                    dataPost(nameString, emailString, phoneString, cityString, remarkString);
                } else {
                    emailInput.setError("enter email id \nacx@example.com");
                    // Only this branch moves focus; the other failing fields get setError alone.
                    requestFocus(emailInput);
                }
            }else{
                dataPost(nameString, emailString, phoneString, cityString, remarkString);
            }
        }
    }

    /**
     * TextUtils.isEmpty also returns true for null, so null or empty text yields false before the
     * EMAIL_ADDRESS matcher runs; otherwise the whole string must match.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Expects values already escaped by checkValidate; Uri.encode percent-encodes every other
     * reserved character, so an & in a remark arrives as %26 and cannot split the query.
     */
    public void dataPost(String nameString,String emailString,String phoneString,String cityString,String remarkString){
        // values already carry %25 for '%' and %20 for spaces, so '%' is left as is
        url = "http://www.helpdesk.service.example/mobiapps_createcx.aspx?mobile_no="
                + Uri.encode(phoneString, "%") + "&name=" + Uri.encode(nameString, "%") + "&email=" + Uri.encode(emailString, "%")
                + "&description=" + Uri.encode(remarkString, "%")
                + "&city=" + Uri.encode(cityString, "%");
        // Captured by both listeners and dismissed on every completion path: after the array
        // parses, in the JSONException catch, and on a Volley error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url
                ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array; anything else throws JSONException and lands
                    // in the catch, which only closes the progress dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    progressDialog.dismiss();
                    // Each element is checked on its own: one whose Message equals "Successfull"
                    // clears the form and opens a dialog, so two such elements would open two
                    // dialogs. An element without Message throws and ends the loop.
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String message = jsonObject.getString("Message");
                        if(message.equals("Successfull")){
                            nameInput.setText("");
                            emailInput.setText("");
                            phoneInput.setText("");
                            remarkInput.setText("");
                            cityInput.setText("");
                                // Built with the context field, since this inside the listener is
                                // not the activity.
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.message_box);
                                TextView messageText = (TextView) dialog.findViewById(R.id.message_text);
                                messageText.setText(R.string.services_book_message);
                                Button dialogButton = (Button) dialog.findViewById(R.id.ok_btn);
                                // if button is clicked, close the screen and the dialog
                                dialogButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                        }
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

        // A fresh queue is made for each submission, and the finished listener stops it once this
        // single request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        // Six-second first timeout with Volley's default single retry and a backoff multiplier of
        // 1, so the retry may wait up to 12 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

}
