/*
 * Provides one process-wide Logger chosen by reflection: the class named by the logger system
 * property, else a default class, else a ConsoleLogger when loading or instantiating fails.
 * getLogger creates it lazily and hands the same instance to every caller.
 */
package app.log;

import app.log.impl.ConsoleLogger;
import app.log.impl.LoggerDefaults;

import java.security.AccessControlException;

public abstract class Logger {

    public static Logger sLogger;
    public static synchronized void initLogger()
    {
        // Later calls keep the first logger; because the method is synchronized, concurrent first
        // calls create only one.
        if (sLogger != null)
        {
            return;
        }
        String loggerName = LoggerDefaults.DEFAULT_LOGGER_CLASS;

        try
        {
            // The property overrides the default; loggerName is kept for the fallback warning
            // message.
            loggerName = System.getProperty("logger");

            if (loggerName != null)
            {
                Class logCls = Class.forName(loggerName);
                sLogger = (Logger) logCls.newInstance();
            }
            else
            {
                loggerName = LoggerDefaults.DEFAULT_LOGGER_CLASS;
                Class logCls = Class.forName(loggerName);
                sLogger = (Logger) logCls.newInstance();
            }
        }
        catch (IllegalAccessException | InstantiationException
                | AccessControlException | ClassNotFoundException e)
        {
            // Reflection or permission failures fall back to console output and report which class
            // name failed.
            sLogger = new ConsoleLogger();
            sLogger.warn("Could not instantiate logger " + loggerName + " using default");
        }
    }

    public static final Logger getLogger(Class c) {

        if(sLogger == null)
            initLogger();

        Logger logger = sLogger;
        // Every caller receives the shared sLogger itself; forClass is called on it, but its
        // return value is not used.
        logger.forClass(c);
        return logger;
    }

    public abstract Logger forClass(Class c);

    public abstract void error(Object message);
    public abstract void errorWithCause(Object message, Throwable cause);

    public void setQuiet(boolean isQuiet){}

    public abstract void warn(Object message);

}
