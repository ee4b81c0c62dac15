package com.ralmemex.Activity;

import com.ralmemex.R;

public class ContactViewActivity extends FaqActivity {
    public ContactViewActivity() {
        super("Contact Us", R.string.contact_text);
    }
}
