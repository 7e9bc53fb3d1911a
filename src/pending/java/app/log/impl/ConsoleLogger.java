/*
 * Writes log messages to standard error with an Error or Warning prefix, and is the fallback
 * Logger when the configured class cannot be created.
 */
package app.log.impl;

import app.log.Logger;

public class ConsoleLogger extends Logger {

    /**
     * When set, warn and errorWithCause print nothing, while error always prints.
     */
    public boolean quiet = false;

    @Override
    public void error(Object message) {
        System.err.print("Error: ");
        System.err.println(message);
    }

    @Override
    public void warn(Object message) {

        if(quiet)
            return;

        System.err.print("Warning:  ");
        System.err.println(message);
    }

    @Override
    public void errorWithCause(Object message, Throwable cause) {

        if (quiet)
            return;

        System.err.print("Warning:  ");
        System.err.println(message);
        // cause must not be null, because its stack trace is printed right after the message.
        cause.printStackTrace();
    }

    @Override
    public void setQuiet(boolean isQuiet) {
        this.quiet = isQuiet;
    }

    @Override
    public Logger forClass(Class c) {
        // Returns itself and keeps no per-class state.
        return this;
    }

}
