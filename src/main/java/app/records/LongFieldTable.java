/*
 * Builds and reads an eight-slot FlatBuffers table holding seven longs in slots 0 to 6 and a
 * string reference in slot 7. writeStruct takes the string's offset, which must be created in the
 * builder beforehand, and adds the longs before it. fromBuffer locates the root table, and each
 * getter reads its slot through the vtable. A getter's suffix is its vtable offset, 4 + 2 × slot,
 * so getLongAt4 reads slot 0 and getName, at 18, reads slot 7.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LongFieldTable extends Table {
   public static LongFieldTable fromBuffer(ByteBuffer buffer) {
      LongFieldTable table = new LongFieldTable();
      initFromBuffer(buffer, table);
      return table;
   }

   public long getLongAt6() {
      int offset = this.__offset(6);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public long getLongAt8() {
      int offset = this.__offset(8);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public long getLongAt10() {
      int offset = this.__offset(10);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public long getLongAt12() {
      int offset = this.__offset(12);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public long getLongAt14() {
      int offset = this.__offset(14);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public long getLongAt16() {
      int offset = this.__offset(16);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   public String getName() {
      // Slot 7 gives null when absent; otherwise it gives the string decoded from the offset
      // stored there.
      int offset = this.__offset(18);
      return offset != 0 ? this.__string(offset + this.bb_pos) : null;
   }

   public static LongFieldTable initFromBuffer(ByteBuffer byteBuffer, LongFieldTable obj) {
      // Sets little-endian order on the caller's buffer and reads the root offset at its position:
      // position 8 with a stored 16 puts the table at byte 24.
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      int rootOffset = byteBuffer.getInt(byteBuffer.position());
      obj.initAt(rootOffset + byteBuffer.position(), byteBuffer);
      return obj;
   }

   public static void addLongAt1(FlatBufferBuilder builder, long value) {
      builder.addLong(1, value, 0L);
   }

   public static void addLongAt2(FlatBufferBuilder builder, long value) {
      builder.addLong(2, value, 0L);
   }

   public static void addLongAt3(FlatBufferBuilder builder, long value) {
      builder.addLong(3, value, 0L);
   }

   public static void addLongAt4(FlatBufferBuilder builder, long value) {
      builder.addLong(4, value, 0L);
   }

   public static void addLongAt5(FlatBufferBuilder builder, long value) {
      builder.addLong(5, value, 0L);
   }

   public static void addLongAt6(FlatBufferBuilder builder, long value) {
      builder.addLong(6, value, 0L);
   }

   public LongFieldTable initAt(int pos, ByteBuffer bb) {
      this.bb_pos = pos;
      this.bb = bb;
      return this;
   }

   /**
    * Slot 0. A long written as 0 is not stored, so it reads back as 0 through the absent-slot
    * branch.
    */
   public long getLongAt4() {
      int offset = this.__offset(4);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   /**
    * The seven longs go first so that each lands 8-byte aligned with no padding between them; the
    * 4-byte offset follows.
    */
   public static int writeStruct(FlatBufferBuilder builder, long field0, long field1, long field2, long field3, long field4, long field5, long field6, int field7) {
      builder.startTable(8);
      addLongAt6(builder, field6);
      addLongAt5(builder, field5);
      addLongAt4(builder, field4);
      addLongAt3(builder, field3);
      addLongAt2(builder, field2);
      addLongAt1(builder, field1);
      addLongAt0(builder, field0);
      addIntAt7(builder, field7);
      return endStruct(builder);
   }

   public static void addLongAt0(FlatBufferBuilder builder, long value) {
      builder.addLong(0, value, 0L);
   }

   public static void addIntAt7(FlatBufferBuilder builder, int value) {
      builder.addOffset(7, value, 0);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
