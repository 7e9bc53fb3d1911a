/*
 * Fixed push settings; the rebind interval is always 24.
 */
package app.push;

/** Push binding settings. */
public class PushSettings {
    /** A bound token is bound again after this many hours. */
    public static int getBindIntervalHours() {
        return 24;
    }
}
