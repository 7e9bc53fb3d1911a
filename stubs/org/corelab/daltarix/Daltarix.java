package org.corelab.daltarix;

import android.content.Context;

/**
 * Stand-in for the Daltarix SDK (org.corelab.daltarix), which no registry serves. App starts it
 * with a.a(context); a.a() tells whether it was started.
 */
public final class Daltarix {
    public static final Daltarix a = new Daltarix();

    private Context context;

    public void a(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean a() {
        return context != null;
    }
}
