/*
 * Holds one process-wide list of splash handles behind a static field and its lock; register
 * appends, and closeAll closes each handle in registration order and then empties the list.
 */
package app.splash2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SplashRegistry {
    public static final ArrayList<SplashHandle> handles = new ArrayList<>();
    public static final SplashRegistry INSTANCE = new SplashRegistry();

    public final void register(SplashHandle splash) {
        Intrinsics.checkNotNullParameter(splash, "splash");
        synchronized (handles) {
            handles.add(splash);
        }
    }

    public final void closeAll() {
        synchronized (handles) {
            Iterator it = handles.iterator();
            while (it.hasNext()) {
                SplashHandle handle = (SplashHandle) it.next();
                // A close that throws stops the loop before clear runs, leaving all handles
                // registered.
                handle.close();
            }
            handles.clear();
        }
    }
}
