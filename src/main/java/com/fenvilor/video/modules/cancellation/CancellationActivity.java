/*
 * A static page from a layout resource, with a back button that closes it.
 */
package com.fenvilor.video.modules.cancellation;

import android.os.Bundle;

import com.fenvilor.video.R;

import app.ui.base.BaseActivity;

/** The me page's "cancel account" row: what cancelling the account means, and a way back. */
public class CancellationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        // Back only finishes this activity; nothing about the account changes here.
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
