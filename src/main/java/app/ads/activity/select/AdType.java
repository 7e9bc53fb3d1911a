/*
 * Ad kinds that select a picker; each carries an upper-case label, while toString returns the
 * constant name.
 */
package app.ads.activity.select;

public enum AdType {
    TYPE_NATIVE("NATIVE"),
    TYPE_INTERSTITIAL("INTERSTITIAL"),
    TYPE_SPLASH("SPLASH");

    public String label;

    AdType(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
