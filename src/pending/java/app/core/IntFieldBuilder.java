package app.core;

public final class IntFieldBuilder extends m.k.c.b {
   /**
    * Builds a table holding one int field in slot 0 and returns its offset.
    */
   public static int buildOne(m.k.c.a builder, int value) {
      builder.g(1);
      builder.b(0, value, 0);
      return builder.b();
   }
}
