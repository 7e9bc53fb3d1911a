/*
 * Holds one slot of a check-in sequence: its day number and a CheckInState. The int constructor
 * starts the state at uncheckIn, while the no-argument constructor leaves day at 0 and state null.
 */
package app.reward.task;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class CheckInRecord implements Serializable {

    public enum CheckInState {
        uncheckIn,
        checkIn,
        todayUnCheckIn,
        todayCheckIn,
        redEnvelope,
        redEnvelope_todayUnCheckIn,
        withdraw,
        todayWithdraw;
    }

    public CheckInRecord(int day) {
        this.day = day;
        state = CheckInState.uncheckIn;
    }

    public CheckInRecord() {
    }

    public int day;
    public CheckInState state;

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof CheckInRecord) {
            CheckInRecord temp = (CheckInRecord) obj;
            // Records compare equal on day alone, so two records for the same day match whatever
            // their states; any other object, null included, falls back to identity comparison.
            return temp.day == day;
        }
        return super.equals(obj);
    }
}
