/*
 * Lists every sensor known to the SensorManager and writes one five-field struct per sensor,
 * holding its type, name, string type, version and vendor. It then returns a vector of those
 * struct offsets in list order. The probe returns 0 when there is no manager or the list is empty.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;

import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.WideStructWriter;
import app.records.FiveFieldWriter;
import device.util.ProbeUtils;
import com.google.flatbuffers.FlatBufferBuilder;

@SuppressLint("LongLogTag")

public class SensorProbe extends ProbeBase {

    public SensorProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }


    @Override
    public int probe(FlatBufferBuilder fbb) {
        SensorManager mng = (SensorManager)this.getContext().getSystemService(Context.SENSOR_SERVICE);
        if(mng == null) {
            return 0;
        }
        // -1 selects sensors of every type
        List sensors = mng.getSensorList(-1);
        int length = sensors.size();
        // An empty list returns 0 instead of an empty vector.
        if(length == 0) {
            return 0;
        }

        int[] vec = new int[length];
        for (int i = 0; i < vec.length; i++) {
            Sensor sensor = (Sensor) sensors.get(i);
            int sensorType = sensor.getType();
            String name = sensor.getName();
            // Sensor.getStringType exists only from API 20; when the flag is off, null is passed
            // to writeString.
            String vendor = ProbeUtils.hasStringType?  sensor.getStringType(): null;
            int version = sensor.getVersion();
            String vendorName = sensor.getVendor();

            // Each sensor's strings must be written before its struct, which stores only their
            // offsets.
            int nameOffset = ProbeUtils.writeString(fbb, name);
            int vendorOffset = ProbeUtils.writeString(fbb, vendor);
            int vendorNameOffset = ProbeUtils.writeString(fbb, vendorName);
            vec[i] = FiveFieldWriter.writeStruct(fbb, sensorType, nameOffset, vendorOffset, version, vendorNameOffset);

        }

        // The vector is built after all the structs, because their offsets must exist before it
        // starts.
        return WideStructWriter.createOffsetVector(fbb, vec);
    }

    @Override
    public RemoteFlags.BoolFlag getCategory() {
        return RemoteFlags.sensorSwitch;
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
        return 13;
    }
}
