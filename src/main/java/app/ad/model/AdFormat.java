/*
 * Lists ad formats, each with a numeric code (-1 for unknown, 0 to 5 for the rest) and a label.
 * toString returns the constant name, not the label.
 */
package app.ad.model;

public enum AdFormat {
    TYPE_UNKNOW(-1, "UNKNOW"),
    TYPE_NATIVE(0,"NATIVE"),
    TYPE_INTERSTITIAL(1, "INTERSTITIAL"),
    TYPE_BANNER_300X250(2, "BANNER_300X250"),
    TYPE_BANNER_320X50(3, "BANNER_320X50"),
    TYPE_SPLASH(4, "SPLASH"),
    TYPE_REWARD(5, "REWARD");
     
    public int code;
    public String label;

    AdFormat(int code, String name) {
        this.code = code;
        this.label = name;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

}
