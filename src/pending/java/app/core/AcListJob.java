/*
 * Cloud job tagged "aclst" that, while activation is pending, sends an AcRequest and parses the
 * reply with AuthResponseParser. The outcome goes to EventKeys.reportResult together with the
 * parser's auth flag and access code. Only a successful reply calls notifyDone, and every path
 * ends by clearing queryString.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import app.info.PrefStore;
import app.net.request.NetworkClient;
import app.net.request.NetworkResult;
import app.net.request.ResultCallback;
import cloud.sync.CloudJob;
import cloud.sync.CloudManager;
import remote.config.ConfigProvider;

public final class AcListJob extends CloudJob {
    static {
        new Init((byte) 0);
    }

    @Override
    public final String getTag() {
        return "aclst";
    }

    @Override
    public final String getIdentifier() {

        ConfigProvider configProvider = CloudManager.INSTANCE.getConfig();
        if (configProvider != null) {
            String userId = configProvider.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
        }
        ConfigStore store = ConfigStore.instance;
        String savedId = store.getString("nHBqphb", (String)null);
        if (!TextUtils.isEmpty(savedId)) {
            return savedId;
        } else {
            if (configProvider != null) {
                String appId = configProvider.getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    return appId;
                }
            }

            return "";
        }
    }

    @Override
    public final long getIntervalMillis() {
        // Read from preference key "asit"; the default of 600000 ms is ten minutes.
        return PrefsStore.getLong3(this.getContext(), "asit", 600000L);
    }

    @Override
    public final boolean shouldRun() {
        // Always true; the activation check is made inside run.
        return true;
    }

    @Override
    public final void run(final Callback callback) {
        // When activation is not pending there is nothing to send, so the job only clears
        // queryString.
        if (!PrefStore.isActivationPending()) {
            this.queryString = false;

        } else {
            Context ctx = this.getContext();
            AcRequest request = new AcRequest(ctx, this);
            final AuthResponseParser parser = new AuthResponseParser(ctx);
            NetworkClient<Integer> client = new NetworkClient<>(ctx, request, parser);
            client.enqueue(new ResultCallback<Integer>() {
                @Override
                public final void onSuccess(NetworkResult<Integer> result) {
                    // Success needs code 0 and a non-negative value. The parser returns -1 for a
                    // non-zero response status, so those replies take the failure path and report
                    // -1.
                    if (result.code == 0 && ((Number) result.data).intValue() >= 0) {
                        int status = ((Number) result.data).intValue();
                        // The parser fields are read after parsing; if no auth entry came back,
                        // they still hold -1 and an empty string.
                        EventKeys.INSTANCE.reportResult(callback, status, parser.authFlag, parser.accessCode);
                        AcListJob.completeRun(AcListJob.this);
                    } else {
                        this.reportFailure();
                    }

                    AcListJob.clearRunning(AcListJob.this);
                }

                public final void reportFailure() {
                    EventKeys.INSTANCE.reportResult(callback, -1, parser.authFlag, parser.accessCode);
                }

                // A transport failure reports status -1 and leaves the job without notifyDone.
                @Override
                public final void onFailure(Exception e) {
                    new NetworkResult<>(-1);
                    this.reportFailure();
                    AcListJob.clearRunning(AcListJob.this);
                }
            });
        }

    }

    public static final void completeRun(AcListJob job) {
        job.notifyDone();
    }

    public static final void clearRunning(AcListJob job) {
        job.queryString = false;
    }

    public AcListJob(Context context) {
        super(context);
    }

    public static final class Init {
        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
