/*
 * Builds the body of the "AC" request, type 7. It gathers naming, signature and network fields
 * from BaseRequest helpers, plus install and update times, SIM ids, platform type and the device's
 * brand, manufacturer and model. These are encoded as one table through ProtoEncoder, and the
 * bytes come from PayloadWriter.
 */
package app.core;

import android.content.Context;
import android.os.Build;

import app.core.AppContext;
import app.device.PackageInfoUtil;
import app.hardware.DeviceInfo;
import app.net.request.payload.PayloadWriter;
import cloud.sync.CloudJob;
import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;

public final class AcRequest extends BaseRequest {
    static {
        new Init((byte) 0);
    }

    @Override
    public final byte getType() {
        return (byte)7;
    }

    @Override
    public final byte[] buildPayload() throws IOException {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int nameOffset = this.getName(builder);
        short flag = this.getFlags();
        int sign = this.getSignatureOffset(builder);
        int seq = this.getSeq(builder);
        int appCode = AppContext.getAppId();
        int netType = this.getNetType(builder);
        long time1 = PackageInfoUtil.getFirstInstallTime(this.getContext());
        long time2 = PackageInfoUtil.getLastUpdateTime(this.getContext());
        int[] simArr = this.getSimIds(builder);
        // Without SIM ids the offset stays 0, the field's default, so the table leaves the field
        // out.
        int simArrOffset = simArr != null ? IntArrayEncoder.encode(builder, simArr) : 0;
        byte platform = DeviceInfo.getPlatformType(this.getContext());
        // Strings are created before encodeFields opens the table. The getMode, getExtraField,
        // getCode and getVariant calls in its argument list also run first, because Java evaluates
        // arguments before the call.
        int brandOffset = builder.createString(Build.BRAND);
        int manufacturerOffset = builder.createString(Build.MANUFACTURER);
        int modelOffset = builder.createString(Build.MODEL);
        int buildSignature = builder.createString("");
        builder.finish(ProtoEncoder.encodeFields(builder, nameOffset, System.currentTimeMillis(), flag, this.getMode(builder), sign, seq, appCode, netType, time1, time2, simArrOffset, this.getExtraField(builder), Build.VERSION.SDK_INT, platform, this.getCode(builder), this.getVariant(builder), brandOffset, manufacturerOffset, modelOffset, buildSignature));
        return PayloadWriter.write(builder);
    }

    public AcRequest(Context context, CloudJob sender) {
        super(context, "AC", sender);
    }

    public static final class Init {
        public Init() {
        }

        public Init(byte marker) {
            this();
        }
    }
}
