package com.ralmemex.Activity;

import com.ralmemex.R;

public class YaantraClaimProsecce extends FaqActivity {
    public YaantraClaimProsecce() {
        super("Claim Process", R.string.claim_text);
    }
}
