/*
 * Initialises SettingsPrefs twice on the same application. A stored int survives the second init.
 * Setting launch ready does not count as privacy accepted at once, yet after the next init both
 * launch ready and privacy accepted read true.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrefsTest {
    @Test
    public void settingsSurviveANewStartAndLaunchReadyCountsFromTheNext() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsPrefs.init(app);
        SettingsPrefs.putInt("white_AnswerNum", 3);
        AppSessionState.setLaunchReady(true);
        assertFalse(AppSessionState.isPrivacyAccepted());

        SettingsPrefs.init(app);
        assertEquals(3, SettingsPrefs.getInt("white_AnswerNum", 0));
        assertTrue(AppSessionState.isLaunchReady());
        assertTrue(AppSessionState.isPrivacyAccepted());
    }
}
