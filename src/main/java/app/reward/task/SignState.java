/*
 * Maps each position of a seven-slot sign-in strip to a display state that supplies a label, an
 * icon and two flags: whether the slot can still be signed and whether its reward can be doubled.
 * stateOf derives the state for one slot from a TaskBto's active-day count and today's flags, and
 * callers then read getLabel, getIconRes, canDouble and isSignable from that constant. byIndex is
 * filled once, when the class loads, so a state can be looked up by ordinal position.
 */
package app.reward.task;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.withdraw.task.bean.TaskBto;

import com.norvolix.core.ui.R;

public enum SignState {
    NOT_SIGN("签到") {
        @Override
        public int getIconRes(int index) {
            // Slots at index 2 and 6 (the third and seventh) show a treasure chest; every other
            // unsigned slot shows the plain unchecked icon.
            return (index == 2 || index == 6) ?
                    R.drawable.ares_treasure_chest : R.drawable.ares_new_checkint_uncheckin;
        }

        @Override
        public boolean canDouble() {
            return false;
        }

        @Override
        public boolean isSignable() {
            return true;
        }
    },
    SIGNED_NOT_DOUBLE("已签") {
        @Override
        public int getIconRes(int index) {
            return R.drawable.ares_notify_download_complete;
        }

        @Override
        public boolean canDouble() {
            return false;
        }

        @Override
        public boolean isSignable() {
            return false;
        }
    },
    SIGNED_DOUBLE("可翻倍") {
        @Override
        public int getIconRes(int index) {
            // A doubleable slot keeps the chest at indices 2 and 6, but its other slots show the
            // completed icon, as SIGNED_NOT_DOUBLE does.
            return (index == 2 || index == 6) ?
                    R.drawable.ares_treasure_chest : R.drawable.ares_notify_download_complete;
        }

        @Override
        public boolean canDouble() {
            return true;
        }

        @Override
        public boolean isSignable() {
            return false;
        }
    },
    SIGN_NOT_ARRIVED("天") {
        @SuppressLint("DefaultLocale")
        @Override
        public String getLabel(int index) {
            // Day numbers are one-based, so index 0 yields "1" followed by this constant's label,
            // and index 4 yields "5" followed by the label.
            return String.format("%d%s", index + 1, toString());
        }
        @Override
        public int getIconRes(int index) {
            return (index == 2 || index == 6) ?
                    R.drawable.ares_treasure_chest : R.drawable.ares_new_checkint_uncheckin;
        }

        @Override
        public boolean canDouble() {
            return false;
        }

        @Override
        public boolean isSignable() {
            return true;
        }
    };

    public static final SparseArray<SignState> byIndex = new SparseArray<>();
    static {
        // Keys are ordinal positions: 0 is NOT_SIGN, 1 SIGNED_NOT_DOUBLE, 2 SIGNED_DOUBLE and 3
        // SIGN_NOT_ARRIVED. Reordering the constants changes every lookup.
        for (int i = 0; i < values().length; i++) byIndex.put(i, values()[i]);
    }
    public String label;

    public abstract int getIconRes(int index);

    public abstract boolean canDouble();

    public abstract boolean isSignable();

    /**
     * Every constant except SIGN_NOT_ARRIVED returns its fixed label and ignores index.
     */
    public String getLabel(int index) {
        return label;
    }

    @NonNull
    @Override
    public String toString() {
        return label;
    }

    SignState(String label) {
        this.label = label;
    }

    public static SignState stateOf(TaskBto task, int index) {
        // A count of zero or less marks every slot not arrived. Any index at or past the count is
        // also not arrived, so with 3 active days, indices 3 to 6 get SIGN_NOT_ARRIVED.
        if (task.getActiveDays() <= 0 || index >= task.getActiveDays()) return SIGN_NOT_ARRIVED;

        // Only the last active slot reflects today: with 3 active days and index 2, it is NOT_SIGN
        // if today is inactive, SIGNED_DOUBLE if today is active with double rewards, and
        // SIGNED_NOT_DOUBLE otherwise. Indices 0 and 1 are always SIGNED_NOT_DOUBLE.
        if (index == task.getActiveDays() - 1) {
            if (!task.isTodayActive()) return NOT_SIGN;
            else if (!task.hasDoubleRewards()) return SIGNED_NOT_DOUBLE;
            else return SIGNED_DOUBLE;
        } else {
            return SIGNED_NOT_DOUBLE;
        }
    }

}
