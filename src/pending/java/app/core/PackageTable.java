/*
 * Root table of a FlatBuffers buffer. parse locates the table, and the getters read its seven
 * fields at vtable offsets 4 to 16, returning null or 0 when a field is absent. Offset 10 holds a
 * vector of PackageEntry tables and offset 16 a vector of VersionGroup tables; each is read by
 * index, with its length getter as the bound.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PackageTable extends com.google.flatbuffers.Table {
   /**
    * Sets the buffer to little-endian, the FlatBuffers byte order, which also changes the order of
    * the caller's buffer. The int at the current position is the root table's offset from that
    * position: 12 at position 0 gives bb_pos 12.
    */
   public static PackageTable parse(ByteBuffer bb) {
      PackageTable instance = new PackageTable();
      bb.order(ByteOrder.LITTLE_ENDIAN);
      instance.bb_pos = bb.getInt(bb.position()) + bb.position();
      instance.bb = bb;
      return instance;
   }

   public final String getIdentifier() {
      int offset = __offset(4);
      return (offset != 0) ? __string(offset + bb_pos) : null;
   }

   public final short getKind() {
      int offset = __offset(6);
      return (offset != 0) ? bb.getShort(offset + bb_pos) : 0;
   }

   public final short getPriority() {
      int offset = __offset(8);
      return (offset != 0) ? bb.getShort(offset + bb_pos) : 0;
   }

   /**
    * Length of the vector at offset 10, the vector that getEntry reads.
    */
   public final int getNamesLength() {
      int offset = __offset(10);
      return (offset != 0) ? __vector_len(offset) : 0;
   }

   public final PackageEntry getEntry(int index) {
      PackageEntry e = new PackageEntry();
      int offset = __offset(10);
      return (offset != 0) ? e.init(__indirect(__vector(offset) + index * 4), bb) : null;
   }

   public final int getScore() {
      int offset = __offset(12);
      return (offset != 0) ? bb.getInt(offset + bb_pos) : 0;
   }

   public final long getStamp() {
      int offset = __offset(14);
      return (offset != 0) ? bb.getLong(offset + bb_pos) : 0L;
   }

   public final int getGroupsLength() {
      int offset = __offset(16);
      return (offset != 0) ? __vector_len(offset) : 0;
   }

   public final VersionGroup getGroup(int index) {
      VersionGroup e = new VersionGroup();
      int offset = __offset(16);
      return (offset != 0) ? e.init(__indirect(__vector(offset) + index * 4), bb) : null;
   }
}
