/*
 * Drives PermissionManager's request flow and its guides on Robolectric. A denied runtime
 * permission opens the app's details settings page, then after a delay starts
 * PermissionGuideActivity with instructions, and a later resume reports the result. An
 * accessibility service already listed in secure settings is reported granted at once. With
 * overlay drawing allowed and a recognized manufacturer, the guide is a floating panel over the
 * settings page instead of an activity. A last test checks the permission state LaunchParamsHelper
 * writes into launch parameters; setUp initializes AppContext and PermissionManager before each
 * test.
 */
package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.provider.Settings;
import android.widget.TextView;
import app.toast.AppSessionState;
import app.core.AppContext;
import app.core2.LaunchParamsHelper;
import app.permission.GuideRules;
import app.permission.PermissionListener;
import app.permission.model.GuideConfig;
import app.permission.model.PermissionManager;
import com.fenvilor.video.R;
import com.tbu.lib.permission.ui.PermissionGuideActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        PermissionManager.init(new GuideConfig.Builder().build());
        AppSessionState.setLaunchReady(true); // agreed: App's start no longer holds other screens back
    }

    @Test
    public void deniedPermissionOpensItsSettingsPageThenTheGuide() {
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Registers a match for the details intent so the package manager can resolve it to a
        // settings activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details.setData(android.net.Uri.fromParts("package", app.getPackageName(), null)), settingsApp());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<String> opened = new ArrayList<>();
        List<Boolean> results = new ArrayList<>();

        PermissionManager.requestPermissions(activity, new PermissionListener() {
            @Override
            public void onPageOpened(Activity a, String permission) {
                opened.add(permission);
            }

            @Override
            public void onResult(boolean granted, String... permissions) {
                results.add(granted);
            }
        }, Collections.singletonList(Manifest.permission.CAMERA));
        // The settings page is started from the requesting activity; the guide comes later, from
        // the application.
        Intent page = shadowOf(activity).getNextStartedActivity();
        // 800 ms of looper time lets the delayed guide launch run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent guide = shadowOf(app).getNextStartedActivity();

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), opened);
        assertEquals(PermissionGuideActivity.class.getName(), guide.getComponent().getClassName());
        PermissionGuideActivity screen = Robolectric.buildActivity(PermissionGuideActivity.class, guide).setup().get();
        // texts gathers the visible text of the guide's view tree, which must name the camera
        // permission and give the formatted open-permission instruction.
        assertTrue(texts(screen).contains(app.getString(R.string.permission_ui_camera)));
        assertTrue(texts(screen).contains(app.getString(R.string.permission_ui_open_permission,
                app.getString(R.string.permission_ui_system_manager), app.getString(R.string.permission_ui_camera))));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting alone reports nothing; the result comes when the requesting activity resumes,
        // exactly once, as true.
        controller.pause().resume();
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void anAccessibilityServiceEnabledInSettingsIsReportedGranted() {
        // Lists this package's service among the enabled accessibility services, as the system
        // does once the user switches it on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/app.AccessService");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        PermissionManager.requestPermissions(activity, new PermissionListener() {
            @Override
            public void onResult(boolean granted, String... permissions) {
                results.add(granted);
            }
        }, Collections.singletonList("accessibility_service"));

        // The result is delivered inside requestPermissions itself, and no settings page is
        // opened.
        assertEquals(Collections.singletonList(true), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheOverlayPermissionOnAKnownRomTheGuideFloatsOverThePage() {
        // Sets Build.MANUFACTURER so the guide takes the path it keeps for that device maker.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settingsApp());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PermissionManager.requestPermissions(activity, new PermissionListener(), Collections.singletonList(GuideRules.POWER_MANAGER_PERMISSION));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));

        // Every started activity must be the battery-optimization settings page, so no
        // PermissionGuideActivity was launched.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started.getAction());
        }
        // While shown, the guide's panel view is attached to a window and so has a parent.
        View panel = PermissionGuide.RuleHolder.getInstance().guideWindow.panelView;
        assertNotNull(panel.getParent());
        List<String> texts = new ArrayList<>();
        collect(panel, texts);
        assertTrue(texts.contains(app.getString(R.string.permission_ui_slide_open_permission, AppContext.getAppName())));
        // Dismissing detaches the panel from its window.
        PermissionGuide.RuleHolder.getInstance().dismiss();
        assertNull(panel.getParent());
    }

    /**
     * A minimal ResolveInfo naming a settings activity, enough for a registered intent to resolve.
     */
    static ResolveInfo settingsApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Settings";
        return info;
    }

    @Test
    public void grantedPermissionIsReportedToTheLaunchParams() {
        Bundle denied = new Bundle();
        // Read before the grant, so the same key gives 0 and then 1.
        LaunchParamsHelper.addSwitchStates(app, denied);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Bundle granted = new Bundle();
        LaunchParamsHelper.addSwitchStates(app, granted);

        assertEquals("0", denied.getString("permission_sys_info_s"));
        assertEquals("1", granted.getString("permission_sys_info_s"));
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first walk that adds the text of every TextView whose own visibility is VISIBLE;
     * subclasses such as buttons count, and children of hidden groups are still visited.
     */
    static void collect(android.view.View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == android.view.View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
