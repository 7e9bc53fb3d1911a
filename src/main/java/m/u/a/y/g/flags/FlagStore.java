/*
 * Holds one static flag behind a singleton; isEnabled reads that field, which starts false.
 */
package m.u.a.y.g.flags;

/**
 * 标志
 *
 */
public final class FlagStore {

    public static boolean enabled;

    public static final FlagStore INSTANCE = new FlagStore();

    public final boolean isEnabled() {
        return enabled;
    }
}
