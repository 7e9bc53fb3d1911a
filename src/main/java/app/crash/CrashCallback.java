/*
 * Base for crash hooks: onInit does nothing, onException answers CONTINUE unless overridden, and
 * subclasses must implement handleCrash.
 */
package app.crash;

public abstract class CrashCallback {

    public void onInit() {
    }

    public ExceptionAction onException(Thread thread, Throwable throwable) {
        return ExceptionAction.CONTINUE;
    }

    abstract public void handleCrash(CrashReport report, Thread thread, Throwable throwable);

    public enum ExceptionAction {
        EXIT, SKIP, CONTINUE
    }

}
