/*
 * Builds the display probe table in two steps. createShortVector first writes the shorts and
 * returns their offset, and encode then stores that offset in slot 1 beside the refresh rate in
 * slot 0.
 */
package app.records;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/** The display probe's table: refresh rate and a vector of shorts. */
public final class DisplayEncoder extends Table {
    public static int encode(FlatBufferBuilder builder, float refreshRate, int shorts) {
        builder.startTable(2);
        builder.addOffset(1, shorts, 0);
        builder.addFloat(0, refreshRate, 0);
        return builder.endTable();
    }

    public static int createShortVector(FlatBufferBuilder builder, short[] data) {
        builder.startVector(2, data.length, 2);
        // FlatBuffers builds vectors back to front, so adding from the last element keeps the
        // order: {4, 5, 6} reads back as 4, 5, 6.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addShort(data[i]);
        }
        return builder.endVector();
    }
}
