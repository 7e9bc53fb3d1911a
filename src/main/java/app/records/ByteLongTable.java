/*
 * Builds and reads a three-slot FlatBuffers table holding a byte in slot 0, a long in slot 1 and a
 * byte in slot 2. writeStruct writes it through a FlatBufferBuilder, and fromBuffer finds the root
 * table in a finished buffer. Each getter reads its slot through the vtable entry at 4 + 2 × slot,
 * so getByte reads slot 0, getLong slot 1 and getByte8 slot 2. An absent slot reads as 0, and so
 * does a zero value, because the add methods skip any value equal to their default.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteLongTable extends Table {
   public static ByteLongTable fromBuffer(ByteBuffer buffer) {
      ByteLongTable table = new ByteLongTable();
      initFromBuffer(buffer, table);
      return table;
   }

   public long getLong() {
      int offset = this.__offset(6);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public byte getByte8() {
      int offset = this.__offset(8);
      return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
   }

   public static ByteLongTable initFromBuffer(ByteBuffer byteBuffer, ByteLongTable obj) {
      // Sets little-endian order on the caller's buffer itself, since FlatBuffers stores scalars
      // that way, and then adds the root offset found at the current position to that position: a
      // stored 12 at position 0 puts the table at byte 12.
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      int rootOffset = byteBuffer.getInt(byteBuffer.position());
      obj.initAt(rootOffset + byteBuffer.position(), byteBuffer);
      return obj;
   }

   public static void addByteAt2(FlatBufferBuilder builder, byte value) {
      builder.addByte(2, value, 0);
   }

   public ByteLongTable initAt(int pos, ByteBuffer bb) {
      this.bb_pos = pos;
      this.bb = bb;
      return this;
   }

   public byte getByte() {
      int offset = this.__offset(4);
      return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
   }

   public static int writeStruct(FlatBufferBuilder builder, byte field0, long field1, byte field2) {
      builder.startTable(3);
      addLongAt1(builder, field1);
      addByteAt2(builder, field2);
      addByteAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addByteAt0(FlatBufferBuilder builder, byte value) {
      builder.addByte(0, value, 0);
   }

   public static void addLongAt1(FlatBufferBuilder builder, long value) {
      builder.addLong(1, value, 0L);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
