/*
 * Read-only view of a FlatBuffers table: slot 0, at vtable offset 4, is an identifier string and
 * slot 1, at offset 6, a 4-byte int. An absent identifier reads as null and an absent value as 0;
 * init must run before either getter.
 */
package app.core;

import java.nio.ByteBuffer;

public final class VersionEntry extends com.google.flatbuffers.Table {
   public final VersionEntry init(int i, ByteBuffer byteBuffer) {
      this.__reset(i, byteBuffer);
      return this;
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

   public final int getValue() {
      int offset = this.__offset(6);
      int value;
      if (offset != 0) {
         value = this.bb.getInt(offset + this.bb_pos);
      } else {
         value = 0;
      }

      return value;
   }
}
