/*
 * Writes one camera probe table into a FlatBuffers builder and returns its offset. rear and front
 * are offsets of objects already built, so they must be finished before encode opens the table.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/** The camera probe's table: camera count, rear and front resolution, flash (-1 unknown). */
public final class CameraEncoder extends Table {
    public static int encode(FlatBufferBuilder builder, int count, int rear, int front, byte flash) {
        builder.startTable(4);
        builder.addOffset(2, front, 0);
        builder.addOffset(1, rear, 0);
        builder.addInt(0, count, 0);
        builder.addByte(3, flash, 0);
        return builder.endTable();
    }
}
