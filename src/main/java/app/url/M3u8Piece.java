/*
 * An immutable value: both fields are final and public, and the getters return the same values.
 */
package app.url;

/** One media piece of an m3u8 playlist: its absolute url and its duration in seconds. */
public class M3u8Piece {
    public final String url;
    public final float duration;

    public M3u8Piece(String url, float duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }
}
