/*
 * Base for a fingerprint probe. Subclasses implement probe and its metadata: two duration flags, a
 * description and an id. Callers use encode, which checks getCategory before calling probe.
 */
package device.base;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;

import device.config.ProbeConfig;
import device.remote.RemoteFlags;

/**
 * One part of the device fingerprint: probe writes its table into the builder and gives its
 * offset; encode does so unless the probe's remote switch is off (then 0, the field left out).
 */
public abstract class ProbeBase {
    private final Context context;
    public final ProbeConfig config;

    public ProbeBase(Context context, ProbeConfig config) {
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public abstract int probe(FlatBufferBuilder fbb);

    public int encode(FlatBufferBuilder fbb) {
        RemoteFlags.BoolFlag category = getCategory();
        // A null category, or an enabled one, runs probe; a disabled one returns 0 without writing
        // anything.
        return category == null || category.isEnabled() ? probe(fbb) : 0;
    }

    /** The remote switch of the probe, or null when it always runs. */
    public RemoteFlags.BoolFlag getCategory() {
        return null;
    }

    public abstract RemoteFlags.DurationFlag getPrimaryKind();

    public abstract RemoteFlags.DurationFlag getSecondaryKind();

    public abstract String getDescription();

    public abstract int getProbeId();
}
