/*
 * Sends log calls to android.util.Log under one tag. The tag field comes from BaseLogger and is
 * set once in the constructor. Each level method passes a priority to log or logArgs. Both of
 * those check Log.isLoggable for the tag before doing any work. printLog then adds any throwable's
 * stack trace and writes a single entry.
 */
package app.logging;

import android.util.Log;

import app.logging.support.BaseLogger;
import app.logging.support.FormattedMessage;
import app.logging.support.MessageFormatter;

public class AndroidLogger extends BaseLogger {
   public AndroidLogger(String tag) {
      this.tag = tag;
   }

   @Override
   public void debug(String message) {
      // Priorities follow android.util.Log: 3 is DEBUG, and the other methods pass 4, 5 and 6 for
      // INFO, WARN and ERROR.
      this.log(3, message, (Throwable)null);
   }

   @Override
   public void error(String message) {
      this.log(6, message, (Throwable)null);
   }

   @Override
   public void info(String message) {
      this.log(4, message, (Throwable)null);
   }

   @Override
   public void warn(String message) {
      this.log(5, message, (Throwable)null);
   }

   @Override
   public void warn(String format, Object arg) {
      this.logArgs(5, format, arg);
   }

   public final void printLog(int priority, String message, Throwable throwable) {
      String text = message;
      // With no throwable the message is written unchanged; with one, the stack trace follows the
      // message on a new line in the same entry.
      if (throwable != null) {
         StringBuilder builder = new StringBuilder();
         builder.append(message);
         builder.append('\n');
         builder.append(Log.getStackTraceString(throwable));
         text = builder.toString();
      }

      Log.println(priority, this.tag, text);
   }

   @Override
   public void warn(String format, Object arg1, Object arg2) {
      this.logArgs(5, format, arg1, arg2);
   }

   @Override
   public void error(String message, Throwable throwable) {
      this.log(6, message, throwable);
   }

   public final void logArgs(int priority, String format, Object... args) {
      // The check comes before formatting, so a disabled level costs no formatting work.
      if (this.isLoggable(priority)) {
         // The formatted result carries both the message text and an optional throwable, and both
         // go to printLog.
         FormattedMessage formatted = MessageFormatter.format(format, args);
         this.printLog(priority, formatted.getMessage(), formatted.getThrowable());
      }

   }

   public final void log(int priority, String message, Throwable throwable) {
      if (this.isLoggable(priority)) {
         this.printLog(priority, message, throwable);
      }

   }

   public final boolean isLoggable(int priority) {
      // Log.isLoggable decides per tag, so every level check here depends on the tag given to the
      // constructor.
      return Log.isLoggable(this.tag, priority);
   }
}
