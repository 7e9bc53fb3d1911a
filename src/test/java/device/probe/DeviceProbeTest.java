/*
 * Encodes the device probe's FlatBuffers table after seeding Robolectric with an Android ID and
 * two cameras, then reads the table back slot by slot through Fields. DeviceGuard.init fills the
 * probe registry; the first probe in it is cast to DeviceProbe and encoded into a new builder.
 * Each assertion compares one slot with Build, the display's refresh rate, the runtime's processor
 * count or the seeded values.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Size;
import android.view.WindowManager;
import app.core2.UserServerConfig;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import device.remote.DeviceGuard;
import device.util.ProbeRegistry;
import java.nio.ByteBuffer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import testing.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class DeviceProbeTest {
    @Rule
    public final CloudFiles cloud = new CloudFiles();

    /** Reads a table's fields by slot. */
    static final class Fields extends Table {
        /**
         * __reset stores the buffer and sets bb_pos to the table's start, and every helper below
         * reads relative to that position.
         */
        Fields(ByteBuffer buffer, int position) {
            __reset(position, buffer);
        }

        /**
         * Vtable entries start 4 bytes in, after the vtable's size and the table's size, and each
         * takes 2 bytes, so slot n sits at 4 + 2n (slot 6 at 16); __offset returns 0 for an absent
         * field, and a present field becomes an absolute position.
         */
        int at(int slot) {
            int offset = __offset(4 + 2 * slot);
            return offset != 0 ? offset + bb_pos : 0;
        }

        /**
         * An absent slot yields null instead of a read at position 0.
         */
        String string(int slot) {
            return at(slot) != 0 ? __string(at(slot)) : null;
        }

        /**
         * __indirect follows the offset stored in the slot to the child table's absolute start.
         */
        Fields table(int slot) {
            return new Fields(bb, __indirect(at(slot)));
        }

        /**
         * __vector takes an offset relative to the table, hence the subtraction of bb_pos; the
         * elements are 4-byte offsets to strings, so element i is 4 * i bytes further.
         */
        String stringAt(int slot, int index) {
            return __string(__vector(at(slot) - bb_pos) + 4 * index);
        }

        int length(int slot) {
            return __vector_len(at(slot) - bb_pos);
        }
    }

    @Test
    public void fingerprintHoldsTheDeviceValues() {
        Settings.Secure.putString(cloud.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        CameraManager cameras = (CameraManager) cloud.app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, new Size(4000, 3000)));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, new Size(1280, 720)));
        DeviceGuard.init(cloud.app, UserServerConfig.class);
        // The test relies on index 0 of the registry being the device probe.
        DeviceProbe probe = (DeviceProbe) ProbeRegistry.getInstance().getProbes().get(0);
        FlatBufferBuilder builder = new FlatBufferBuilder();
        builder.finish(probe.encode(builder));
        ByteBuffer buffer = builder.dataBuffer();
        // A finished buffer starts with an offset to the root table, counted from the buffer's
        // position; adding that position gives the table's start.
        Fields device = new Fields(buffer, buffer.getInt(buffer.position()) + buffer.position());

        assertEquals("DeviceProbe", device.stringAt(1, 0));
        assertEquals(Build.BRAND, device.string(6));
        assertEquals(Build.MODEL, device.string(7));
        assertEquals(Build.MANUFACTURER, device.string(27));
        assertTrue(device.string(28).contains("sdk=" + Build.VERSION.SDK_INT));
        Fields abi = device.table(2);
        assertEquals("a1b2c3d4", abi.string(0));
        assertEquals(Build.BOARD, abi.string(1));
        assertEquals(Build.HARDWARE, abi.string(3));
        assertEquals(Build.SUPPORTED_ABIS.length, abi.length(4));
        assertEquals(Build.SUPPORTED_ABIS[0], abi.stringAt(4, 0));
        assertEquals("a1b2c3d4", device.table(21).string(0));
        float refreshRate = ((WindowManager) cloud.app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        // Slot 0 of the table in slot 22 holds the refresh rate as a float, and it must match the
        // default display exactly.
        assertEquals(refreshRate, buffer.getFloat(device.table(22).at(0)), 0f);
        // Follows the offset stored in slot 25 and reads the int 4 bytes past its target, which
        // must equal the processor count.
        assertEquals(Runtime.getRuntime().availableProcessors(), buffer.getInt(device.at(25) + 4 + buffer.getInt(device.at(25))));
        Fields camera = device.table(19); // count, rear, front, flash
        // Two cameras were added, so the count is 2; the sizes appear as floats joined by x.
        assertEquals(2, buffer.getInt(camera.at(0)));
        assertEquals("4000.0x3000.0", camera.string(1));
        assertEquals("1280.0x720.0", camera.string(2));
        assertEquals(0, camera.at(3)); // no flash: the byte keeps its default and is left out
    }

    /**
     * Builds the characteristics of one camera with the given facing, no flash and a stream map
     * holding the single given output size.
     */
    private static CameraCharacteristics camera(int facing, Size size) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(size).build());
        return characteristics;
    }
}
