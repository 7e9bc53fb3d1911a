package app.core2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import app.core.AppContext;
import sdk.core.account.AccountManager;
import sdk.core.callback.ErrorListener;
import sdk.core.callback.EventTracker;
import sdk.core.callback.SdkConfig;
import stats.Stats;
import stats.logger.EventLogger;

public class SdkConfig2 implements SdkConfig {

    public static final int[] defaultIds = {0};

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getClientId() {
        return AppContext.getClientId();
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public String getHost() {
        return "https://account.appserver.example/v2/";
    }

    @Override
    public String getClientTag() {
        return AppContext.getClientId();
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public int[] getSupportedTypes() {
        // The two login types offered, in this order.
        return new int[]{11, 9};
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getChannelId() {
        return AppContext.getChannelId();
    }

    @Override
    public Bundle getExtras() {
        return new Bundle();
    }


    public static class ErrorHandler implements ErrorListener {

        @Override
        public void onError(Context context, int code, String message) {
            // Code -4116 only shows the message to the user. Codes 40005, 40012, 40602 and 40603
            // log the user out and close the activity when the context is one. All other codes are
            // ignored.
            switch (code) {
                case -4116:
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
                case 40005:
                case 40012:
                case 40602:
                case 40603:
                    AccountManager.logout(context);
                    // Only an Activity context can be finished, so other contexts just get the
                    // logout.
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

    public static class EventReporter implements EventTracker {
        public EventLogger tracker;

        public EventReporter(String trackerId) {
            // The logger is fetched once per tracker id, and every event goes to it.
            tracker = Stats.getLogger(trackerId);
        }

        @Override
        public void onEvent(int type, Bundle params) {
            tracker.log(type, params);
        }

    }
}
