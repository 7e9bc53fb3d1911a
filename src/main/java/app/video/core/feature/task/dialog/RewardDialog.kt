/*
 * Adapts the chest box's reward to the shared reward dialog: show opens it with the coin count
 * parsed from name and, when it closes, calls whatever onDismiss holds at that time.
 */
package app.video.core.feature.task.dialog

import android.content.Context

/** The chest box's reward popup: the coins (name) in a reward CoinDialog; onDismiss runs when it closes. */
class RewardDialog(val name: String, val type: Int, val context: Context) {
    var onDismiss: (() -> Unit)? = null

    /**
     * A name that isn't a whole number, such as "12a", shows 0 coins. onDismiss is read when the
     * dialog closes, so it may be set after show.
     */
    fun show() = reward.dialog.RewardDialog.show(context, name.toIntOrNull() ?: 0)
        .setOnDismissListener { onDismiss?.invoke() }
}
