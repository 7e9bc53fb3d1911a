/*
 * Reads the default display's refresh rate and encodes it, together with an empty short vector,
 * into a display table, returning its offset. The probe returns 0 without writing anything when no
 * WindowManager is available.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.DisplayEncoder;
import com.google.flatbuffers.FlatBufferBuilder;

@SuppressLint("LongLogTag")
public class DisplayProbe extends ProbeBase {

    public DisplayProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }

    @Override
    public int probe(FlatBufferBuilder fbb) {
        Context context = this.getContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics metrics;
        float refreshRate;
        Display display = windowManager.getDefaultDisplay();
        refreshRate = display.getRefreshRate();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Java evaluates arguments left to right, so the empty vector is finished before encode
        // starts the enclosing table.
        return DisplayEncoder.encode(fbb, refreshRate, DisplayEncoder.createShortVector(fbb, new short[]{}));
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
        // The identifier 26 sets this probe apart from its siblings, which return 13, 20 to 23,
        // and 25.
        return 26;
    }
}
