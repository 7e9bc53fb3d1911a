/*
 * Holds one static LoggerManager whose constructor creates a CachingLoggerFactory, so all callers
 * of getInstance() share that factory's logger cache.
 */
package app.logging;

import app.logging.LoggerFactory;

public class LoggerManager {
   public static final String className;
   public static final LoggerManager INSTANCE = new LoggerManager();
   public static String version;
   public final LoggerFactory loggerFactory;

   static {
      // getClassName reports the factory's class name, not this class's name.
      className = CachingLoggerFactory.class.getName();
      version = "1.6.99";
   }

   public static LoggerManager getInstance() {
      return INSTANCE;
   }

   public LoggerManager() {
      this.loggerFactory = new CachingLoggerFactory();
   }

   public LoggerFactory getLoggerFactory() {
      return this.loggerFactory;
   }

   public String getClassName() {
      return className;
   }
}
