/*
 * Writes one FlatBuffers table of 21 slots from values and offsets the caller has already built,
 * and returns the table offset for builder.finish.
 */
package app.core;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ProtoEncoder extends Table {
    public static int encodeFields(FlatBufferBuilder builder, int nameOffset, long timestamp, short flags, int mode, int signOffset, int seq, int appCode, int netType, long firstInstallTime, long lastUpdateTime, int simIdsOffset, int extra, int sdkVersion, byte platform, int code, int variant, int brandOffset, int manufacturerOffset, int modelOffset, int emptyOffset) {
        // Every string and vector passed in must be created before this call, because FlatBuffers
        // forbids building objects while a table is open.
        builder.startTable(21);

        // Fields are added largest first (8-byte longs, then 4-byte offsets and ints, then the
        // short and the byte) to keep alignment padding small; a value equal to its default of 0
        // is not written.
        builder.addLong(10, lastUpdateTime, 0L);
        builder.addLong(9, firstInstallTime, 0L);
        builder.addLong(2, timestamp, 0L);

        builder.addOffset(20, emptyOffset, 0);
        builder.addOffset(19, modelOffset, 0);
        builder.addOffset(18, manufacturerOffset, 0);
        builder.addOffset(17, brandOffset, 0);
        builder.addOffset(16, variant, 0);
        builder.addOffset(15, code, 0);
        builder.addInt(13, sdkVersion, 0);
        builder.addOffset(12, extra, 0);
        builder.addOffset(11, simIdsOffset, 0);
        builder.addOffset(8, netType, 0);
        builder.addInt(7, appCode, 0);
        builder.addOffset(6, seq, 0);
        builder.addOffset(5, signOffset, 0);
        builder.addOffset(4, mode, 0);
        builder.addOffset(1, 0, 0);
        builder.addOffset(0, nameOffset, 0);
        builder.addShort(3, flags, 0);
        builder.addByte(14, platform, 0);
        return builder.endTable();
    }
}
