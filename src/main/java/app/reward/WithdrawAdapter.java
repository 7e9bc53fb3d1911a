/*
 * Binds a withdraw screen list that mixes four row kinds, chosen by each item's viewType: cash
 * amount options, reward tasks, a daily progress row and a submit button. Selection is held in two
 * places, selectedPosition and each option's checked flag, and both money clicks and task claim
 * clicks move it and report the new position through OnItemActionListener. Task rows take their
 * label, button style and coin text from the TaskState built from the status code. A task can also
 * run a per-holder CountDownTimer, registered in timers, that writes the remaining time back into
 * the task so a rebind resumes it; when any timer finishes, each registered timer is cancelled and
 * the whole list is rebound. setItems must supply the list before rows bind, and if the listener
 * is set first it hears the default selection.
 */
package app.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;
import com.norvolix.ui.AresWithDrawInfoActivity;

import app.ads.EventTracker;
import app.ads.ImageLoader;
import reward.dialog.RewardDialog;
import app.reward.task.TaskState;
import app.reward.task.TaskType;
import app.ui.dialog.DialogCallback;
import app.withdraw.TaskHub;
import app.model.RewardTaskInfo;
import app.model.AresTask;
import reward.withdraw.WithdrawType;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskPromotionBto;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public final class WithdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes compared against each ListItem.viewType. getItemViewType returns that field
     * unchanged, so the values the items carry must match these for onCreateViewHolder and
     * onBindViewHolder to pick the right holder.
     */
    private static final int VIEW_TYPE_MONEY = 1;

    private static final int VIEW_TYPE_TASK = 2;

    private static final int VIEW_TYPE_DAILY_TASK = 3;

    private static final int VIEW_TYPE_BUTTON = 4;

    /**
     * Used for resource lookups, the toast, starting the quiz activity, the reward dialog and the
     * wallet refresh.
     */
    public final Context context;

    /**
     * Position of the checked money option in items, with -1 meaning none. When it is -1, binding
     * a money row also clears that option's checked flag. setItems resets it to 0.
     */
    public int selectedPosition = -1;

    /**
     * Receives selection changes, claim events and the button click. Every call site checks it for
     * null, so it may be left unset.
     */
    public WithdrawAdapter.OnItemActionListener listener;

    public List<AresWithDrawInfoActivity.ListItem> items;

    public final int activeTextColor;              // ← 缓存
    public final int inactiveTextColor;

    /**
     * Resolves both text colors once, so money rows reuse them on each bind instead of looking
     * them up from resources.
     */
    public WithdrawAdapter(Context context) {
        this.context = context;
        this.activeTextColor  = context.getResources().getColor(R.color.ares_default_text_color_withdraw_cash);
        this.inactiveTextColor = context.getResources().getColor(R.color.ares_color_444444);
    }

    /**
     * Set to the position of the first task row that binds, and only while it is still -1.
     * setItems does not reset it.
     */
    public int taskPosition = -1;

    /**
     * Running countdown timers keyed by the hashCode of the holder's countdown TextView. A holder
     * rebound for another task therefore overwrites its own entry instead of adding one. When any
     * timer finishes, every timer in this map is cancelled.
     */
    public final SparseArray<CountDownTimer> timers = new SparseArray<>();

    /**
     * Replaces the list and makes index 0 the selection by checking its option. The list must be
     * non-empty, or get(0) throws. The listener, if already set, is told about index 0 before the
     * rebind is requested.
     */
    public final void setItems(List<AresWithDrawInfoActivity.ListItem> items) {
        this.items = items;
        selectedPosition = 0;
        AresWithDrawInfoActivity.ListItem defaultItem = items.get(0);
        if (defaultItem != null && defaultItem.option != null) {
            defaultItem.option.setChecked(true);
        }
        if (null != listener)
            listener.onItemSelected(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems runs.
        return null == items || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // items is non-null here, because getItemCount reports 0 until setItems has run.
        return items.get(position).viewType;
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final AresWithDrawInfoActivity.ListItem item = items.get(position);
        if (item.viewType == VIEW_TYPE_MONEY) {
            if (null != item.option) {
                MoneyHolder moneyHolder = (MoneyHolder) holder;
                // The level is in hundredths. For example, 1234 becomes 1234 / 100.0 = 12.34,
                // which DecimalFormat "0.00" turns into "12.34" before the currency suffix is
                // added.
                long moneyAmount = item.option.getLevel();
                // A non-positive level shows the placeholder text and disables the container. It
                // then returns before the layout, selection styling and badge are applied.
                if ((moneyAmount <= 0)) {
                    moneyHolder.sumContainer.setEnabled(false);
                    moneyHolder.sumMoneyText.setText("敬请期待");
                    return;
                } else {
                    moneyHolder.sumContainer.setEnabled(true);
                }
                moneyHolder.sumMoneyText.setText(String.format(Locale.getDefault(), "%s元", new DecimalFormat("0.00").format(moneyAmount / 100.0)));
                final boolean selected = item.option.isChecked();
                // Level id 9 switches the row to the daily layout, with its own icon and the daily
                // backgrounds. Any other id shows the money layout and clears the icon bitmap.
                boolean isDailyTask = (item.option.getLevelId() == 9);
                if (isDailyTask){
                    moneyHolder.moneyLayout.setVisibility(View.GONE);
                    moneyHolder.dailyLayout.setVisibility(View.VISIBLE);
                    moneyHolder.iconView.setImageResource(R.drawable.ares_with_draw_daily_task_icon);
                }else {
                    moneyHolder.moneyLayout.setVisibility(View.VISIBLE);
                    moneyHolder.dailyLayout.setVisibility(View.GONE);
                    moneyHolder.iconView.setImageBitmap(null);
                }

                // With a selection, the background and text color follow the option's checked
                // flag. With none, the flag itself is cleared and the row is drawn unselected.
                if (selectedPosition != -1) {
                    moneyHolder.sumContainer.setBackgroundResource(selected ?
                            (isDailyTask? R.drawable.ares_withdraw_daily_page_item_bg_selected : R.drawable.ares_withdraw_cash_page_item_bg_selected ) : (isDailyTask ? R.drawable.ares_withdraw_daily_page_item_bg_unselected :R.drawable.ares_withdraw_cash_page_item_bg_unselected) );
                    moneyHolder.sumMoneyText.setTextColor(selected ? activeTextColor : inactiveTextColor);

                } else {
                    item.option.setChecked(false);
                    moneyHolder.sumContainer.setBackgroundResource(isDailyTask ? R.drawable.ares_withdraw_daily_page_item_bg_unselected :R.drawable.ares_withdraw_cash_page_item_bg_unselected);
                    moneyHolder.sumMoneyText.setTextColor(inactiveTextColor);

                }

                // The badge background is always set. The badge is shown only when desc is
                // non-empty, using desc as its text.
                moneyHolder.newBadge.setBackgroundResource(R.drawable.ares_withdraw_cash_page_item_bg_new);
                String desc = item.option.getDesc();
                if (!TextUtils.isEmpty(desc)) {
                    moneyHolder.newBadge.setVisibility(View.VISIBLE);
                    moneyHolder.newBadge.setText(desc);
                } else {
                    moneyHolder.newBadge.setVisibility(View.GONE);
                }
            }
        } else if (item.viewType == VIEW_TYPE_TASK) {
            if (taskPosition == -1) {
                taskPosition = position;
            }
            AresTask task = item.task;
            if (task != null) {
                TaskHolder taskHolder = (TaskHolder) holder;
                String subTitle = task.getDesc();
                String title = task.getTitle();

                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) TaskHolder.getRoot(taskHolder).getLayoutParams();
                TaskHolder.getRoot(taskHolder).setLayoutParams(layoutParams);

                // The subtitle is built as desc plus a "today" suffix plus a status. Tasks with
                // total 1, and the quiz task, show a done or not-done word, with only not-done
                // colored. All other tasks show a remaining count.
                if (!TextUtils.isEmpty(subTitle)) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(subTitle);
                    spannable.append("，今日");
                    boolean isSpecial = (task.getStatus().getTotal() == 1) || WithdrawType.WITHDRAW_QUIZ.toString().equals(task.getTaskName());
                    if (isSpecial) {
                        if (task.getStatus().getTotal() <= task.getStatus().getDone()) {
                            spannable.append("已完成");
                        } else {
                            int start = spannable.length();
                            spannable.append("未完成");
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // append returns the builder, so start is the length just after the
                        // remaining prefix, where the number begins. For example, total 5 and done
                        // 2 give leftCount 3, and the span covers only "3".
                        int start = spannable.append("剩余").length();
                        int leftCount = task.getStatus().getTotal() - task.getStatus().getDone();
                        String leftCountStr = String.valueOf(leftCount);
                        spannable.append(leftCountStr);
                        spannable.append("次");
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")), start, start + leftCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    TaskHolder.getSubTitleText(taskHolder).setText(spannable);
                }

                RewardTaskInfo status = task.getStatus();
                if (status != null) {
                    String doTaskText = status.getButton();
                    if (!TextUtils.isEmpty(doTaskText)) {
                        TaskHolder.getDoTaskText(taskHolder).setText(doTaskText);
                    }
                    // The completed code is mapped to a TaskState, which then drives the title
                    // count, button look, pulse, coin text and countdown below.
                    int completedCode = status.getCompleted();
                    String restTip = status.getTip();
                    TaskState completed = TaskState.fromCode(completedCode);

                    boolean isShowTip = false;
                    if (!TextUtils.isEmpty(title)) {
                        int maxTime = status.getQuota();
                        // An unCompleted task shows getCount, and any other state shows the full
                        // quota. For example, quota 3 and count 1 give "Title(1/3)", and once
                        // completed "Title(3/3)".
                        int restCount = completed == TaskState.unCompleted ? status.getCount() : maxTime;
                        if (maxTime > 1) {
                            TaskHolder.getTitleText(taskHolder).setText(String.format(Locale.getDefault(), "%s(%d/%d)", title, restCount, maxTime));
                        } else {
                            // With quota 1 or less, the plain title is shown, plus the tip if one
                            // exists. isShowTip remembers this so resetTaskItem can show or hide
                            // the tip view to match.
                            if (!TextUtils.isEmpty(restTip)) {
                                TaskHolder.getRestChanceText(taskHolder).setText(restTip);
                                isShowTip = true;
                            }
                            TaskHolder.getTitleText(taskHolder).setText(title);
                        }
                    }

                    TaskType taskType = TaskType.fromTask(task);
                    // The extra label appears only for ZK_LUCKY_TASK rows whose state is not
                    // Completed.
                    if ((taskType == TaskType.ZK_LUCKY_TASK) && (completed != TaskState.Completed)){
                        TaskHolder.getZkText(taskHolder).setVisibility(View.VISIBLE);
                    } else {
                        TaskHolder.getZkText(taskHolder).setVisibility(View.GONE);
                    }

                    // These set the default icon and text color from the state. The branches below
                    // may then override them.
                    TaskHolder.getRoot(taskHolder).setEnabled(true);
                    TaskHolder.getDoTaskIcon(taskHolder).setImageResource(completed.getBackgroundRes());
                    TaskHolder.getDoTaskText(taskHolder).setTextColor(context.getResources().getColor(completed.getTextColor()));

                    // An unCompleted lucky task swaps in its coin icon and keeps whatever size the
                    // icon view has. A Completed task gets the highlight text color and the
                    // rounded background at 80x32dp. Other states get the state background at
                    // 90x46dp.
                    if ((taskType == TaskType.ZK_LUCKY_TASK) && completed == TaskState.unCompleted){
                        TaskHolder.getDoTaskIcon(taskHolder).setImageResource(R.drawable.ares_task_bg_coin_zk);
                    }else if (completed == TaskState.Completed) {
                        TaskHolder.getDoTaskText(taskHolder).setTextColor(Color.parseColor("#FF521E"));
                        TaskHolder.getDoTaskIcon(taskHolder).setImageResource(R.drawable.ares_bg_orange_corner_16);
                        ViewGroup.LayoutParams layoutParams1 = TaskHolder.getDoTaskIcon(taskHolder).getLayoutParams();
                        layoutParams1.width = context.getResources().getDimensionPixelOffset(R.dimen.ares_dimen_80dp);
                        layoutParams1.height = context.getResources().getDimensionPixelOffset(R.dimen.ares_dimen_32dp);
                        TaskHolder.getDoTaskIcon(taskHolder).setLayoutParams(layoutParams1);
                    } else {
                        TaskHolder.getDoTaskIcon(taskHolder).setImageResource(completed.getBackgroundRes());
                        ViewGroup.LayoutParams layoutParams1 = TaskHolder.getDoTaskIcon(taskHolder).getLayoutParams();
                        layoutParams1.width = context.getResources().getDimensionPixelOffset(R.dimen.ares_dimen_90dp);
                        layoutParams1.height = context.getResources().getDimensionPixelOffset(R.dimen.ares_dimen_46dp);
                        TaskHolder.getDoTaskIcon(taskHolder).setLayoutParams(layoutParams1);
                    }
                    // Only unReceived rows pulse. Every other state cancels and drops the holder's
                    // animators.
                    if (completed == TaskState.unReceived) {
                        TaskHolder.startPulse(taskHolder);
                    } else {
                        TaskHolder.stopPulse(taskHolder);
                    }

                    TaskHolder.getMoneyLayout(taskHolder).setVisibility(View.VISIBLE);
                    // The coin icon loads through ImageLoader only when the status icon string is
                    // non-empty.
                    String taskIcon = status.getIcon();
                    if (!TextUtils.isEmpty(taskIcon)) {
                        ImageLoader.load(context, taskIcon, TaskHolder.getCoinIcon(taskHolder), R.drawable.ares_user_icon);
                    }
                    // An unCompleted lucky task masks its reward. Otherwise the status title is
                    // shown, falling back to preRewardValue as text when the title is empty.
                    if ((taskType == TaskType.ZK_LUCKY_TASK) && (completed == TaskState.unCompleted)){
                        TaskHolder.getCoinText(taskHolder).setText("+????金币");
                    }else {
                        String taskMoney = status.getTitle();
                        if (TextUtils.isEmpty(taskMoney)) {
                            taskMoney = String.valueOf(status.getPreRewardValue());
                        }
                        TaskHolder.getCoinText(taskHolder).setText(taskMoney);
                    }

                    // A countdown starts only for an unCompleted task with positive remaining
                    // time. Any timer already on this holder is cancelled first, so two timers
                    // never drive the same views.
                    if (completed == TaskState.unCompleted) {
                        if (task.getCountDownRemindTime() > 0) {
                            if (TaskHolder.getTimer(taskHolder) != null) {
                                TaskHolder.getTimer(taskHolder).cancel();
                            }
                            // Copied into finals so the anonymous timer can read them after this
                            // bind returns.
                            final boolean finalIsShowTip = isShowTip;
                            final long remindTime = task.getCountDownRemindTime();
                            // Ticks every 1000 ms. With remindTime 5000, the first tick shows
                            // about 4, because millisUntilFinished / 1000 truncates.
                            TaskHolder.setTimer(taskHolder, new CountDownTimer(remindTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // This stores the time left, so a rebind continues the
                                    // countdown from where it was.
                                    task.setCountDownRemindTime(millisUntilFinished);
                                    // Each tick reapplies the countdown look, so the digits stay
                                    // visible even if the row was rebound in between.
                                    showTaskStart(taskHolder);
                                    TaskHolder.getCountDownText(taskHolder).setText(String.format(Locale.getDefault(), "%d", millisUntilFinished / 1000));
                                }

                                @Override
                                public void onFinish() {
                                    // Zero remaining time makes the next bind skip the countdown
                                    // branch and reach resetTaskItem.
                                    task.setCountDownRemindTime(0);
                                    resetTaskState(taskHolder, finalIsShowTip);
                                    // Cancels each registered timer before rebinding every row.
                                    // Unfinished tasks then restart from the remaining time their
                                    // onTick last stored.
                                    if (timers.size() > 0) {
                                        for (int i = 0; i < timers.size(); i++) {
                                            CountDownTimer timer = timers.get(timers.keyAt(i));
                                            if (null != timer) {
                                                timer.cancel();
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            });
                            TaskHolder.getTimer(taskHolder).start();
                            // Registers the timer so a finishing timer elsewhere can cancel it.
                            timers.put(TaskHolder.getCountDownText(taskHolder).hashCode(), TaskHolder.getTimer(taskHolder));
                            // Returning here skips resetTaskItem, leaving the countdown look that
                            // each tick applies.
                            return;
                        }
                    }
                    // Reached for any task without an active countdown. It drops the holder's
                    // timer and restores the normal button text.
                    resetTaskItem(taskHolder, isShowTip);
                }
            }
        } else if (item.viewType == VIEW_TYPE_DAILY_TASK){
            // Fills the description with item.target through an HTML string resource, and sets the
            // seek bar to the item's percent with touch disabled.
            ProgressHolder progressHolder = (ProgressHolder) holder;
            progressHolder.descText.setText(Html.fromHtml(context.getResources().getString(R.string.ares_with_draw_daily_task_desc, item.target)));
            final int percent = item.getProgressPercent();
            progressHolder.progressBar.setProgress(percent);
            progressHolder.progressBar.setEnabled(false);
            // At exactly 0 or 100 percent the thumb is removed.
            if (percent == 100 || percent == 0){
                progressHolder.progressBar.setThumb(null);
            }
            // Shown earnings are capped at the target. For example, earned 150 with target 100
            // shows 100 of 100.
            progressHolder.countText.setText(Html.fromHtml(context.getResources().getString(R.string.ares_with_draw_daily_task_count, item.earned > item.target ? item.target : item.earned, item.target)));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Click listeners are attached once per holder and read getAdapterPosition at click time,
        // so they follow the holder through recycling.
        if (viewType == VIEW_TYPE_MONEY) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_item_withdraw_cash_type, parent, false);
            final MoneyHolder moneyHolder = new MoneyHolder(itemView);
            viewHolder = moneyHolder;
            moneyHolder.sumContainer.setOnClickListener(v -> {
                int pos = moneyHolder.getAdapterPosition();
                // Clicking the option that is already selected does nothing.
                if (WithdrawAdapter.this.selectedPosition == pos) {
                    return;
                }
                if (pos >= 0 && pos <= items.size()) {
                    // Unchecks the previous option and checks the new one. The rebind runs on a
                    // later layout pass, so assigning selectedPosition after notifyDataSetChanged
                    // still reaches the bind.
                    if (selectedPosition >= 0 && selectedPosition < items.size()) {
                        items.get(selectedPosition).option.setChecked(false);
                    }
                    items.get(pos).option.setChecked(true);
                    notifyDataSetChanged();
                    selectedPosition = pos;
                    if (listener != null) {
                        listener.onItemSelected(pos);
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_TASK) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_with_draw_task_item_layout, parent, false);
            final TaskHolder taskHolder = new TaskHolder(itemView);
            viewHolder = taskHolder;
            // A task click first reports an analytics event for the rubbish, image, news and quiz
            // task names. It then acts on the task's current state.
            TaskHolder.getRoot(taskHolder).setOnClickListener(v -> {
                int pos = taskHolder.getAdapterPosition();
                if (pos < 0 || pos > items.size()) {
                    return;
                }
                AresWithDrawInfoActivity.ListItem listItem = items.get(pos);
                String taskName = listItem.task.getTaskName();
                if (WithdrawType.WITHDRAW_RUBBISH.toString().equals(taskName)) {
                    EventTracker.reportDialogEvent("JunkClean_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
                } else if (WithdrawType.WITHDRAW_IMAGE.toString().equals(taskName)) {
                    EventTracker.reportDialogEvent("ImageClean_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
                } else if (WithdrawType.WITHDRAW_NEWS.toString().equals(taskName)) {
                    EventTracker.reportDialogEvent("HotNew_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
                } else if (WithdrawType.WITHDRAW_QUIZ.toString().equals(taskName)) {
                    EventTracker.reportDialogEvent("Quiz_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
                }

                AresTask task = listItem.task;
                // For unReceived, it requests the task detail. On success it refreshes the wallet,
                // shows the reward dialog with the coin count and reports the coins. Errors are
                // ignored. success is set without waiting for the callback.
                TaskState taskState = TaskState.fromCode(task.getStatus().getCompleted());
                boolean success = false;
                if (taskState == TaskState.unReceived) {
                    TaskApi.fetchTaskDetail(task.getId(), new TaskCallback() {
                        @Override
                        public void onSuccess(BtoModel data) {
                            final TaskPromotionBto taskBto = (TaskPromotionBto) data;
                            refreshWallet(WithdrawAdapter.this);
                            RewardDialog.show(context, taskBto.getCoinCount());
                            EventTracker.reportGetCoins("common_task", String.valueOf(task.getId()), "with_draw", "first_reward", String.valueOf(taskBto.getCoinCount()));
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    });
                    success = true;
                } else if (taskState == TaskState.Completed) {
                    String taskName2 = task.getTaskName();
                    if (WithdrawType.WITHDRAW_RUBBISH.toString().equals(taskName2)
                            || WithdrawType.WITHDRAW_IMAGE.toString().equals(taskName2)
                            || WithdrawType.WITHDRAW_NEWS.toString().equals(taskName2)
                            || WithdrawType.WITHDRAW_QUIZ.toString().equals(taskName2)) {
                    } else {
                        Toast.makeText(WithdrawAdapter.this.context, "任务已完成", Toast.LENGTH_LONG).show();
                    }
                    success = true;
                }
                // Both claimable states then select the money option whose type is "task_" plus
                // the task id. For example, task id 42 matches type "task_42". After that,
                // onClaimAll fires and the click ends.
                if (success) {
                    int moneyTaskPosition = -1;
                    int moneyTaskId = listItem.task.getId();
                    // 未匹配时 moneyTaskPosition 停在最后一项
                    for (AresWithDrawInfoActivity.ListItem item : items) {
                        moneyTaskPosition++;
                        if (item.option == null) {
                            continue;
                        }
                        if (item.option.getType().contains("task_")) {
                            if (String.valueOf(moneyTaskId).equals(item.option.getType().replace("task_", ""))) {
                                break;
                            }
                        }
                    }
                    // The selection moves only if the item found holds an option. When it moves,
                    // the previous option is unchecked and the listener hears the new position.
                    if (moneyTaskPosition >= 0 && moneyTaskPosition < items.size() && items.get(moneyTaskPosition).option != null) {
                        if (selectedPosition >= 0 && selectedPosition < items.size()) {
                            items.get(selectedPosition).option.setChecked(false);
                        }
                        items.get(moneyTaskPosition).option.setChecked(true);
                        selectedPosition = moneyTaskPosition;
                        notifyDataSetChanged();
                        if (listener != null)
                            listener.onItemSelected(moneyTaskPosition);
                    }
                    if (listener != null)
                        listener.onClaimAll();
                    return;
                }
                // Any other state opens the task. The quiz starts the activity from TaskHub's
                // launcher and flags a refresh on resume. Other tasks are handed to the static
                // withdrawDialog callback when it is set.
                if (WithdrawType.WITHDRAW_QUIZ.toString().equals(taskName)) {
                    if (TaskHub.getLauncher() != null && TaskHub.getLauncher().createIntent() != null) {
                        context.startActivity(TaskHub.getLauncher().createIntent());
                        AresWithDrawInfoActivity.needRefreshOnResume = true;
                    }
                } else {
                    DialogCallback dialog = AresWithDrawInfoActivity.withdrawDialog;
                    if (dialog != null) {
                        dialog.onDialogReady(listItem.task);
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_DAILY_TASK){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_with_draw_daily_task_item_layout, parent, false);
            viewHolder = new ProgressHolder(itemView);
        } else if (viewType == VIEW_TYPE_BUTTON){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_with_draw_btn_item_layout, parent, false);
            final ButtonHolder buttonHolder = new ButtonHolder(itemView);
            viewHolder = buttonHolder;
            buttonHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onButtonClick();
                    }
                }
            });
        }
        return viewHolder;
    }

    /**
     * Called when a timer finishes, and delegates directly to resetTaskItem.
     */
    public static void resetTaskState(TaskHolder taskHolder, boolean isShowTip) {
        resetTaskItem(taskHolder, isShowTip);
    }

    /**
     * Cancels and clears the holder's timer, hides the countdown and shows the button text. The
     * tip is shown only when isShowTip is true. The entry in timers is left in place.
     */
    public static void resetTaskItem(TaskHolder taskHolder, boolean isShowTip) {
        if (null != TaskHolder.getTimer(taskHolder)) {
            TaskHolder.getTimer(taskHolder).cancel();
            TaskHolder.setTimer(taskHolder, null);
        }
        TaskHolder.getCountDownText(taskHolder).setVisibility(View.GONE);
        TaskHolder.getDoTaskText(taskHolder).setVisibility(View.VISIBLE);
        TaskHolder.getRestChanceText(taskHolder).setVisibility(isShowTip ? View.VISIBLE : View.GONE);
        taskHolder.itemView.setClickable(true);
    }

    /**
     * The countdown look: highlight text color, rounded background and tip hidden. The button text
     * is emptied, leaving the countdown digits as the visible label.
     */
    public static void showTaskStart(TaskHolder taskHolder) {
        TaskHolder.getCountDownText(taskHolder).setVisibility(View.VISIBLE);
        TaskHolder.getDoTaskText(taskHolder).setVisibility(View.VISIBLE);
        TaskHolder.getDoTaskText(taskHolder).setTextColor(Color.parseColor("#FF521E"));
        TaskHolder.getDoTaskIcon(taskHolder).setImageResource(R.drawable.ares_bg_orange_corner_16);
        TaskHolder.getDoTaskText(taskHolder).setText("");
        TaskHolder.getRestChanceText(taskHolder).setVisibility(View.GONE);
        taskHolder.itemView.setClickable(true);
    }

    /**
     * Re-initializes WithdrawRepository with the adapter's context. This runs after a successful
     * reward claim.
     */
    public static void refreshWallet(WithdrawAdapter ctx) {
        WithdrawRepository.getInstance().init(ctx.context);
    }

    /**
     * Holds the money row views, looked up once when the holder is created.
     */
    public static final class MoneyHolder extends RecyclerView.ViewHolder {

        public RelativeLayout sumContainer;

        public TextView sumMoneyText;

        public TextView newBadge;

        public LinearLayout moneyLayout;

        public LinearLayout dailyLayout;

        public ImageView iconView;

        public MoneyHolder(View view) {
            super(view);
            sumContainer = (RelativeLayout) view.findViewById(R.id.ares_rl_sum_container);
            sumMoneyText = (TextView) view.findViewById(R.id.are_tv_sum_money);
            newBadge = (TextView) view.findViewById(R.id.ares_tv_new);
            moneyLayout = (LinearLayout) view.findViewById(R.id.ll_money);
            dailyLayout = (LinearLayout) view.findViewById(R.id.ll_daily);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

    /**
     * Holds the task row views, this holder's countdown timer and two pulse animators. The adapter
     * reaches them through the static helpers below.
     */
    public static final class TaskHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rootLayout;
        public final ImageView coinIcon;
        public final TextView coinText;

        public final View moneyLayout;

        public final TextView titleText;
        public final TextView subTitleText;
        public final TextView doTaskText;
        public final ImageView doTaskIcon;
        public final TextView restChanceText;
        public final TextView countDownText;

        public final TextView zkText;

        /**
         * The timer now driving this row. A rebind replaces it, and resetTaskItem cancels it and
         * sets it to null.
         */
        public CountDownTimer timer;

        /**
         * Built lazily by startPulse and set to null by stopPulse.
         */
        public ObjectAnimator moneyAnimator;
        public ObjectAnimator taskAnimator;

        public TaskHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
            moneyLayout = view.findViewById(R.id.ll_task_money);
            coinIcon = (ImageView) view.findViewById(R.id.iv_coin);
            coinText = (TextView) view.findViewById(R.id.tv_coin);
            titleText = (TextView) view.findViewById(R.id.tv_task_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_task_sub_title);
            view.findViewById(R.id.fl_btn_do_task);
            doTaskText = view.findViewById(R.id.tv_do_task);
            doTaskIcon = (ImageView) view.findViewById(R.id.iv_do_task);
            restChanceText = (TextView) view.findViewById(R.id.tv_rest_chance);
            countDownText = (TextView) view.findViewById(R.id.tv_count_down);
            zkText = (TextView) view.findViewById(R.id.tv_task_zk_text);
        }

        /**
         * Scales the icon and the text along X through 1, 0.9, 1.1 and back to 1 over 800 ms,
         * repeating without end. Each animator is created once and restarted on every bind of an
         * unReceived row.
         */
        public static void startPulse(TaskHolder taskHolder) {
            if (taskHolder.moneyAnimator == null) {
                taskHolder.moneyAnimator = ObjectAnimator.ofFloat(taskHolder.doTaskIcon, "scaleX", 1f, 0.9f, 1.1f, 1f);
                taskHolder.moneyAnimator.setDuration(800);
                taskHolder.moneyAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            taskHolder.moneyAnimator.start();

            if (taskHolder.taskAnimator == null) {
                taskHolder.taskAnimator = ObjectAnimator.ofFloat(taskHolder.doTaskText, "scaleX", 1f, 0.9f, 1.1f, 1f);
                taskHolder.taskAnimator.setDuration(800);
                taskHolder.taskAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            taskHolder.taskAnimator.start();
        }

        /**
         * Cancels and discards both animators, so the next startPulse builds new ones.
         */
        public static void stopPulse(TaskHolder taskHolder) {
            if (taskHolder.moneyAnimator != null) {
                taskHolder.moneyAnimator.cancel();
                taskHolder.moneyAnimator = null;
            }

            if (taskHolder.taskAnimator != null) {
                taskHolder.taskAnimator.cancel();
                taskHolder.taskAnimator = null;
            }
        }

        /**
         * Stores the timer and returns it, so the caller can use the result directly.
         */
        public static CountDownTimer setTimer(TaskHolder holder, CountDownTimer timer) {
            return holder.timer = timer;
        }

        public static RelativeLayout getRoot(TaskHolder holder) {
            return holder.rootLayout;
        }

        public static View getMoneyLayout(TaskHolder holder) {
            return holder.moneyLayout;
        }

        public static ImageView getCoinIcon(TaskHolder holder) {
            return holder.coinIcon;
        }

        public static TextView getCoinText(TaskHolder holder) {
            return holder.coinText;
        }

        public static TextView getTitleText(TaskHolder holder) {
            return holder.titleText;
        }

        public static TextView getSubTitleText(TaskHolder holder) {
            return holder.subTitleText;
        }

        public static TextView getDoTaskText(TaskHolder holder) {
            return holder.doTaskText;
        }

        public static ImageView getDoTaskIcon(TaskHolder holder) {
            return holder.doTaskIcon;
        }

        public static TextView getRestChanceText(TaskHolder holder) {
            return holder.restChanceText;
        }

        public static TextView getCountDownText(TaskHolder holder) {
            return holder.countDownText;
        }

        public static TextView getZkText(TaskHolder holder) {
            return holder.zkText;
        }

        public static CountDownTimer getTimer(TaskHolder holder) {
            return holder.timer;
        }
    }

    /**
     * Holds the daily progress row's description, seek bar and count text.
     */
    public static final class ProgressHolder extends RecyclerView.ViewHolder{
        public TextView descText;
        public SeekBar progressBar;
        public TextView countText;

        public ProgressHolder(@NonNull View itemView) {
            super(itemView);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            progressBar = (SeekBar)itemView.findViewById(R.id.pb_bar);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds the submit row's clickable text view.
     */
    public static final class ButtonHolder extends RecyclerView.ViewHolder{
        public TextView button;

        public ButtonHolder(@NonNull View itemView) {
            super(itemView);
            button = (TextView) itemView.findViewById(R.id.tv_submit);
        }
    }

    /**
     * onItemSelected receives a position in items. onClaimAll follows a click on an unReceived or
     * Completed task. onButtonClick comes from the button row.
     */
    public interface OnItemActionListener {
        void onItemSelected(int index);

        void onClaimAll();

        void onButtonClick();
    }
}
