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
    private TextView requestIdTest,customerIdTest,customerNameTest,StatusText,PickUpDateText,JobWorkTest,GadgetTypeTest,BrnadTest,ModelNoText,IssueText;
    Intent getInentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_repairing_status);
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow);
        upArrow.setColorFilter(getResources().getColor(R.color.iconColor), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1f97b7")));

        findViewById();
    }

    public void findViewById(){
        requestIdTest = (TextView) findViewById(R.id.request_id_test);
        customerIdTest = (TextView) findViewById(R.id.customer_id_text);
        customerNameTest = (TextView) findViewById(R.id.customer_name_text);
        StatusText = (TextView) findViewById(R.id.status_text);
        PickUpDateText = (TextView) findViewById(R.id.pickup_date_text);
        JobWorkTest = (TextView) findViewById(R.id.jobwork_date_text);
        GadgetTypeTest = (TextView) findViewById(R.id.gadget_type_test);
        BrnadTest = (TextView) findViewById(R.id.brand_text);
        ModelNoText = (TextView) findViewById(R.id.model_no_text);
        IssueText = (TextView) findViewById(R.id.issue_text);

        getInentData = getIntent();
        if (getInentData.getStringExtra(TackDevicePage.RequestId) != null){
            requestIdTest.setText(getInentData.getStringExtra(TackDevicePage.RequestId));
            customerIdTest.setText(getInentData.getStringExtra(TackDevicePage.customerId));
            customerNameTest.setText(getInentData.getStringExtra(TackDevicePage.name));
            StatusText.setText(getInentData.getStringExtra(TackDevicePage.JobWorkStatus));
            PickUpDateText.setText(getInentData.getStringExtra(TackDevicePage.PickTime));
            JobWorkTest.setText(getInentData.getStringExtra(TackDevicePage.StartDate));
            GadgetTypeTest.setText(getInentData.getStringExtra(TackDevicePage.GadgetType));
            BrnadTest.setText(getInentData.getStringExtra(TackDevicePage.brand));
            ModelNoText.setText(getInentData.getStringExtra(TackDevicePage.Model));
            IssueText.setText("Issue : \n"+getInentData.getStringExtra(TackDevicePage.Issue));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return true;
    }
}
