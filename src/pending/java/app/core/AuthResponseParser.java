/*
 * Reads the reply to the AC request: validateHeader consumes a leading short, and parse returns -1
 * for a non-zero status or 0 after scanning the entries. During the scan it stores the auth flag
 * and access code in public fields that AcListJob reads afterwards. It also updates the saved
 * activation flag.
 */
package app.core;

import android.content.Context;

import app.core.AppContext;
import app.device.DeviceIdUtil;
import app.info.PrefStore;
import app.net.request.response.ResponseParser;
import cloud.sync.CloudManager;
import kotlin.jvm.internal.Intrinsics;
import remote.config.ConfigProvider;
import stream.PayloadReader;

import java.nio.ByteBuffer;

public final class AuthResponseParser extends ResponseParser {
    /**
     * Stays -1 until an auth entry is seen, then becomes 1 or 0.
     */
    public int authFlag = -1;
    public String accessCode = "";

    static {
        new Init((byte) 0);
    }

    @Override
    public final void validateHeader(PayloadReader reader) {
        try {
            reader.readShort();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object parse(ByteBuffer buffer) {
        ResponseTable table = ResponseTable.parse(buffer);
        table.validate();
        short status = table.getStatus();
        table.skipNames();
        int count = table.getCount();
        // With a non-zero status no entry is examined, so both fields keep their earlier values.
        if (status != 0) {
            return -1;
        } else {
            for(int i = 0; i < count; ++i) {
                NameEntry entry = table.getEntry(i);
                if (Intrinsics.areEqual("auth_flag", entry.getIdentifier()) ||
                        Intrinsics.areEqual("af", entry.getIdentifier())
                ) {
                    // Only the exact name "1" counts as set; any other name, including an empty
                    // one, gives 0.
                    if (Intrinsics.areEqual("1", entry.getName())) {
                        this.authFlag = 1;
                        PrefStore.setActivationFlag(true);
                    } else {
                        this.authFlag = 0;
                        PrefStore.setActivationFlag(false);
                    }

                    ConfigProvider config = CloudManager.INSTANCE.getConfig();
                    // Under HALF_MODE, and only while the app is in the foreground, the device id
                    // is refreshed.
                    if ((config != null ? config.getProtectionMode() : null) == ConfigProvider.ProtectionMode.HALF_MODE &&
                            AppContext.isForeground()) {
                        DeviceIdUtil.refreshDeviceId(AppContext.getContext());
                    }

                    // Runs once per auth entry, after the stored flag has changed.
                    CloudManager.INSTANCE.dispatchState();
                } else if (Intrinsics.areEqual("ac", entry.getIdentifier())) {
                    this.accessCode = entry.getName();
                }
            }

            return 0;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public AuthResponseParser(Context context) {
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
