package ads.mediation.wrapper;

/**
 * Mutable holder for one public type string, read back through getType.
 */
public class AdTypeInfo {
    public String type;

    public String getType() {
        return type;
    }
}
