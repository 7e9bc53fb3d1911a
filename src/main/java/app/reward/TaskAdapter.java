/*
 * Lists reward tasks with a title, an icon, a remaining-chance count and, for watch-video tasks
 * still waiting out their interval, a seconds countdown. Binding reads each task's status and
 * chooses between the ready state from updateTaskState and the pending state from
 * showPendingState. The two differ in which counter shows and whether the row takes clicks. One
 * CountDownTimer per adapter drives the countdown; when it ends, it restores the row, clears
 * itself through cancelTimer and rebinds every row. Callers assign the tasks and listener fields
 * directly, and tasks must be set before the list is shown.
 */
package app.reward;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.util.List;
import java.util.Locale;

import app.ads.ImageLoader;
import app.model.AresTask;
import app.model.RewardTaskInfo;
import app.storage.TaskTimeStore;
import app.reward.task.TaskState;
import app.reward.task.TaskType;

public final class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Neither getItemCount nor binding checks this for null, so it must be assigned before the
     * adapter is attached.
     */
    public List<AresTask> tasks;
    public Context context;

    public TaskAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.ares_layout_item_reward_task_core, parent, false);
        return new TaskViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the supplied bind position.
        final AresTask task = tasks.get(position);
        TaskViewHolder taskHolder = (TaskViewHolder) holder;
        String text = task.getTitle();

        taskHolder.getTitleView().setText(text);
        // An empty icon URL skips the image load.
        if (!TextUtils.isEmpty(task.getIcon())) {
            ImageLoader.load(context, task.getIcon(), taskHolder.getIconView(), 0);
        }

        RewardTaskInfo taskInfo = task.getStatus();
        if (taskInfo != null) {
            int quota = taskInfo.getQuota();
            // Remaining is total minus done, so a total of 5 with 2 done gives 3. That number is
            // written to the rest-chance view whatever the quota.
            int remaining = taskInfo.getTotal() - taskInfo.getDone();

            if (!TextUtils.isEmpty(text)) {
                taskHolder.getTitleView().setText(String.format(Locale.getDefault(), "%s", text));
                taskHolder.getRestChanceView().setText(String.format(Locale.getDefault(), "%d", remaining));

            }

            TaskState state = TaskState.fromCode(taskInfo.getCompleted());
            // An uncompleted watch-video task shows a countdown until its interval since the last run has passed
            if (TaskType.isWatchVideo(task) && state == TaskState.unCompleted) {
                // The last run time is read from TaskTimeStore, keyed by the task's URL.
                long lastTime = TaskTimeStore.getLastTime(context, task.getUrl());
                long currentTime = System.currentTimeMillis();
                long interval = taskInfo.getInterval();

                // The row is pending only when the elapsed time is strictly between 0 and the
                // interval. With lastTime 10000, now 40000 and interval 60000, the elapsed time is
                // 30000 and the row is pending. An elapsed time of zero or less, or of at least
                // the interval, counts as ready.
                boolean restIntervalTime = currentTime - lastTime < interval;
                boolean overdueData = currentTime - lastTime > 0;

                if (!(restIntervalTime && overdueData)) {
                    updateTaskState(taskHolder, quota, remaining);
                } else {
                    // The remaining wait in milliseconds: 10000 + 60000 - 40000 = 30000, which the
                    // timer counts down in one-second ticks.
                    long deta = (lastTime + interval - currentTime);
                    // Only one timer exists per adapter. A second pending task bound while one
                    // runs shows its wait without ticking, and gets the timer at the rebind when
                    // that one finishes.
                    if (timer == null) {
                        timer = new CountDownTimer(deta, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick reapplies the pending state and writes whole seconds,
                                // truncated, so 29500 ms shows 29.
                                showPendingState(taskHolder);
                                long seconds = millisUntilFinished / 1000L;
                                taskHolder.getCountDownView().setText(String.format(Locale.getDefault(), "%d", seconds));
                            }

                            @Override
                            public void onFinish() {
                                // The row's ready state is restored, and the timer is dropped
                                // before notifyDataSetChanged so that rebinding can start a new
                                // timer for any other pending row.
                                refreshTaskState(taskHolder, quota, remaining);
                                cancelTimer();
                                TaskAdapter.this.notifyDataSetChanged();
                            }
                        };
                        timer.start();
                    } else {
                        showPendingState(taskHolder);
                        // With no timer for this row, its wait is shown once, as a static value
                        // computed at bind time.
                        taskHolder.getCountDownView().setText(String.format(Locale.getDefault(), "%d", deta / 1000L));
                    }
                }
            } else {
                updateTaskState(taskHolder, quota, remaining);
            }
        }

        // A new listener is set on each bind so that a click reports the task now in this row,
        // tagged "core_task". With no listener assigned, clicks do nothing.
        taskHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TaskAdapter.this.getListener() != null) {
                    TaskAdapter.this.getListener().onTaskClick(taskHolder.itemView, task, "core_task");
                }
            }
        });


    }

    /**
     * Delegates to updateTaskState; the timer's finish callback uses it to put the row back into
     * the ready state.
     */
    public static void refreshTaskState(TaskViewHolder taskHolder, int quota, int remaining) {
        updateTaskState(taskHolder, quota, remaining);
    }

    /**
     * Setting the field to null after cancelling lets the next pending bind create a new timer.
     * This does nothing when no timer exists.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * In the ready state the countdown is hidden but keeps its layout space. The rest-chance count
     * shows only for a quota of at most 1 with chances left: quota 1 with 3 remaining shows it,
     * quota 3 hides it, and quota 1 with 0 remaining hides it.
     */
    public static void updateTaskState(TaskViewHolder taskHolder, int quota, int remaining) {
        taskHolder.getCountDownView().setVisibility(View.INVISIBLE);


        if (quota <= 1 && remaining > 0) {
            taskHolder.getRestChanceView().setVisibility(View.VISIBLE);
        } else {
            taskHolder.getRestChanceView().setVisibility(View.INVISIBLE);
        }
        taskHolder.itemView.setClickable(true);
    }

    /**
     * Shared by all rows and null when no countdown is running.
     */
    public CountDownTimer timer;


    /**
     * The pending state shows the countdown, hides the rest-chance count and blocks clicks until
     * the ready state is applied again.
     */
    public static void showPendingState(TaskViewHolder taskHolder) {
        taskHolder.getCountDownView().setVisibility(View.VISIBLE);
        taskHolder.getRestChanceView().setVisibility(View.INVISIBLE);
        taskHolder.itemView.setClickable(false);
    }


    @Override
    public int getItemCount() {
        return tasks.size();
    }


    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView countDownView;
        public final TextView restChanceView;
        public ImageView iconView;

        public TaskViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_task_icon);
            titleView = itemView.findViewById(R.id.tv_task_title);
            countDownView = itemView.findViewById(R.id.tv_count_down);
            restChanceView = itemView.findViewById(R.id.tv_rest_chance);
        }

        private ImageView getIconView() {
            return iconView;
        }

        private TextView getTitleView() {
            return titleView;
        }

        private TextView getCountDownView() {
            return countDownView;
        }

        private TextView getRestChanceView() {
            return restChanceView;
        }
    }


    public interface OnTaskClickListener {
        void onTaskClick(View view, AresTask task, String taskType);
    }


    /**
     * Left null, row clicks are ignored.
     */
    public OnTaskClickListener listener;

    public OnTaskClickListener getListener() {
        return listener;
    }


}
