/*
 * Shows the guide rule for the permission passed as an extra, reusing one GuideView for each new
 * intent. start clears the RuleHolder's closed flag and onDestroy sets it, so the holder records
 * whether the screen is open. onResume closes the screen once GuideRules reports the permission
 * and autoDismiss is on.
 */
package com.tbu.lib.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tbu.lib.permission.ui.internal.view.GuideView;

import app.guide.PermissionGuide;
import app.permission.GuideRules;
import app.permission.model.PermissionManager;

/**
 * The permission guide as a screen over the settings page, where no overlay window can show it:
 * the rule of the permission it was started for, and a close button.
 */
public class PermissionGuideActivity extends Activity {
    public static final String EXTRA_PERMISSION = "permission";

    public static Intent createIntent(Context context, String permission) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        return new Intent(context, PermissionGuideActivity.class).putExtra(EXTRA_PERMISSION, permission)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void start(Context context, String permission) {
        PermissionGuide.RuleHolder.getInstance().closed = false;
        context.startActivity(createIntent(context, permission));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_ui_window_permission_anim);
        // The page background comes from PermissionManager's config, not the layout.
        getWindow().getDecorView().setBackgroundColor(PermissionManager.getConfig().getPageBgColor());
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        showGuide();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes showGuide and onResume read the new permission instead of the one from
        // the first launch.
        setIntent(intent);
        showGuide();
    }

    void showGuide() {
        app.permission.model.PermissionGuide rule = PermissionGuide.RuleHolder.getInstance().findRule(getIntent().getStringExtra(EXTRA_PERMISSION));
        if (rule == null) {
            // With no rule for the permission, the screen closes rather than staying blank.
            finish();
            return;
        }
        ((GuideView) findViewById(R.id.gv_guide_layout)).show(rule);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, so a permission granted in
        // the meantime closes it.
        if (GuideRules.autoDismiss && GuideRules.hasPermission(this, getIntent().getStringExtra(EXTRA_PERMISSION))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionGuide.RuleHolder.getInstance().closed = true;
        ((GuideView) findViewById(R.id.gv_guide_layout)).release();
    }
}
