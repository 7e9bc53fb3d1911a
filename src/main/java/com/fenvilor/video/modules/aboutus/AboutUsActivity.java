/*
 * Fills the about page from resources: the app name, and the version name from AppContext
 * formatted into a string resource.
 */
package com.fenvilor.video.modules.aboutus;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvilor.video.R;

import app.core.AppContext;
import app.ui.base.BaseActivity;

/** The settings page's "about us": the app's name and version. */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppContext.getVersionName()));
    }
}
