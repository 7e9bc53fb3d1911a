/*
 * Gathers the device identifier, board name and version, hardware name and supported ABI list, and
 * serializes them into one FlatBuffers table whose offset is returned. The ABI vector and every
 * string are written into the builder before the final encode call, because FlatBuffers requires
 * nested objects to be finished before their enclosing table starts.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

import app.device.DeviceIdUtil;
import app.device.HardwareInfo;
import app.net.request.ParamEncoder;
import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.ProbeEncoder;
import device.util.ProbeUtils;
import com.google.flatbuffers.FlatBufferBuilder;

public class AbiProbe extends ProbeBase {

    public AbiProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }

    @Override
    public int probe(FlatBufferBuilder fbb) {
        String deviceId = DeviceIdUtil.getDeviceId();
        String boardName = HardwareInfo.getBoardName();
        // The cast keeps only the low 16 bits of the board version.
        short boardVersion = (short) HardwareInfo.getBoardVersion();
        String hardwareName = ProbeUtils.getHardwareName();
        // SUPPORTED_ABIS exists only from API 21, so older releases use an empty array instead.
        String[] abis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Build.SUPPORTED_ABIS: new String[]{};
        int[] abiVec = ParamEncoder.encodeStrings(fbb, abis);
        // A null result from the string encoder leaves the offset at 0, so the table gets no ABI
        // vector.
        int abisVec = (abiVec == null) ? 0 : ProbeEncoder.encodeAbis(fbb, abiVec);
        int deviceIdOffset = fbb.createString(deviceId);
        int boardNameOffset = fbb.createString(boardName);
        int hardwareNameOffset = fbb.createString(hardwareName);
        return ProbeEncoder.encodeAbiProbe(fbb, deviceIdOffset,boardNameOffset, boardVersion, hardwareNameOffset, abisVec);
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
        return 21;
    }
}
