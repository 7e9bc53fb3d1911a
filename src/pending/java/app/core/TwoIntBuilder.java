package app.core;

/**
 * Builds a two-field table: second into slot 1, first into slot 0, then returns the finished table
 * offset.
 */
public final class TwoIntBuilder extends m.k.c.b {
   public static int buildEntry(m.k.c.a builder, int first, int second) {
      builder.g(2);
      builder.b(1, second, 0);
      builder.b(0, first, 0);
      return builder.b();
   }
}
