/*
 * Counts the cameras and records a rear resolution, a front resolution and a flash flag, using the
 * camera2 API or the legacy Camera API depending on a ProbeUtils switch. Both paths fill the same
 * four locals and then share one encoding step at the end. A missing CameraManager or a missing
 * CAMERA permission returns 0 and writes nothing. When several cameras face the same way, the last
 * one read wins, and the flash flag also reflects the last camera that produced a value.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.List;

import device.remote.RemoteFlags;
import device.base.ProbeBase;
import device.config.ProbeConfig;
import app.records.CameraEncoder;
import device.util.ErrorLog;
import device.util.ProbeUtils;
import com.google.flatbuffers.FlatBufferBuilder;

@SuppressLint("LongLogTag")

public class CameraProbe extends ProbeBase {

    public CameraProbe(Context context, ProbeConfig probeConfig) {
        super(context, probeConfig);
    }

    @Override
    public int probe(FlatBufferBuilder fbb) {
        // The value stays -1 if the count is never set, for example when getCameraIdList throws.
        int cameraCount = -1;
        String rearCameraResolution = "";
        String frontCameraResolution = "";
        // The flag stays -1 when no camera gave a flash answer; otherwise it is 1 or 0.
        byte isFlashlightAvailable = -1;
        if (ProbeUtils.useCamera2Api) {
            CameraManager cameraManager = (CameraManager)this.getContext().getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) {
                return 0;
            }
            // On failure the error is logged and the values gathered so far are still encoded
            try {
                String[] cameraIdList = cameraManager.getCameraIdList();
                // The count includes cameras that are skipped below for lacking a facing or output
                // sizes.
                cameraCount = cameraIdList.length;
                String[] ids = cameraIdList;
                int idCount = cameraIdList.length;

                for(int index = 0; index < idCount; ++index) {
                    String cameraId = ids[index];
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer lensFacing = (Integer)characteristics.get(CameraCharacteristics.LENS_FACING);
                    // A camera without a facing cannot be assigned to rear or front, so it is
                    // skipped entirely.
                    if(lensFacing == null) continue;
                    StreamConfigurationMap map = (StreamConfigurationMap)characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (map != null) {
                        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
                        if (sizes != null && sizes.length != 0) {
                            // Only the first listed size is used, and the float casts turn 1920
                            // and 1080 into "1920.0x1080.0".
                            Size size = sizes[0];
                            String actualSize = (float)size.getWidth() + "x" + (float) size.getHeight();
                            if(lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                                rearCameraResolution = actualSize;
                            } else if(lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                                frontCameraResolution = actualSize;
                            }
                            Boolean flashAvailable = (Boolean)characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            // Boolean.TRUE.equals maps a null characteristic to 0 instead of
                            // throwing on unboxing.
                            isFlashlightAvailable = (byte)(Boolean.TRUE.equals(flashAvailable) ? 1 : 0);
                        }
                    }
                }
            } catch (Throwable t) {
                ErrorLog.log(t);
            }
        } else {
            // The legacy path opens each camera, so it stops early without the CAMERA permission.
            if(!ProbeUtils.hasPermission(this.getContext(), "android.permission.CAMERA")) {
                return 0;
            }
            cameraCount = Camera.getNumberOfCameras();
            for(int cameraId = 0; cameraId < cameraCount; ++cameraId) {
                Camera camera = null;
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    // Opening can fail, for example if the camera is in use; the catch below then
                    // skips this camera and keeps the values already gathered.
                    camera = Camera.open(cameraId);
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size size = parameters.getPictureSize();
                    // Legacy sizes are integers, giving strings like "1920x1080", unlike the
                    // camera2 format.
                    String actualSize = size.width + "x" + size.height;
                    if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        rearCameraResolution = actualSize;
                    } else if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        frontCameraResolution = actualSize;
                    }

                    // When no flash mode is currently set, the camera counts as having no flash;
                    // otherwise the supported-modes list must be non-empty.
                    if(parameters.getFlashMode() == null) {
                        isFlashlightAvailable = 0;
                    } else {
                        List modes2 = parameters.getSupportedFlashModes();
                        isFlashlightAvailable = (byte)(modes2 != null && !modes2.isEmpty()?1:0);
                    }
                } catch (Exception e) {
                } finally {
                    // Releasing in finally frees an opened camera even if reading its parameters
                    // threw.
                    if (camera != null) camera.release();
                }
            }
        }
        // Both strings are written before the camera table, because the encoder takes only their
        // offsets.
        int rearOffset = ProbeUtils.writeString(fbb, rearCameraResolution);
        int frontOffset = ProbeUtils.writeString(fbb, frontCameraResolution);
        return CameraEncoder.encode(fbb, cameraCount, rearOffset, frontOffset, isFlashlightAvailable);
    }

    @Override
    public RemoteFlags.BoolFlag getCategory() {
        return RemoteFlags.cameraSwitch;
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
        return 20;
    }
}
