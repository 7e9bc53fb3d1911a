/*
 * Classifies a task by its URL and runs the matching action when the user taps it. fromUri selects
 * the type from the URL scheme, or for "ares" URLs from the host looked up in byKey, and defaults
 * to PRODUCT_TASK. Most handle implementations first call handleCommon, which deals with tasks
 * that are claimable or already completed. Only when handleCommon returns false do they run their
 * own action, such as opening an activity or showing a toast. H5_TASK skips handleCommon and
 * always opens its page.
 */
package app.reward.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norvolix.ui.AresH5Activity;
import com.norvolix.ui.AresLuckyActivity;
import com.norvolix.ui.AresWithDrawInfoActivity;
import com.norvolix.ui.AresZKH5Activity;

import java.util.HashMap;
import java.util.Map;

import app.ads.EventTracker;
import app.model.AresTask;
import app.withdraw.task.TaskApi;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskPromotionBto;
import reward.dialog.RewardDialog;
import reward.withdraw.WithdrawType;

public enum TaskType {
    LUCKY_TASK("lucky") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            // Opens the lucky activity only when the task is neither claimable nor completed.
            if (!handleCommon(context, task, fromSource, callback))
                AresLuckyActivity.startActivity(context, task.getId(), fromSource);
            return true;
        }
    },
    WATCH_VIDEO_TASK("reward_video") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            // This constant has no fallback action, so an unCompleted task makes handle return
            // false. PRODUCT_TASK behaves the same way.
            return handleCommon(context, task, fromSource, callback);
        }
    },
    SIGN_COUNT_TASK("sign") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            // Reaching this branch means the sign task is still unCompleted, and the toast tells
            // the user they have already signed today.
            if (!handleCommon(context, task, fromSource, callback))
                Toast.makeText(context, "今日已签到，明天继续", Toast.LENGTH_LONG).show();
            return true;
        }
    },
    WITH_DRAW("with_draw") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            if (!handleCommon(context, task, fromSource, callback))
                context.startActivity(new Intent(context, AresWithDrawInfoActivity.class));
            return true;
        }
    },
    PRODUCT_TASK("product") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            return handleCommon(context, task, fromSource, callback);
        }
    },
    H5_TASK("h5") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            // The task's completion state is never checked here, so a completed H5 task still
            // opens its URL.
            AresH5Activity.start(context, task.getUrl(), task.getId(), fromSource);
            return true;
        }
    },
    ZK_LUCKY_TASK("zk_lucky") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            if (!handleCommon(context, task, fromSource, callback)) {
                // The trailing false is passed unchanged to AresZKH5Activity. ZK_NORMAL_TASK makes
                // the identical call.
                AresZKH5Activity.startActivity(context, task.getUrl(), task.getId(), fromSource,false);
            }
            return true;
        }
    },
    ZK_NORMAL_TASK("zk_normal") {
        @Override
        public boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback) {
            if (!handleCommon(context, task, fromSource, callback)) {
                AresZKH5Activity.startActivity(context, task.getUrl(), task.getId(), fromSource, false);
            }
            return true;
        }

    };

    public interface TaskCallback {
        void onComplete();
    }

    public static final Map<String, TaskType> byKey = new HashMap<>();

    static {
        for (TaskType type : values()) byKey.put(type.key, type);
    }

    public static TaskType fromTask(AresTask task) {
        return fromUri(task.getUrl());
    }

    public static TaskType fromUri(String url) {

        // A null or empty URL maps to PRODUCT_TASK.
        if (TextUtils.isEmpty(url)) return PRODUCT_TASK;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if ("ares".equals(scheme)) {
            String key = uri.getHost();
            if (TextUtils.isEmpty(key)) return PRODUCT_TASK;
            TaskType type = byKey.get(key);
            if (type == null) return PRODUCT_TASK;
            return type;
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            return TaskType.H5_TASK;
        } else if ("zk_lucky".equals(scheme)) {
            return TaskType.ZK_LUCKY_TASK;
        } else if ("zk_normal".equals(scheme)) {
            return TaskType.ZK_NORMAL_TASK;
        }

        // Any other scheme, including a URL with no scheme, ends up as PRODUCT_TASK.
        return PRODUCT_TASK;
    }

    public static boolean isWatchVideo(AresTask task) {
        return fromTask(task) == WATCH_VIDEO_TASK;
    }

    public String key;

    TaskType(String key) {
        this.key = key;
    }

    public abstract boolean handle(Context context, AresTask task, String fromSource, @Nullable TaskCallback callback);

    /**
     * Returns true when it has taken over the tap, and false only when the task is still
     * unCompleted, which leaves the caller to run its own action. The status code comes from
     * task.getStatus().getCompleted() through TaskState.fromCode, so unknown codes behave like
     * unCompleted.
     */
    public final boolean handleCommon(final Context context, final AresTask task , final String fromSource, @Nullable final TaskCallback callback) {

        TaskState state = TaskState.fromCode(task.getStatus().getCompleted());
        if(state == TaskState.unReceived) {
            // The detail request is asynchronous, so this method returns true before any reward is
            // shown. The reward dialog, the callback and the coin event all wait for onSuccess.
            TaskApi.fetchTaskDetail(task.getId(), new app.withdraw.task.TaskCallback() {
                @Override
                public void onSuccess(BtoModel model) {
                    // The result is cast to TaskPromotionBto, and its coin count drives both the
                    // dialog and the reported event.
                    final TaskPromotionBto promotionBto = (TaskPromotionBto) model;
                    if (callback != null) {
                        // The caller's callback runs before the reward dialog opens.
                        callback.onComplete();
                    }
                    RewardDialog.showTaskRewardDialog(context, promotionBto.getCoinCount());
                    EventTracker.reportGetCoins("common_task",
                            String.valueOf(task.getId()), fromSource,
                            "first_reward", String.valueOf(promotionBto.getCoinCount()));
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
            return true;
        }else if (state == TaskState.Completed) {
            String taskName = task.getTaskName();
            // Completed tasks whose name matches one of the four WithdrawType names open the
            // withdraw info screen. Every other completed task only shows a toast.
            if(!WithdrawType.WITHDRAW_RUBBISH.toString().equals(taskName) && !WithdrawType.WITHDRAW_IMAGE.toString().equals(taskName)
                    && !WithdrawType.WITHDRAW_NEWS.toString().equals(taskName) && !WithdrawType.WITHDRAW_QUIZ.toString().equals(taskName)){
                Toast.makeText(context, "任务已完成", Toast.LENGTH_LONG).show();
            }else {
                context.startActivity(new Intent(context, AresWithDrawInfoActivity.class));
            }
            return true;
        }
        return false;
    }


}
