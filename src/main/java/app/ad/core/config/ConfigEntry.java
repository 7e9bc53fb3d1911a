package app.ad.core.config;

/**
 * Typed raw value; the meaning of type is left to its readers.
 */
public class ConfigEntry {
    public int type;
    public String value;
}
