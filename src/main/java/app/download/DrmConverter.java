/*
 * Wraps a DRM conversion session, so that downloaded DRM data can be converted chunk by chunk
 * before it is written to disk. openSession creates the client and opens the session, returning
 * null on any failure. convertData then sends buffers to that session and returns null whenever a
 * conversion does not succeed.
 */
package app.download;

import android.content.Context;
import android.drm.DrmConvertedStatus;
import android.drm.DrmManagerClient;

public class DrmConverter {
    public DrmManagerClient client;
    public int sessionId;

    public DrmConverter(DrmManagerClient client, int sessionId) {
        this.client = client;
        this.sessionId = sessionId;
    }

    /**
     * Returns null for a null context, a null or empty mime type, a client that cannot be created,
     * a session open that throws, or a negative session id.
     */
    public static DrmConverter openSession(Context context, String mimeType) {
        DrmManagerClient drmManager = null;
        int session = -1;

        if (context != null && mimeType != null) {
            if (!mimeType.equals("")) {

                try {
                    drmManager = new DrmManagerClient(context);
                } catch (IllegalArgumentException | IllegalStateException e) {

                    return null;
                }

                try {
                    session = drmManager.openConvertSession(mimeType);
                } catch (IllegalArgumentException | IllegalStateException e) {

                    return null;
                }

                return drmManager != null && session >= 0 ? new DrmConverter(drmManager, session) : null;
            }
        }

        return null;
    }

    /**
     * Only the first length bytes are converted, so a larger buffer is copied into an array of
     * exactly that size. Converted bytes are returned only with STATUS_OK and non-null data;
     * otherwise, or when the client throws, the result is null. A null buffer throws
     * IllegalArgumentException.
     */
    public byte[] convertData(byte[] inputData, int length) {
        byte[] result = null;
        if (inputData == null) {
            throw new IllegalArgumentException("Parameter inBuffer is null");
        } else {
            try {


                DrmConvertedStatus status;
                if (length != inputData.length) {
                    byte[] trimmedBuffer = new byte[length];
                    System.arraycopy(inputData, 0, trimmedBuffer, 0, length);
                    status = client.convertData(sessionId, trimmedBuffer);

                } else {
                    status = client.convertData(sessionId, inputData);
                }


                if (status != null && status.statusCode == DrmConvertedStatus.STATUS_OK && status.convertedData != null) {
                    result = status.convertedData;
                }

                return result;
            } catch (IllegalArgumentException | IllegalStateException e) {
                return null;
            }
        }
    }
}
