/*
 * Read-only view of a FlatBuffers table with an identifier string in slot 0 and, in slot 1, a
 * vector of VersionEntry tables. getCount returns the vector's length, which bounds getVersion's
 * index.
 */
package app.core;

import java.nio.ByteBuffer;

public final class VersionGroup extends com.google.flatbuffers.Table {
   public final VersionGroup init(int i, ByteBuffer byteBuffer) {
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

   public final int getCount() {
      int offset = this.__offset(6);
      int value;
      if (offset != 0) {
         value = this.__vector_len(offset);
      } else {
         value = 0;
      }

      return value;
   }

   /**
    * Each element is a 4-byte offset, so index 3 is read at vector start + 12 before __indirect
    * follows it. A missing vector gives null, and each call creates a new VersionEntry.
    */
   public final VersionEntry getVersion(int index) {
      VersionEntry entry = new VersionEntry();
      int offset = this.__offset(6);
      VersionEntry result;
      if (offset != 0) {
         result = entry.init(this.__indirect(this.__vector(offset) + index * 4), this.bb);
      } else {
         result = null;
      }

      return result;
   }
}
