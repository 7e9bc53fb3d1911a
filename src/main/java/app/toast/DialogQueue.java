/*
 * enqueue shows a dialog at once only when no other dialog is showing.
 */
package app.toast;

import android.app.Dialog;

import java.util.ArrayDeque;

/** Shows dialogs one at a time, in the order they are queued: the next shows when the one before is dismissed. */
public final class DialogQueue {
    private static final ArrayDeque<Dialog> queue = new ArrayDeque<>();
    private static Dialog showing;

    public static void enqueue(Dialog dialog) {
        queue.add(dialog);
        if (showing == null) {
            showNext();
        }
    }

    private static void showNext() {
        // poll returns null on an empty queue, which clears showing so the next enqueue shows its
        // dialog at once.
        showing = queue.poll();
        if (showing != null) {
            // Replaces any dismiss listener the dialog had; CoinDialog keeps its own listener and
            // runs this one after it.
            showing.setOnDismissListener(d -> showNext());
            showing.show();
        }
    }
}
