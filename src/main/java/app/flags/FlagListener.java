/*
 * An empty marker interface, accepted as the parameter of FlagHolder.checkFlag.
 */
package app.flags;

public interface FlagListener {
}
