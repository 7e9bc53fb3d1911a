/*
 * Packs a request for sending. The payload bytes are encrypted with a fresh symmetric key, and
 * that key is sealed together with a FlatBuffers record of device data. buildRequest returns
 * Base64 text for the body, sealed key and signature plus the request type. It returns null when
 * the result is null or sealing fails. wrapPayload tags a provider's payload with type 1 for use
 * by buildRequest.
 */
package app.channel;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.schema.FlagRecord;
import app.schema.StatsRecord;
import app.tracking.UrlProvider;
import app.core.AppContext;
import app.base.common.collect.DeviceInfo;
import app.device.ContextInfo;
import app.device.StringEncryptor;
import daltarix.bridge.DaltarixBridge;
import sdk.network.protocol.RequestResult;
import app.net.request.payload.PayloadWriter;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import support.HashUtil;

public class RequestEncoder {
    public static EncodedPayload buildRequest(RequestResult result, boolean keepAlive) {
        if (result == null) {
            return null;
        }

        // A new key is generated on each call, so each request body is encrypted with its own key.
        byte[] symmetricKey = StringEncryptor.KeyHelper.generate();

        // The device record from encodeDeviceInfo goes into the sealed key, not into the encrypted
        // body.
        StringEncryptor.KeyHelper.SealedKey sealedKey = StringEncryptor.KeyHelper.seal(symmetricKey, encodeDeviceInfo(keepAlive));
        if (sealedKey == null) {
            return null;
        }

        byte[] encrypted = StringEncryptor.BodyCipher.encrypt(result.payload, symmetricKey);
        // NO_PADDING | NO_WRAP yields a single line with no trailing '=' characters, so the
        // receiving side must accept unpadded Base64.
        String body = Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
        String key = Base64.encodeToString(sealedKey.key, Base64.NO_PADDING | Base64.NO_WRAP);
        String sign = Base64.encodeToString(sealedKey.sign, Base64.NO_PADDING | Base64.NO_WRAP);
        // The leading 1 is discarded by the EncodedPayload constructor. The type is narrowed from
        // the result's type to short.
        return new EncodedPayload(1, body, sign, (short) result.type, key);
    }

    @Nullable
    public static RequestResult wrapPayload(Context context, UrlProvider provider) {
        byte[] bodyPayload = provider.buildPayload();
        return new RequestResult((byte) 1, bodyPayload);
    }

    public static byte[] encodeDeviceInfo(boolean keepAlive) {
        Context context = AppContext.getContext();
        FlatBufferBuilder builder = new FlatBufferBuilder(0);

        String udid = "";
        String mac = "";
        // For non-keep-alive requests, udid and mac stay empty strings but are still written into
        // the record.
        if (keepAlive) {
            udid = ContextInfo.getUdid(context);
            mac = ContextInfo.getMacAddress(context);
        }

        // 设备信息列表，值以哈希形式写入
        int flagsOffset = 0;
        // Hashed device items are added only for keep-alive requests when the Daltarix bridge is
        // off; otherwise the flags offset stays 0.
        if (keepAlive && !DaltarixBridge.isEnabled()) {
            ArrayList<DeviceInfo.DeviceItem> deviceInfoList = DeviceInfo.getDeviceList();
            if (!deviceInfoList.isEmpty()) {
                int[] deviceInfoOffset = new int[deviceInfoList.size()];
                for (int idx = 0; idx < deviceInfoOffset.length; ++idx) {
                    DeviceInfo.DeviceItem itemInfo = deviceInfoList.get(idx);
                    // Only the HashUtil hex digest of each value goes into the record, never the
                    // raw value.
                    String enhash = HashUtil.encode(itemInfo.value).hex();
                    deviceInfoOffset[idx] = FlagRecord.createFlagRecord(builder, builder.createString(itemInfo.kind), builder.createString(enhash), itemInfo.enabled);
                }

                // The vector and its strings must be finished before createStatsRecord begins the
                // parent table, because FlatBuffers forbids nesting object construction.
                flagsOffset = StatsRecord.createIntVector(builder, deviceInfoOffset);
            }
        }

        int root = StatsRecord.createStatsRecord(builder, PayloadWriter.writeString(builder, udid), PayloadWriter.writeString(builder, mac), flagsOffset);

        builder.finish(root);

        ByteBuffer dataBuffer = builder.dataBuffer();
        // FlatBuffers fills its buffer from the end. offset() is the number of bytes written and
        // dataBuffer().position() is where they start, so this copy takes exactly the finished
        // record out of the larger backing array.
        int position = builder.offset();
        byte[] bytes = new byte[position];
        System.arraycopy(dataBuffer.array(), dataBuffer.position(), bytes, 0, position);

        return bytes;
    }

    public static class EncodedPayload {

        // 密钥信息
        public String key;
        // 摘要
        public String sign;
        // 请求类型
        public short type;
        // 加密体
        public String body;

        /**
         * The first argument is not stored, and the body is passed second even though key is
         * declared first.
         */
        public EncodedPayload(int ignore, String bodyData, String sign, short type, String keyInfo) {
            this.body = bodyData;
            this.sign = sign;
            this.type = type;
            this.key = keyInfo;
        }
    }
}
