/*
 * Reads two values through SystemProperties and writes them as strings into a two-field struct,
 * returning that struct's offset. Both strings are created before the struct, which takes only
 * their offsets.
 */
package device.probe;

import android.content.Context;

import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.TwoFieldWriter;
import device.props.SystemProperties;
import device.util.ProbeUtils;
import com.google.flatbuffers.FlatBufferBuilder;

public class PropertyProbe extends ProbeBase {

    public PropertyProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }

    @Override
    public int probe(FlatBufferBuilder fbb) {
        String platformVersion = SystemProperties.get(getContext(), "");
        String systemVersion = SystemProperties.get(getContext(), "");
        // The system value is written first and goes into the struct's first field, with the
        // platform value in the second.
        int systemVersionOffset = ProbeUtils.writeString(fbb, systemVersion);
        int platformVersionOffset = ProbeUtils.writeString(fbb, platformVersion);
        return TwoFieldWriter.writeStruct(fbb, systemVersionOffset, platformVersionOffset);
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
        return 25;
    }
}
