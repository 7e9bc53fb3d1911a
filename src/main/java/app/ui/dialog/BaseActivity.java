/*
 * initViews only calls setupWindow, so a subclass that overrides either must keep that call or
 * lose the transparent bar.
 */
package app.ui.dialog;

import android.graphics.Color;

/**
 * Base of the task, check-in and withdraw pages: after setContentView they lay their content out
 * under a transparent status bar.
 */
public class BaseActivity extends app.ui.base.BaseActivity {

    public void setupWindow() {
        setStatusBarColor(Color.TRANSPARENT);
    }

    public void initViews() {
        setupWindow();
    }
}
