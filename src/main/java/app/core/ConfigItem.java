/*
 * Immutable key and value pair: both fields are final and set only in the constructor.
 */
package app.core;

/** One cloud value: a key and its value. */
public final class ConfigItem {
    public final String key;
    public final String value;

    public ConfigItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
