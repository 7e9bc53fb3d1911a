/*
 * Builds the ABI probe table. encodeAbis turns offsets of objects already written into a vector,
 * and encodeAbiProbe stores that vector with the other offsets and the board version. Everything
 * passed as an offset must be written before encodeAbiProbe starts its table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/** The ABI probe's table: device id, board name and version, hardware name, the ABIs. */
public final class ProbeEncoder extends Table {
    public static int encodeAbis(FlatBufferBuilder builder, int[] abis) {
        builder.startVector(4, abis.length, 4);
        for (int i = abis.length - 1; i >= 0; i--) {
            builder.addOffset(abis[i]);
        }
        return builder.endVector();
    }

    public static int encodeAbiProbe(FlatBufferBuilder builder, int deviceId, int boardName, short boardVersion, int hardwareName, int abis) {
        builder.startTable(5);
        // The four-byte offsets go in before the two-byte short, largest first. The slot numbers,
        // not this order, fix where a reader finds each field.
        builder.addOffset(4, abis, 0);
        builder.addOffset(3, hardwareName, 0);
        builder.addOffset(1, boardName, 0);
        builder.addOffset(0, deviceId, 0);
        // A board version of 0 equals the default, so it is not written, and readers get 0 back
        // anyway.
        builder.addShort(2, boardVersion, 0);
        return builder.endTable();
    }
}
