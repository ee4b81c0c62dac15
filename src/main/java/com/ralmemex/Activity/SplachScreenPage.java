/*
 * Shows the splash layout for three seconds, then opens the main screen if a non-empty name is
 * stored under namevaleKey in the warrantyTable preferences, or the sign-up screen otherwise. The
 * name is read once in onCreate and captured for the delayed task.
 */
package com.ralmemex.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ralmemex.MainActivity;
import com.ralmemex.R;

public class SplachScreenPage extends AppCompatActivity {
    /**
     * Delay in milliseconds before leaving the splash.
     */
    private static int SPLASH_SCREEN_TIME_OUT = 3000;

    SharedPreferences sharedPreferences;
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splach_screen_layout);

        // read the saved registration
        sharedPreferences = getSharedPreferences("warrantyTable", Context.MODE_PRIVATE);

        if (sharedPreferences.contains("namevaleKey")) {
            name = sharedPreferences.getString("namevaleKey", "");
        }

        // Handler() binds to the calling thread's looper, here the main thread, so the task runs
        // on the UI thread, and finish removes the splash from the back stack on either path.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                //this will execute when 3second completed. and it will used to switch screen
                if (name.equals("")) {
                    //open registartion page
                    Intent registrationIntent = new Intent(SplachScreenPage.this, SignUpPage.class);
                    startActivity(registrationIntent);
                    finish();
                } else {
                    //open dashboard
                    Intent intent = new Intent(SplachScreenPage.this, MainActivity.class);

                    startActivity(intent);
                    finish();
                }
            }
        }, SPLASH_SCREEN_TIME_OUT);
    }
}
