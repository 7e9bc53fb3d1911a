/*
 * Forwards the result of ZXManager.start to ZxReporter: a failure's code and message, or a
 * success's value and expiry time.
 */
package app.helper.zx;

import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDListener;

public final class ZxIdListener implements ZXIDListener {
    @Override
    public void onFailed(int i, String str) {
        ZxReporter.reportFailure(i, str);
    }

    @Override
    public void onSuccess(ZXID zxid) {
        ZxReporter.reportSuccess(zxid.getValue(), zxid.getExpiredTime());
    }
}
