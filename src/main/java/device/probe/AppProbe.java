/*
 * Writes the device identifier, read through the context, into the builder and wraps its string
 * offset in a single-field struct, returning the struct's offset.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.content.Context;

import app.device.DeviceIdUtil;
import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.OneIntWriter;
import com.google.flatbuffers.FlatBufferBuilder;

@SuppressLint("LongLogTag")
public class AppProbe extends ProbeBase {

    public AppProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }


    @Override
    public int probe(FlatBufferBuilder fbb) {
        // The string has to be created before the struct, because the struct writer accepts only
        // its offset.
        int deviceId = fbb.createString(DeviceIdUtil.readDeviceId(getContext()));
        return OneIntWriter.writeStruct(fbb, deviceId);
    }

    @Override
    public RemoteFlags.DurationFlag getPrimaryKind() {
        return null;
    }

    @Override
    public RemoteFlags.DurationFlag getSecondaryKind() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getProbeId() {
        return 23;
    }
}
