/*
 * Account SDK configuration: app id, client and channel ids from AppContext, the account host and
 * fixed flags. Two nested classes plug into the SDK: ErrorHandler reacts to reported error codes,
 * and EventReporter forwards SDK events to a Stats logger.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.core.AppContext;
import app.account.sdk.core.manager.AccountManager;
import app.account.sdk.core.api.Uploader;
import app.account.sdk.core.api.Settings;
import app.account.sdk.core.api.Storage;
import stats.Stats;
import stats.logger.EventLogger;

public class SdkConfig2 implements Storage {

    public static final int[] defaultIds = {0};

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getClientId() {
        // getClientId and getCid both return AppContext.getClientId().
        return AppContext.getClientId();
    }

    @Override
    public int getClientType() {
        return 1;
    }

    @Override
    public String getHost() {
        return "https://account.appserver.example/v2/";
    }

    @Override
    public String getCid() {
        return AppContext.getClientId();
    }

    @Override
    public String getConfig() {
        return null;
    }

    @Override
    public int[] getErrorCodes() {
        // A new array is returned on each call, so callers cannot change the values later callers
        // see.
        return new int[]{11, 9};
    }

    @Override
    public boolean isEnabled() {
        // The SDK gets a fixed false for this switch.
        return false;
    }

    @Override
    public String getChannelId() {
        return AppContext.getChannelId();
    }

    @Override
    public Bundle getDeviceParams() {
        // An empty Bundle is returned, so no device parameters are supplied.
        return new Bundle();
    }


    /**
     * Codes not listed in the switch are ignored.
     */
    public static class ErrorHandler implements Uploader {

        @Override
        public void reportError(Context context, int code, String message) {
            switch (code) {
                case -4116:
                    // For this code, the SDK-provided message is shown to the user.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
                case 40005:
                case 40012:
                case 40602:
                case 40603:
                    // These four codes end the session, and the screen is also closed when the
                    // context is an Activity.
                    AccountManager.logout(context);
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
            }
        }

        @Override
        public void onReset() {

        }
    }

    public static class EventReporter implements Settings {
        public EventLogger tracker;

        public EventReporter(String trackerId) {
            // The logger is looked up once per reporter; each onEvent passes type and params on to
            // it unchanged.
            tracker = Stats.getLogger(trackerId);
        }

        @Override
        public void onEvent(int type, Bundle params) {
            tracker.log(type, params);
        }

    }
}
