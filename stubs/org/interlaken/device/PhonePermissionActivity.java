package org.interlaken.device;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the device SDK's phone-permission screen: asks the platform for READ_PHONE_STATE and
 * closes when the user has answered.
 */
public class PhonePermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
