/*
 * Subclasses implement onViewClicked; onClick is final, so the time check cannot be skipped. Each
 * listener instance keeps its own last-click time.
 */
package sdk.guide.core.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through and drops the ones that follow within half a
 * second, so a double tap does not run an action twice.
 */
public abstract class ClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Measured from the last accepted click, on a clock that ignores wall-time changes: clicks
        // at 1000, 1300 and 1600 ms run, drop and run, since 300 < 500 and 600 ≥ 500. The start
        // value of -500 lets the first click through.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
