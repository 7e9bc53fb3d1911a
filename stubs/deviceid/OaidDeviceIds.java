package deviceid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device-id SDK's OAID source. The OAID SDK is not here, so the source reports
 * itself unsupported and gives no ids.
 */
public class OaidDeviceIds {
    public boolean isAvailable() {
        return false;
    }

    public List<String> getDeviceIds() {
        return new ArrayList<>();
    }
}
