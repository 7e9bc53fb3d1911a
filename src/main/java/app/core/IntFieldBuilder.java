package app.core;

public final class IntFieldBuilder extends com.google.flatbuffers.Table {
   /**
    * Builds a table holding one offset field in slot 0 and returns its offset.
    */
   public static int buildOne(com.google.flatbuffers.FlatBufferBuilder builder, int offset) {
      builder.startTable(1);
      builder.addOffset(0, offset, 0);
      return builder.endTable();
   }
}
