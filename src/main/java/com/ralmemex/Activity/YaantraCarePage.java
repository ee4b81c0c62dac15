package com.ralmemex.Activity;

import com.ralmemex.R;

public class YaantraCarePage extends FaqActivity {
    public YaantraCarePage() {
        super("Yaantra Care", R.string.care_text);
    }
}
