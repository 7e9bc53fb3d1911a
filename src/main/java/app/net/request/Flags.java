/*
 * Bit set held in a mutable long. addFlag sets bits and can be chained, and hasFlag tests that all
 * bits of a value are set.
 */
package app.net.request;

public class Flags {

    public long bits;

    /**
     * This is a shared instance and addFlag changes it in place, so calling addFlag on EMPTY
     * changes it for every user.
     */
    public static final Flags EMPTY = Flags.empty();

    public Flags(long bits) {
        this.bits = bits;
    }

    public static Flags empty() {
        return Flags.zero();
    }

    public static Flags zero() {
        return new Flags(0);
    }

    public Flags addFlag(int flag) {
        bits |= flag;
        return this;
    }

    /**
     * True only if every bit of flag is set. With bits 0b101, flag 0b100 passes and 0b110 fails.
     */
    public boolean hasFlag(int flag) {
        return (bits & flag) == flag;
    }
}
