/*
 * Hands out one AndroidLogger per tag. The tag is built from the requested name, which is
 * shortened to at most 23 characters. Short names pass through unchanged. Longer names first have
 * their package segments abbreviated. If that still does not fit, trimTag keeps only the last
 * segment or the tail of the name. Loggers are cached in a concurrent map, so repeated and
 * concurrent requests for the same tag share one instance.
 */
package app.logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.logging.Logger;
import app.logging.LoggerFactory;

public class CachingLoggerFactory implements LoggerFactory {
   public final ConcurrentMap<String, Logger> loggers = new ConcurrentHashMap<>();

   public static String trimTag(String name) {
      int length = name.length();
      // 46 is the '.' character, so start points at the final dot.
      int start = name.lastIndexOf(46);
      if (start != -1) {
         ++start;
         // For example, "com.example.app.ui.MainActivity" gives "MainActivity", which is 12
         // characters and fits.
         if (length - start <= 23) {
            return name.substring(start);
         }
      }

      // The fallback keeps the last 22 characters behind a '*', making 23 in total. It needs a
      // name of at least 22 characters, and abbreviateTag calls it only for names longer than 23.
      return "*" + name.substring(length - 23 + 1);
   }

   public static String abbreviateTag(String name) {
      if (name == null) {
         return "null";
      } else {
         int length = name.length();
         if (length <= 23) {
            return name;
         } else {
            // Shortens each dot-separated segment to its first character, marked with '*' when cut
            StringBuilder builder = new StringBuilder(26);
            int builderLength = 0;
            int dotIndex;
            int start;
            for(start = 0; (dotIndex = name.indexOf(46, start)) != -1; start = dotIndex + 1) {
               builder.append(name.charAt(start));
               // A one-character segment is copied whole without a '*', since nothing was cut.
               if (dotIndex - start > 1) {
                  builder.append('*');
               }

               builder.append('.');
               builderLength = builder.length();
               if (builderLength > 23) {
                  return trimTag(name);
               }
            }

            // builderLength stays 0 when the name has no dot. For example,
            // "com.example.MainActivity" becomes "c*.e*." plus "MainActivity", which is 18
            // characters. The longer "com.example.app.ui.MainActivity" would need 24 and falls
            // back to trimTag.
            if (builderLength != 0 && builderLength + (length - start) <= 23) {
               builder.append(name, start, length);
               return builder.toString();
            } else {
               return trimTag(name);
            }
         }
      }
   }

   @Override
   public Logger getLogger(String name) {
      // The cache is keyed by the shortened tag, so different names that shorten to the same tag
      // share one logger.
      name = abbreviateTag(name);
      Logger logger = this.loggers.get(name);
      Logger result = logger;
      if (logger == null) {
         result = new AndroidLogger(name);
         // If another thread stored a logger between get and putIfAbsent, that stored one is
         // returned, keeping a single instance per tag.
         logger = this.loggers.putIfAbsent(name, result);
         if (logger != null) {
            result = logger;
         }
      }

      return result;
   }
}
