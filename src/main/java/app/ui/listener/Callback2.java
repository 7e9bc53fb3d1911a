/*
 * Callback for page changes, cancellation and resume/pause state, each reported with the current
 * position and view.
 */
package app.ui.listener;

import android.view.View;

public interface Callback2   {

    void onPageChanged(int curPos, boolean forward, View view);

    void onCancel();

    void onStateChanged(boolean resume, int curPos, View view);
}
