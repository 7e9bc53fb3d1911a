package app.core;

public final class IntFieldBuilder extends com.google.flatbuffers.Table {
   /**
    * Builds a table holding one int field in slot 0 and returns its offset.
    */
   public static int buildOne(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
      builder.startTable(1);
      builder.addOffset(0, value, 0);
      return builder.endTable();
   }
}
