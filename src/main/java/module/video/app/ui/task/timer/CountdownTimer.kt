/*
 * Wraps Android's CountDownTimer so that callers get ready-made text instead of milliseconds.
 */
package module.video.app.ui.task.timer

import android.os.CountDownTimer
import java.util.Locale

/** A CountDownTimer that hands each tick's remaining time as "mm:ss" and calls onDone at the end. */
class CountdownTimer(millis: Long, interval: Long, val onTickText: (String) -> Unit, val onDone: () -> Unit) :
    CountDownTimer(millis, interval) {
    override fun onTick(millisUntilFinished: Long) {
        // Seconds are truncated, so 65999 ms gives 65 s and shows "01:05". Past 99 minutes the
        // minute field just widens, so 6000 s shows "100:00".
        val seconds = millisUntilFinished / 1000
        onTickText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60))
    }

    override fun onFinish() = onDone()
}
