/*
 * Each constant implements show, so a caller can hold a state and call it without branching. The
 * two sign-in states open a RewardDialog and signal completion when it is dismissed.
 */
package reward.dialog;

import android.content.Context;

import app.withdraw.task.bean.TaskBto;

/** The popup the task centre shows with the next withdraw-info update: none, or the sign-in's (doubled) reward. */
public enum PopupState {
    NOT_SHOW {
        // Opens nothing and never calls the listener.
        @Override
        public void show(Context context, TaskBto taskBto, int value, RewardCompleteListener listener) {
        }
    },
    SHOW_SIGN_SUCCESS {
        @Override
        public void show(Context context, TaskBto taskBto, int value, RewardCompleteListener listener) {
            // The listener is tied to dismissal, so any way of closing the dialog counts as
            // completion.
            RewardDialog.show(context, value).setOnDismissListener(d -> listener.onComplete());
        }
    },
    SHOW_SIGN_DOUBLE_SUCCESS {
        @Override
        public void show(Context context, TaskBto taskBto, int value, RewardCompleteListener listener) {
            RewardDialog.showDoubleReward(context, value).setOnDismissListener(d -> listener.onComplete());
        }
    };

    /** Shows the popup for the coins value; the listener hears when it closes. */
    public abstract void show(Context context, TaskBto taskBto, int value, RewardCompleteListener listener);

    public interface RewardCompleteListener {
        void onComplete();
    }
}
