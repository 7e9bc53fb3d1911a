/*
 * Checks that the allowance for the current window starts at that window's built-in limit. A value
 * the cloud file gives under the window's key replaces that limit. Each recorded request lowers
 * the allowance by one, and it stays at zero once used up.
 */
package app.hulk.core.limit;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.CloudFiles;

/** The hourly request limit of a_r_l_c.prop is counted down by each request, then refuses. */
@RunWith(RobolectricTestRunner.class)
public class AdFrequencyLimiterTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    @Test
    public void refusesPastTheHourlyLimit() throws Exception {
        // This is the key of the window the current time falls in, and the cloud file's entry must
        // use it to override that window.
        String key = AdFrequencyLimiter.findWindow(AdFrequencyLimiter.now()).key;
        assertEquals(AdFrequencyLimiter.findWindow(AdFrequencyLimiter.now()).limit, AdFrequencyLimiter.remainingRequests());
        cloud.server.putFile("a_r_l_c.prop", key + "=2\n");
        cloud.fetch("a_r_l_c.prop");

        assertEquals(2, AdFrequencyLimiter.remainingRequests());
        AdFrequencyLimiter.recordRequest();
        AdFrequencyLimiter.recordRequest();
        assertEquals(0, AdFrequencyLimiter.remainingRequests());
        // A request past the limit must not push the count below zero.
        AdFrequencyLimiter.recordRequest();
        assertEquals(0, AdFrequencyLimiter.remainingRequests());
    }
}
