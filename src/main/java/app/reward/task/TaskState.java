/*
 * Models a task's completion status as a server-side integer code paired with a text key. For each
 * state, it gives the button background, the text colour and whether tapping should do anything.
 * fromCode turns a raw code into a constant through the byCode table, which is filled when the
 * class loads.
 */
package app.reward.task;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.norvolix.core.ui.R;

public enum TaskState {
    /**
     * 未完成
     */
    unCompleted("go_finish", 0) {
        @Override
        public int getBackgroundRes() {
            return R.drawable.ares_task_bg_coin_red;
        }

        @Override
        public int getTextColor() {
            return R.color.ares_color_white;
        }

        @Override
        public boolean isActionable() {
            return true;
        }
    },

    /**
     * 已完成
     */
    Completed("already_receive", 1) {
        @Override
        public int getBackgroundRes() {
            return R.drawable.ares_task_bg_complete;
        }

        @Override
        public int getTextColor() {
            return R.color.color_656972;
        }

        @Override
        public boolean isActionable() {
            return false;
        }
    },

    /**
     * 已达成，未领取
     */
    unReceived("go_receive_award", 2) {
        @Override
        public int getBackgroundRes() {
            return R.drawable.ares_task_bg_coin_zk_complete;
        }

        @Override
        public int getTextColor() {
            return R.color.ares_color_white;
        }

        @Override
        public boolean isActionable() {
            return true;
        }
    };

    public static final SparseArray<TaskState> byCode = new SparseArray<>();

    static {
        for (TaskState state : values()) {
            byCode.put(state.code , state);
        }
    }

    public static TaskState fromCode(int code) {
        // Unknown codes, such as 5 or -1, fall back to unCompleted instead of returning null.
        return byCode.get(code, unCompleted);
    }

    /**
     * This text key is also what toString returns.
     */
    public final String description;
    public final int code;

    TaskState(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public abstract int getBackgroundRes();
    public abstract int getTextColor();
    public abstract boolean isActionable();

    @NonNull
    @Override
    public String toString() {
        return description;
    }
}
