/*
 * Reads a setting through AppContext.queryString and parses it as a long, returning the default
 * when the text is not a valid long.
 */
package app.news;

import app.core.AppContext;

public class LongConfig {
   public static long getLong(String key, long defaultValue) {
      try {
         long value = Long.parseLong(AppContext.queryString(key, String.valueOf(defaultValue)));
         return value;
      } catch (NumberFormatException e) {
         return defaultValue;
      }
   }
}
