/*
 * Shows the details of one repair request that the launching screen passes in as Intent string
 * extras. onCreate inflates the layout and styles the action bar with a tinted back arrow and a
 * fixed colour. It then calls the no-argument findViewById, which binds ten TextViews and copies
 * the extras into them, using keys declared on TackDevicePage.
 */
package com.ralmemex.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.ralmemex.R;

public class MobileRepairingStatus extends AppCompatActivity {
    private TextView requestIdText,customerIdText,customerNameText,StatusText,PickUpDateText,JobWorkText,GadgetTypeText,BrandText,ModelNoText,IssueText;
    Intent intentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_repairing_status);
        // SRC_ATOP keeps the arrow's shape and paints its opaque pixels with the iconColor value.
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f97b7")));

        // This must run after setContentView, because the lookups search the layout inflated
        // there.
        findViewById();
    }

    /**
     * This overloads Activity's findViewById(int) with a no-argument version, so the calls inside
     * it that pass an id still reach the framework lookup.
     */
    public void findViewById(){
        requestIdText = (TextView) findViewById(R.id.request_id_test);
        customerIdText = (TextView) findViewById(R.id.customer_id_text);
        customerNameText = (TextView) findViewById(R.id.customer_name_text);
        StatusText = (TextView) findViewById(R.id.status_text);
        PickUpDateText = (TextView) findViewById(R.id.pickup_date_text);
        JobWorkText = (TextView) findViewById(R.id.jobwork_date_text);
        GadgetTypeText = (TextView) findViewById(R.id.gadget_type_test);
        BrandText = (TextView) findViewById(R.id.brand_text);
        ModelNoText = (TextView) findViewById(R.id.model_no_text);
        IssueText = (TextView) findViewById(R.id.issue_text);

        intentData = getIntent();
        // Only the request id extra is tested. When it is missing, every view keeps its layout
        // text; when it is present, all ten views are set.
        if (intentData.getStringExtra(TackDevicePage.RequestId) != null){
            requestIdText.setText(intentData.getStringExtra(TackDevicePage.RequestId));
            customerIdText.setText(intentData.getStringExtra(TackDevicePage.customerId));
            customerNameText.setText(intentData.getStringExtra(TackDevicePage.name));
            StatusText.setText(intentData.getStringExtra(TackDevicePage.JobWorkStatus));
            PickUpDateText.setText(intentData.getStringExtra(TackDevicePage.PickTime));
            JobWorkText.setText(intentData.getStringExtra(TackDevicePage.StartDate));
            GadgetTypeText.setText(intentData.getStringExtra(TackDevicePage.GadgetType));
            BrandText.setText(intentData.getStringExtra(TackDevicePage.brand));
            ModelNoText.setText(intentData.getStringExtra(TackDevicePage.Model));
            IssueText.setText("Issue : \n"+intentData.getStringExtra(TackDevicePage.Issue));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this activity and returns to the screen below it; any other item also
        // returns true.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }
}
