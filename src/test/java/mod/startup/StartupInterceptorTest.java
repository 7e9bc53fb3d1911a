package mod.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.init.core.SdkInitializer;
import app.toast.AppSessionState;
import app.toast.SettingsPrefs;
import mod.startup.core.task.StartupInterceptor;
import mod.startup.core.task.StartupTask;

/** The start tasks wait for the privacy agreement, then run after the tasks they depend on. */
@RunWith(RobolectricTestRunner.class)
public class StartupInterceptorTest {
    static final List<String> ran = new ArrayList<>();

    public static class Core extends StartupTask {
        public boolean onExecute(Context context) { return ran.add("core"); }
    }

    public static class Module extends StartupTask {
        public boolean onExecute(Context context) { return ran.add("module"); }
        public Class<? extends StartupTask>[] dependencies() { return new Class[] {Core.class}; }
    }

    @Test
    public void tasksWaitForTheAgreementAndRunAfterTheirDependencies() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsPrefs.init(app);
        StartupInterceptor.INSTANCE.register(new Module());
        StartupInterceptor.INSTANCE.register(new StartupInterceptor.Callback() {
            public boolean isDebugMode() { return false; }
            public void onReady() { ran.add("ready"); }
            public boolean isSplashActivity(Class<? extends Activity> activity) { return false; }
            public void launchSplash(Context context) { ran.add("splash"); }
        });
        StartupInterceptor.INSTANCE.start(app);
        Activity early = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(Arrays.asList("splash"), ran);
        assertTrue(early.isFinishing());

        AppSessionState.setLaunchReady(true);
        SdkInitializer.init(app);
        assertEquals(Arrays.asList("splash", "core", "module", "ready"), ran);
    }
}
