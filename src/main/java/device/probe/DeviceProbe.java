/*
 * Builds the aggregate device record. The constructor creates six child probes, and probe writes
 * each child's output, the brand, model, feature flags, CPU data and a formatted system summary
 * into the same builder. All resulting offsets are then passed to one wide struct writer. Every
 * child is encoded before writeStruct runs, because FlatBuffers needs nested objects complete
 * before the parent starts. The zero arguments leave the remaining slots unset.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import app.device.DeviceFormatter;
import app.device.SystemInfo;
import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.WideStructWriter;
import device.util.CpuInfo;
import device.util.ProbeRegistry;
import device.util.ProbeUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.List;

@SuppressLint("LongLogTag")

public class DeviceProbe extends ProbeBase {

    /**
     * The child probes are public and created per instance, sharing this probe's context and
     * config.
     */
    public AbiProbe abiProbe;
    public CameraProbe cameraProbe;
    public SensorProbe sensorProbe;
    public DisplayProbe displayProbe;
    public PropertyProbe propertyProbe;
    public AppProbe appProbe;
    public DeviceProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);

        abiProbe = new AbiProbe(context,probeConfig);
        cameraProbe = new CameraProbe(context, probeConfig);
        appProbe = new AppProbe(context,probeConfig);
        displayProbe = new DisplayProbe(context,probeConfig);
        sensorProbe = new SensorProbe(context,probeConfig);
        propertyProbe = new PropertyProbe(context,probeConfig);
    }

    @Override
    public int probe(FlatBufferBuilder fbb) {
        Context context = this.getContext();

        // Probe names come from the registry singleton; a null list leaves probesVec at 0.
        List<String> probes = ProbeRegistry.getInstance().getProbeNames();
        int probesVec = 0;
        if(probes != null) {
            int[] sections = ProbeUtils.writeStrings(fbb, probes);
            if (sections != null) {
                probesVec = WideStructWriter.createOffsetVectorAlt(fbb, sections);
            }
        }

        // Children are run through the inherited encode rather than probe, and the returned offset
        // goes into the slot after the names vector.
        int abiVec = abiProbe.encode(fbb);

        int brandOffset = ProbeUtils.writeString(fbb, Build.BRAND);
        int modelOffset = ProbeUtils.writeString(fbb, Build.MODEL);
        boolean hasFpu = ProbeUtils.hasFpu(context);
        // The phone flag is true only when ProbeUtils.getCount returns a positive number.
        boolean isPhone = ProbeUtils.getCount() > 0;
        boolean nfcSupported = ProbeUtils.isNfcSupported(context);
        boolean hasBarometer = ProbeUtils.hasBarometer(context);
        int sensorsVec = sensorProbe.encode(fbb);
        int camerasVec = cameraProbe.encode(fbb);
        int appVec = appProbe.encode(fbb);
        int displayoffset = displayProbe.encode(fbb);
        boolean hasRac = ProbeUtils.hasRac(context);
        int propertiesVec = propertyProbe.encode(fbb);

        int[] cpuInfo = CpuInfo.readCpuInfo(context);
        int cpuoffset  = 0;
        // Without CPU info the offset stays 0, so the record omits that vector.
        if(cpuInfo != null) {
            cpuoffset = WideStructWriter.createIntVector(fbb, cpuInfo);
        }
        int manufacturerOffset = ProbeUtils.writeString(fbb, Build.MANUFACTURER);
        String system = DeviceFormatter.format(SystemInfo.get());
        // The empty string is written as its own offset and fills the slot before the
        // manufacturer.
        int emptyOffset = ProbeUtils.writeString(fbb, "");
        int systemOffset = ProbeUtils.writeString(fbb, system);
        // The argument positions must match the writer's parameter order, and the boolean flags
        // are narrowed to bytes through toByte.
        return WideStructWriter.writeStruct(
                fbb, 0, probesVec, abiVec,
                0, 0, 0,
                brandOffset, modelOffset, 0,
                0, 0, 0,
                0, 0, ProbeUtils.toByte(hasFpu),
                ProbeUtils.toByte(isPhone), ProbeUtils.toByte(nfcSupported), ProbeUtils.toByte(hasBarometer), sensorsVec,
                camerasVec, 0, appVec,
                displayoffset, ProbeUtils.toByte(hasRac), propertiesVec,
                cpuoffset, emptyOffset, manufacturerOffset, systemOffset);
    }

    @Override
    public RemoteFlags.DurationFlag getPrimaryKind() {
        return RemoteFlags.deviceDuration;
    }

    @Override
    public RemoteFlags.DurationFlag getSecondaryKind() {
        return RemoteFlags.deviceDuration;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public int getProbeId() {
        return 22;
    }

}
