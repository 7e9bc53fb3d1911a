/*
 * Builds and reads a six-slot FlatBuffers table: slots 0 to 3 point at float vectors, slot 4 holds
 * a long and slot 5 points at a string. To write it, build the vectors first with
 * createFloatVector or one of its three same-bodied variants, build the string, then pass their
 * offsets to writeStruct. To read it, fromBuffer locates the root table and each getter resolves
 * its slot through the vtable entry at 4 + 2 × slot. An absent slot reads as 0, a length of 0, or
 * null.
 */
package app.records;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FloatVectorTable extends Table {
   public static FloatVectorTable fromBuffer(ByteBuffer buffer) {
      FloatVectorTable table = new FloatVectorTable();
      initFromBuffer(buffer, table);
      return table;
   }

   /**
    * Element index sits index × 4 bytes past the vector's first element, because __vector skips
    * the length prefix, so index 2 reads bytes 8 to 11. The index is not checked here; keep it
    * below getFloatsLength6().
    */
   public float getFloatsAt6(int index) {
      int offset = this.__offset(6);
      return offset != 0 ? this.bb.getFloat(this.__vector(offset) + index * 4) : 0.0F;
   }

   public float getFloatsAt8(int index) {
      int offset = this.__offset(8);
      return offset != 0 ? this.bb.getFloat(this.__vector(offset) + index * 4) : 0.0F;
   }

   public float getFloatsAt10(int index) {
      int offset = this.__offset(10);
      return offset != 0 ? this.bb.getFloat(this.__vector(offset) + index * 4) : 0.0F;
   }

   public long getLong() {
      int offset = this.__offset(12);
      return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0L;
   }

   /**
    * __string follows the stored offset to a length-prefixed UTF-8 string and decodes it. A
    * missing slot gives null, not an empty string.
    */
   public String getName() {
      int offset = this.__offset(14);
      return offset != 0 ? this.__string(offset + this.bb_pos) : null;
   }

   public static FloatVectorTable initFromBuffer(ByteBuffer byteBuffer, FloatVectorTable obj) {
      // Changes the caller's buffer to little-endian, the order FlatBuffers uses for all scalars,
      // before reading the root offset at the current position.
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      int rootOffset = byteBuffer.getInt(byteBuffer.position());
      obj.initAt(rootOffset + byteBuffer.position(), byteBuffer);
      return obj;
   }

   public static void addIntAt5(FlatBufferBuilder builder, int value) {
      builder.addOffset(5, value, 0);
   }

   /**
    * Reads the count from the vector's length prefix. It returns 0 when the slot is absent, so an
    * empty vector and a missing one look the same.
    */
   public int getFloatsLength6() {
      int offset = this.__offset(6);
      return offset != 0 ? this.__vector_len(offset) : 0;
   }

   public int getFloatsLength8() {
      int offset = this.__offset(8);
      return offset != 0 ? this.__vector_len(offset) : 0;
   }

   public int getFloatsLength10() {
      int offset = this.__offset(10);
      return offset != 0 ? this.__vector_len(offset) : 0;
   }

   public static void addIntAt1(FlatBufferBuilder builder, int value) {
      builder.addOffset(1, value, 0);
   }

   public static void addIntAt2(FlatBufferBuilder builder, int value) {
      builder.addOffset(2, value, 0);
   }

   public static void addIntAt3(FlatBufferBuilder builder, int value) {
      builder.addOffset(3, value, 0);
   }

   public FloatVectorTable initAt(int pos, ByteBuffer bb) {
      this.bb_pos = pos;
      this.bb = bb;
      return this;
   }

   public static int createFloatVector(FlatBufferBuilder builder, float[] data) {
      // Vectors must be built before writeStruct calls startTable, because the builder does not
      // allow nesting. The builder writes back to front, so pushing the last element first leaves
      // data[0] at index 0: for {1, 2, 3} the loop adds 3, 2, 1. An empty array still yields a
      // zero-length vector.
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addFloat(data[i]);
      }

      return builder.endVector();
   }

   public static int createFloatVectorAlt(FlatBufferBuilder builder, float[] data) {
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addFloat(data[i]);
      }

      return builder.endVector();
   }

   public static int createFloatVectorAlt2(FlatBufferBuilder builder, float[] data) {
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addFloat(data[i]);
      }

      return builder.endVector();
   }

   public float getFloatAt4(int index) {
      int offset = this.__offset(4);
      return offset != 0 ? this.bb.getFloat(this.__vector(offset) + index * 4) : 0.0F;
   }

   public int getFloatsLength4() {
      int offset = this.__offset(4);
      return offset != 0 ? this.__vector_len(offset) : 0;
   }

   /**
    * The long is added first so that it lands 8-byte aligned without padding after smaller fields;
    * the 4-byte offsets follow.
    */
   public static int writeStruct(FlatBufferBuilder builder, int field0, int field1, int field2, int field3, long field4, int field5) {
      builder.startTable(6);
      addLongAt4(builder, field4);
      addIntAt5(builder, field5);
      addIntAt3(builder, field3);
      addIntAt2(builder, field2);
      addIntAt1(builder, field1);
      addIntAt0(builder, field0);
      return endStruct(builder);
   }

   public static void addIntAt0(FlatBufferBuilder builder, int value) {
      builder.addOffset(0, value, 0);
   }

   public static int createFloatVectorDefault(FlatBufferBuilder builder, float[] data) {
      builder.startVector(4, data.length, 4);

      for(int i = data.length - 1; i >= 0; --i) {
         builder.addFloat(data[i]);
      }

      return builder.endVector();
   }

   public static void addLongAt4(FlatBufferBuilder builder, long value) {
      builder.addLong(4, value, 0L);
   }

   public static int endStruct(FlatBufferBuilder builder) {
      return builder.endTable();
   }
}
