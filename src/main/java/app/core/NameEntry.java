/*
 * Reads a two-field FlatBuffers table: vtable offset 4 is slot 0, the identifier string, and
 * offset 6 is slot 1, the name string; either getter returns null when its field is absent. init
 * must position the view before any getter runs.
 */
package app.core;

import java.nio.ByteBuffer;

public final class NameEntry extends com.google.flatbuffers.Table {
   public final NameEntry init(int i, ByteBuffer byteBuffer) {
      this.__reset(i, byteBuffer);
      return this;
   }

   public final String getName() {
      int offset = this.__offset(6);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   public final String getIdentifier() {
      int offset = this.__offset(4);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   /**
    * Both arguments are offsets of strings built earlier. Adding slot 1 before slot 0 does not
    * change which slot each value lands in.
    */
   public static int buildName(com.google.flatbuffers.FlatBufferBuilder builder, int id, int nm) {
      builder.startTable(2);
      builder.addOffset(1, nm, 0);
      builder.addOffset(0, id, 0);
      return builder.endTable();
   }
}
