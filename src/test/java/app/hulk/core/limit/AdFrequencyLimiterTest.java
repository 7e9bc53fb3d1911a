package app.hulk.core.limit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.core.AppContext;
import cloud.sync.CloudManager;
import com.fenvilor.video.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hourly request limit of a_r_l_c.prop is counted down by each request, then refuses. */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyLimiterTest {
    private void cloud(Application app, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "a_r_l_c.prop"))) {
            out.write(text.getBytes("UTF-8"));
        }
        CloudManager.sendKeyBroadcast("a_r_l_c.prop");
    }

    @Test
    public void refusesPastTheHourlyLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, 34, "", false, "com.fenvilor.video", R.string.app_name, 0);
        String key = AdFrequencyLimiter.findWindow(AdFrequencyLimiter.now()).key;
        cloud(app, key + "=2\n");

        assertEquals(2, AdFrequencyLimiter.remainingRequests());
        AdFrequencyLimiter.recordRequest();
        AdFrequencyLimiter.recordRequest();
        assertEquals(0, AdFrequencyLimiter.remainingRequests());
        AdFrequencyLimiter.recordRequest();
        assertEquals(0, AdFrequencyLimiter.remainingRequests());

        cloud(app, key + "=2\nfreq_limit=false\n");
        assertEquals(Integer.MAX_VALUE, AdFrequencyLimiter.remainingRequests());
    }
}
