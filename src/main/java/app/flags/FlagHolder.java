/*
 * Holds one process-wide AtomicBoolean, set to false when the class loads; checkFlag reads its
 * current value.
 */
package app.flags;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlagHolder {


    public static AtomicBoolean flag;

    static {
        flag = new AtomicBoolean(false);
    }

    public static void checkFlag(FlagListener listener) {
        boolean isEnabled = flag.get();
    }



}
