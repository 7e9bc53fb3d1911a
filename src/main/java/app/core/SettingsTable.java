/*
 * Read-only view of a FlatBuffers table with eleven fields, addressed by vtable offset 4 + 2 ×
 * slot: offset 4 is slot 0 and offset 24 is slot 10. Absent strings read as null and absent
 * numbers as 0, so a stored 0 cannot be told from a missing field. The items vector of NameEntry
 * tables sits at offset 22.
 */
package app.core;

import java.nio.ByteBuffer;

public final class SettingsTable extends com.google.flatbuffers.Table {
   /**
    * Must run before any getter: it points bb and bb_pos at the table at position i.
    */
   public final SettingsTable init(int i, ByteBuffer byteBuffer) {
      this.__reset(i, byteBuffer);
      return this;
   }

   public final byte getFlag() {
      int offset = this.__offset(6);
      byte value;
      if (offset != 0) {
         // Read as a signed byte, so the result lies between -128 and 127.
         value = this.bb.get(offset + this.bb_pos);
      } else {
         value = 0;
      }

      return value;
   }

   public final String getLabel() {
      int offset = this.__offset(8);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   public final String getTitle() {
      int offset = this.__offset(10);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   public final int getCount() {
      int offset = this.__offset(12);
      int value;
      if (offset != 0) {
         value = this.bb.getInt(offset + this.bb_pos);
      } else {
         value = 0;
      }

      return value;
   }

   public final String getCode() {
      int offset = this.__offset(14);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   public final String getUrl() {
      int offset = this.__offset(16);
      String value;
      if (offset != 0) {
         value = this.__string(offset + this.bb_pos);
      } else {
         value = null;
      }

      return value;
   }

   public final long getTimestamp() {
      int offset = this.__offset(18);
      long value;
      if (offset != 0) {
         value = this.bb.getLong(offset + this.bb_pos);
      } else {
         value = 0L;
      }

      return value;
   }

   public final int getSize() {
      int offset = this.__offset(20);
      int value;
      if (offset != 0) {
         value = this.bb.getInt(offset + this.bb_pos);
      } else {
         value = 0;
      }

      return value;
   }

   /**
    * Counts the elements of the items vector, which bounds getItem's index.
    */
   public final int getItemsLength() {
      int offset = this.__offset(22);
      int value;
      if (offset != 0) {
         value = this.__vector_len(offset);
      } else {
         value = 0;
      }

      return value;
   }

   public final String getOwner() {
      int offset = this.__offset(24);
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
    * The vector holds 4-byte offsets, so element index starts at vector start + index × 4 (index 2
    * at +8), and __indirect follows that offset to the NameEntry table. The index is not checked
    * against getItemsLength, and each call allocates a new NameEntry.
    */
   public final NameEntry getItem(int index) {
      NameEntry entry = new NameEntry();
      int offset = this.__offset(22);
      NameEntry result;
      if (offset != 0) {
         result = entry.init(this.__indirect(this.__vector(offset) + index * 4), this.bb);
      } else {
         result = null;
      }

      return result;
   }
}
