/*
 * Turns a list of TaskData entries into rows on the reward task page: a user header panel, single
 * task rows, horizontal task lists, group headings, a special withdraw mission card and image
 * banners. getItemViewType picks each row's kind from which field of the entry is set,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills it in. Task rows can run
 * a one-second CountDownTimer that writes the time left back into the AresTask and, when it ends,
 * cancels every timer and rebinds the whole list. Clicks and header events go out through the
 * public listener fields, which stay null until the caller sets them.
 */
package app.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.AresTask;
import app.model.ItemDisplay;
import app.model.PayloadInfo;
import app.model.RewardTaskInfo;
import app.model.TaskData;
import app.model.TaskGroup;
import reward.withdraw.WithdrawType;
import app.withdraw.task.bean.TaskPromotionBto;
import app.reward.task.TaskState;
import app.reward.task.TaskType;
import app.ads.EventTracker;
import app.ads.ImageLoader;
import app.task.ui.TaskHeadView;
import app.task.ui.TaskListView;
import app.task.ui.WithdrawMissionDetailView;

/**
 * Besides adapting rows, the adapter acts as the header panel's coin and sign listener and passes
 * those events on to actionListener and withdrawListener.
 */
public final class TaskAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TaskHeadView.OnCoinClickListener, TaskHeadView.OnSignResultListener {


    /**
     * Used to inflate row layouts, build custom views, read colors and look up the window service
     * for banner sizing.
     */
    public Context context;

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder;
     * anything that is not one of the five other codes gets a header panel.
     */
    private static final int TYPE_USER_PANEL = 0x01;
    private static final int TYPE_TASK_ITEM = 0x04;
    private static final int TYPE_TASK_LIST = 0x02;
    private static final int TYPE_TASK_GROUP = 0x03;
    private static final int TYPE_TASK_SPECIAL = 0x05;
    private static final int TYPE_TASK_BANNER = 0x06;

    /**
     * The constructor seeds this with one header entry, and within this class only addDataSource
     * adds to it.
     */
    public List<TaskData> items;
    public PayloadInfo dataSource;
    /**
     * Held weakly so the adapter does not keep the header view alive; it is replaced each time a
     * header holder is created.
     */
    public WeakReference<TaskHeadView> userPanelRef;

    public ItemClickListener itemClickListener;
    public TaskActionListener actionListener;
    public TextClickListener coinClickListener;
    public WithdrawListener withdrawListener;
    /**
     * Only the most recently created TaskListView is kept here, and cancelAllTimers reaches the
     * timers of that view's adapter through it.
     */
    public TaskListView sliderView;

    /**
     * Keyed by the hashCode of a task row's countdown TextView, so each holder has at most one
     * entry and a later bind of the same holder overwrites it.
     */
    public final SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @Override
    public void onCheatAccountClick() {
        // The header's cheat-account click is passed on as the secondary action.
        if (actionListener != null) {
            actionListener.onSecondaryAction();
        }

    }

    @Override
    public void onCoinClick() {
        if (actionListener != null) {
            actionListener.onPrimaryAction();
        }
    }

    @Override
    public void onSignSuccess(TaskPromotionBto promotionBto) {
        // A successful sign-in from the header is passed on as an accepted withdraw promotion; a
        // failed one goes to onWithdrawRejected below.
        if (withdrawListener != null) {
            withdrawListener.onWithdrawAccepted(promotionBto);
        }
    }

    @Override
    public void onSignFail(TaskPromotionBto promotionBto) {
        if (withdrawListener != null) {
            withdrawListener.onWithdrawRejected(promotionBto);
        }
    }


    /**
     * The header entry is added here, so a new adapter starts with exactly one row, of the
     * user-panel kind.
     */
    public TaskAdapter2(Context context, @NonNull PayloadInfo dataSource) {
        this.context = context;
        items = new ArrayList<>();
        addDataSource(dataSource);
    }

    /**
     * Each call replaces dataSource and appends another header entry that wraps it, so calling
     * this twice gives two header rows.
     */
    public void addDataSource(@NonNull PayloadInfo dataSource) {
        this.dataSource = dataSource;
        final TaskData taskData = new TaskData();
        taskData.setExtra(this.dataSource);
        items.add(taskData);
    }

    /**
     * The checks run in a fixed order and the first match wins. An entry with both extra and
     * nextTask set is a header row. A task list counts only when it is non-empty, and an entry
     * with none of these fields becomes a plain task row.
     */
    @Override
    public int getItemViewType(int position) {
        TaskData taskData = items.get(position);
        if (taskData.getExtra() != null) {
            return TYPE_USER_PANEL;
        }
        if (taskData.getNextTask() != null) {
            return TYPE_TASK_SPECIAL;
        }
        List<AresTask> taskList = taskData.getTaskList();
        if (taskList != null && !taskList.isEmpty()) {
            return TYPE_TASK_LIST;
        }
        if (taskData.getTaskGroup() != null) {
            return TYPE_TASK_GROUP;
        }
        if (taskData.getActivity() != null) {
            return TYPE_TASK_BANNER;
        }
        return TYPE_TASK_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TASK_ITEM) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.ares_task_item_layout, parent, false);
            return new TaskViewHolder(itemView);
        } else if (viewType == TYPE_TASK_LIST) {
            // The new list view is also stored in sliderView so cancelAllTimers can stop its
            // timers.
            sliderView = new TaskListView(context);
            return new ContainerViewHolder(sliderView);
        } else if (viewType == TYPE_TASK_GROUP) {
            final View taskGroup = LayoutInflater.from(context).inflate(R.layout.ares_task_group_item_layout, parent, false);
            return new TaskGroupViewHolder(taskGroup);
        } else if (viewType == TYPE_TASK_SPECIAL) {
            final WithdrawMissionDetailView missionDetailView = new WithdrawMissionDetailView(context);
            return new SpecialViewHolder(missionDetailView);
        } else if (viewType == TYPE_TASK_BANNER) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.ares_item_banner, parent, false);
            return new BannerViewHolder(itemView);
        } else {
            // Every unmatched type, TYPE_USER_PANEL included, lands here.
            TaskHeadView userPanel = new TaskHeadView(context);
            userPanelRef = new WeakReference<>(userPanel);
            return new UserPanelViewHolder(userPanel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TaskData data = items.get(position);
        if (holder instanceof TaskViewHolder) {
            final TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            // Plain task rows bind from getCurrentTask(); that task is used without a null check.
            final AresTask task = data.getCurrentTask();

            String desc = task.getDesc();
            String title = task.getTitle();
            boolean showBtnMsg = true;
            // The subtitle is rebuilt only when there is a description and a status. In the other
            // case the TextView keeps whatever text it had before.
            if (!TextUtils.isEmpty(desc) && task.getStatus() != null) {

                SpannableStringBuilder subTitle = new SpannableStringBuilder(desc);
                subTitle.append("，今日");
                // 只完成1个的任务
                if (task.getStatus().getTotal() == 1 || WithdrawType.WITHDRAW_QUIZ.toString().equals(task.getTaskName())) {
                    if (task.getStatus().getTotal() <= task.getStatus().getDone()) {
                        subTitle.append("已完成");
                    } else {
                        int preLen = subTitle.length();
                        // Only the appended "未完成" gets the colored span, from preLen to the new
                        // end of the text.
                        subTitle.append("未完成").setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")),
                                preLen, subTitle.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // preLen is the length after "剩余", so the span covers just the digits. For
                    // example, total 3 and done 1 gives count 2, and only "2" in "…，今日剩余2次" is
                    // colored.
                    final int preLen = subTitle.append("剩余").length();
                    final int count = task.getStatus().getTotal() - task.getStatus().getDone();
                    subTitle.append(String.valueOf(count))
                            .append("次")
                            .setSpan(new ForegroundColorSpan(Color.parseColor("#FF521E")),
                                    preLen,
                                    preLen + String.valueOf(count).length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TaskViewHolder.getSubTitleText(taskViewHolder).setText(subTitle);
            }

            final RewardTaskInfo taskInfo = task.getStatus();

            // Everything below, including the countdown and the reset of the button area, runs
            // only when the task has a status.
            if (taskInfo != null) {
                String btnText = taskInfo.getButton();
                if (!TextUtils.isEmpty(btnText)) {
                    TaskViewHolder.getDoTaskText(taskViewHolder).setText(btnText);
                }
                int completed = taskInfo.getCompleted();
                String level = taskInfo.getTip();
                TaskState state = TaskState.fromCode(completed);
                if (!TextUtils.isEmpty(title)) {
                    int quota = taskInfo.getQuota();
                    // Progress shows the live count only while the task is not completed; any
                    // other state shows the full quota.
                    int progress = state == TaskState.unCompleted ? taskInfo.getCount() : quota;
                    // A quota of 0 or 1 shows the bare title, with the tip in the rest-chance text
                    // if there is one. A larger quota puts progress in the title instead, e.g.
                    // title "看视频", count 2, quota 5, not completed gives "看视频(2/5)".
                    if (quota <= 1) {
                        if (!TextUtils.isEmpty(level)) {
                            TaskViewHolder.getRestChanceText(taskViewHolder).setText(level);
                        } else {
                            // showBtnMsg ends up controlling the rest-chance text's visibility
                            // through resetTaskItem.
                            showBtnMsg = false;
                        }
                        TaskViewHolder.getTitleText(taskViewHolder).setText(title);
                    } else {
                        showBtnMsg = false;
                        int aftProgress = progress;
                        TaskViewHolder.getTitleText(taskViewHolder).setText(String.format(Locale.getDefault(), "%s(%d/%d)", title, aftProgress, quota));
                    }
                } else {
                    showBtnMsg = false;
                }

                TaskType taskType = TaskType.fromTask(task);
                if (taskType == TaskType.WATCH_VIDEO_TASK) {
                    // An impression is reported on every bind of a watch-video row, not just the
                    // first.
                    EventTracker.reportImpression("reward_video", null, "taskpage_video");
                }
                if (taskType == TaskType.ZK_LUCKY_TASK && state != TaskState.Completed) {
                    TaskViewHolder.getZkIcon(taskViewHolder).setVisibility(View.VISIBLE);
                    TaskViewHolder.getZkText(taskViewHolder).setVisibility(View.VISIBLE);
                } else {
                    TaskViewHolder.getZkIcon(taskViewHolder).setVisibility(View.GONE);
                    TaskViewHolder.getZkText(taskViewHolder).setVisibility(View.GONE);
                }

                // The row is enabled only in states the TaskState enum marks as actionable.
                TaskViewHolder.getRootLayout(taskViewHolder).setEnabled(state.isActionable());
                TaskViewHolder.getDoTaskIcon(taskViewHolder).setImageResource(state.getBackgroundRes());
                TaskViewHolder.getDoTaskText(taskViewHolder).setTextColor(context.getResources().getColor(state.getTextColor()));
                // This second image assignment decides the final icon: a not-completed ZK task
                // gets its own background, and every other case gets the state's background.
                if (taskType == TaskType.ZK_LUCKY_TASK && state == TaskState.unCompleted
                ) {
                    TaskViewHolder.getDoTaskIcon(taskViewHolder).setImageResource(R.drawable.ares_task_bg_coin_zk);
                } else {
                    TaskViewHolder.getDoTaskIcon(taskViewHolder).setImageResource(state.getBackgroundRes());
                }
                // A pulsing button marks a reward ready to collect, and any other state stops the
                // pulse so a recycled holder does not keep it.
                if (state == TaskState.unReceived) {
                    TaskViewHolder.startBlinkAnimation(taskViewHolder);
                } else {
                    TaskViewHolder.stopBlinkAnimation(taskViewHolder);
                }

                TaskViewHolder.getMoneyLayout(taskViewHolder).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(taskInfo.getIcon()))
                    ImageLoader.load(context, taskInfo.getIcon(), TaskViewHolder.getCoinIcon(taskViewHolder), R.drawable.ares_user_icon);

                // ZK任务未完成的情况下，金币数统一为????
                if (taskType== TaskType.ZK_LUCKY_TASK&&state==TaskState.unCompleted) {
                    TaskViewHolder.getCoinValue(taskViewHolder).setText("+????金币");
                }else {
                    String coinText = taskInfo.getTitle();
                    if (TextUtils.isEmpty(coinText)) {
                        coinText = String.valueOf(taskInfo.getPreRewardValue());
                    }
                    TaskViewHolder.getCoinValue(taskViewHolder).setText(coinText);
                }

                if (state == TaskState.unCompleted) {
                    // 未完成且有倒计时的任务，按钮显示剩余秒数
                    if (task.getCountDownRemindTime() > 0) {
                        // A recycled holder may still carry a timer from an earlier task, and that
                        // timer is cancelled so it cannot write into this row.
                        if (TaskViewHolder.getCountDownTimer(taskViewHolder) != null) {
                            TaskViewHolder.getCountDownTimer(taskViewHolder).cancel();
                        }
                        long countdownTime = task.getCountDownRemindTime();
                        // Copied to a final local so the anonymous timer can use it in onFinish.
                        boolean finalShowBtnMsg = showBtnMsg;
                        TaskViewHolder.setCountDownTimer(taskViewHolder, new CountDownTimer(countdownTime, 1 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick writes back the time left, so the task's stored
                                // remaining time shrinks while the timer runs.
                                task.setCountDownRemindTime(millisUntilFinished);
                                TaskAdapter2.showCompletedState(taskViewHolder);
                                // Whole seconds, rounded down: with 5500 ms left the button shows
                                // 5.
                                TaskViewHolder.getCountDownText(taskViewHolder).setText(String.format(Locale.getDefault(), "%d", millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                // Setting the time left to 0 makes the next bind take the reset
                                // path instead of starting a new timer.
                                task.setCountDownRemindTime(0);
                                TaskAdapter2.resetTaskItem(taskViewHolder, finalShowBtnMsg);
                                // The finished timer stops every other row timer and the slider's
                                // timer, then a full rebind restarts those still counting, each
                                // from its stored time left.
                                cancelAllTimers();
                                notifyDataSetChanged();
                            }
                        });
                        TaskViewHolder.getCountDownTimer(taskViewHolder).start();
                        // Each timer is registered so cancelAllTimers can stop it later.
                        countDownTimers.put(TaskViewHolder.getCountDownText(taskViewHolder).hashCode(), TaskViewHolder.getCountDownTimer(taskViewHolder));
                    } else {
                        TaskAdapter2.resetTaskItem(taskViewHolder, showBtnMsg);
                    }
                } else {
                    TaskAdapter2.resetTaskItem(taskViewHolder, showBtnMsg);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    if (getItemClickListener(TaskAdapter2.this) != null) {
                        // The task is read from the entry when the click happens, and the click is
                        // tagged with the source string "task_list".
                        getItemClickListener(TaskAdapter2.this).onItemClick(taskViewHolder.itemView, data.getCurrentTask(), "task_list");
                    }
                }
            });
        } else if (holder instanceof ContainerViewHolder) {
            final ContainerViewHolder container = (ContainerViewHolder) holder;
            ContainerViewHolder.getChannelView(container).setData(data.getTaskList());
            // Clicks inside the horizontal list are forwarded with the item and the source string
            // the list view supplies.
            ContainerViewHolder.getChannelView(container).setOnItemClickListener(new TaskAdapter.OnTaskClickListener() {
                @Override
                public void onTaskClick(View button, AresTask channel, String s) {
                    if (getItemClickListener(TaskAdapter2.this) != null) {
                        getItemClickListener(TaskAdapter2.this).onItemClick(button, channel, s);
                    }
                }
            });
        } else if (holder instanceof TaskGroupViewHolder) {
            final TaskGroupViewHolder taskGroupViewHolder = (TaskGroupViewHolder) holder;
            final TaskGroup taskGroup = data.getTaskGroup();
            String desc = taskGroup.getDesc();
            // An empty description leaves the group name as it was; the icon below depends only on
            // isEnabled.
            if (!desc.isEmpty())
                TaskGroupViewHolder.getGroupName(taskGroupViewHolder).setText(desc);
            if (taskGroup.isEnabled()) {
                TaskGroupViewHolder.getGroupIcon(taskGroupViewHolder).setImageResource(R.drawable.ares_task_new_user_icon);
            } else {
                TaskGroupViewHolder.getGroupIcon(taskGroupViewHolder).setImageResource(R.drawable.ares_task_everyday_icon);
            }
        } else if (holder instanceof UserPanelViewHolder) {
            final UserPanelViewHolder userPanelViewHolder = (UserPanelViewHolder) holder;
            if (data.getExtra() != null) {
                UserPanelViewHolder.getUserPanel(userPanelViewHolder).setUserInfo(data.getExtra());
                UserPanelViewHolder.getUserPanel(userPanelViewHolder).setUserPanel(data.getExtra().getPayload());
                UserPanelViewHolder.getUserPanel(userPanelViewHolder).setSignData(data.getExtra().getDetail());
                // The adapter registers itself, so sign results and coin clicks reach the
                // callbacks at the top of this class.
                UserPanelViewHolder.getUserPanel(userPanelViewHolder).setOnDoSignSuccessListener(this);
                UserPanelViewHolder.getUserPanel(userPanelViewHolder).setOnClickCoinListener(this);
            }
        } else if (holder instanceof SpecialViewHolder) {
            final SpecialViewHolder viewHolder = (SpecialViewHolder) holder;
            final AresTask task = data.getNextTask();
            if (task != null) {
                SpecialViewHolder.getSpecialView(viewHolder).setData(task);
            }
        } else if (holder instanceof BannerViewHolder) {
            final ImageView bannerImage = BannerViewHolder.getBannerImage((BannerViewHolder) holder);
            ItemDisplay activity = data.getActivity();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                final LinearLayout.LayoutParams ivlp = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
                // The level value is used as equal left and right margins.
                ivlp.leftMargin = activity.getLevel();
                ivlp.rightMargin = activity.getLevel();
                // The height keeps the banner's aspect ratio over the width left between the
                // margins. For example, a display width of 1080, a level of 30 and a weight of 3
                // give (1080 - 60) / 3 = 340.
                ivlp.height = (int) ((wm.getDefaultDisplay().getWidth() - activity.getLevel() * 2) / activity.getWeight());
                bannerImage.setLayoutParams(ivlp);
            }
            bannerImage.setImageResource(data.getActivity().getIconRes());
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    // A banner click sends the activity's label to coinClickListener.
                    if (getCoinClickListener(TaskAdapter2.this) != null) {
                        getCoinClickListener(TaskAdapter2.this).onTextClick(data.getActivity().getLabel());
                    }
                }
            });

        }
    }


    /**
     * Puts a task row back to its normal look: it stops and drops the row's own timer, hides the
     * countdown, shows the button text, shows the rest-chance text only when asked and makes the
     * row clickable. Entries in countDownTimers are left as they are.
     */
    public static void resetTaskItem(TaskViewHolder taskViewHolder, boolean showBtnMsg) {
        if (TaskViewHolder.getCountDownTimer(taskViewHolder) != null) {
            TaskViewHolder.getCountDownTimer(taskViewHolder).cancel();
            TaskViewHolder.setCountDownTimer(taskViewHolder, null);
        }
        TaskViewHolder.getCountDownText(taskViewHolder).setVisibility(View.GONE);
        TaskViewHolder.getDoTaskText(taskViewHolder).setVisibility(View.VISIBLE);
        TaskViewHolder.getRestChanceText(taskViewHolder).setVisibility(showBtnMsg ? View.VISIBLE : View.GONE);
        taskViewHolder.itemView.setClickable(true);
    }

    /**
     * The look used while a countdown runs: the seconds are visible, the button has the complete
     * background and no text, and the row cannot be clicked. onTick calls this on every tick.
     */
    public static void showCompletedState(TaskViewHolder taskViewHolder) {
        TaskViewHolder.getCountDownText(taskViewHolder).setVisibility(View.VISIBLE);
        TaskViewHolder.getDoTaskText(taskViewHolder).setVisibility(View.VISIBLE);
        TaskViewHolder.getDoTaskIcon(taskViewHolder).setImageResource(R.drawable.ares_task_bg_complete);
        TaskViewHolder.getDoTaskText(taskViewHolder).setText("");
        TaskViewHolder.getRestChanceText(taskViewHolder).setVisibility(View.GONE);
        taskViewHolder.itemView.setClickable(false);
    }

    public static final class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.iv_task_banner);
        }

        public static ImageView getBannerImage(BannerViewHolder bannerViewHolder) {
            return bannerViewHolder.bannerImage;
        }
    }

    public static final class ContainerViewHolder extends RecyclerView.ViewHolder {
        public TaskListView channelView;

        public ContainerViewHolder(TaskListView container) {
            super(container);
            this.channelView = container;
        }

        public static TaskListView getChannelView(ContainerViewHolder holder) {
            return holder.channelView;
        }
    }

    public static final class TaskGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView groupName;
        public final ImageView groupIcon;


        public TaskGroupViewHolder(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.tv_task_group_name);
            groupIcon = itemView.findViewById(R.id.iv_task_group_icon);
        }

        public static TextView getGroupName(TaskGroupViewHolder holder) {
            return holder.groupName;
        }


        public static ImageView getGroupIcon(TaskGroupViewHolder holder) {
            return holder.groupIcon;
        }
    }

    public static final class SpecialViewHolder extends RecyclerView.ViewHolder {
        public final WithdrawMissionDetailView specialView;

        public SpecialViewHolder(WithdrawMissionDetailView itemView) {
            super(itemView);
            this.specialView = itemView;
        }

        public static WithdrawMissionDetailView getSpecialView(SpecialViewHolder holder) {
            return holder.specialView;
        }
    }

    public static final class UserPanelViewHolder extends RecyclerView.ViewHolder {
        public final TaskHeadView userPanel;

        public UserPanelViewHolder(TaskHeadView userPanel) {
            super(userPanel);
            this.userPanel = userPanel;
        }

        public static TaskHeadView getUserPanel(UserPanelViewHolder holder) {
            return holder.userPanel;
        }
    }

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final View moneyLayout;
        public final TextView coinValue;
        public final ImageView coinIcon;
        public final TextView titleText;
        public final TextView subTitleText;
        public final TextView doTaskText;
        public final ImageView doTaskIcon;
        public final TextView restChanceText;
        public final TextView countDownText;
        public final RelativeLayout rootLayout;
        public final TextView zkText;
        public final ImageView zkIcon;
        public CountDownTimer countDownTimer;
        public ObjectAnimator coinAnimator;
        public ObjectAnimator titleAnimator;

        public TaskViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_root);
            moneyLayout = itemView.findViewById(R.id.ll_task_money);
            coinIcon = itemView.findViewById(R.id.iv_coin);
            coinValue = itemView.findViewById(R.id.tv_coin);
            titleText = itemView.findViewById(R.id.tv_task_title);
            subTitleText = itemView.findViewById(R.id.tv_task_sub_title);
            itemView.findViewById(R.id.fl_btn_do_task);
            doTaskText = itemView.findViewById(R.id.tv_do_task);
            doTaskIcon = itemView.findViewById(R.id.iv_do_task);
            restChanceText = itemView.findViewById(R.id.tv_rest_chance);
            countDownText = itemView.findViewById(R.id.tv_count_down);
            zkText = itemView.findViewById(R.id.tv_task_zk_text);
            zkIcon = itemView.findViewById(R.id.iv_zk_title);

        }

        /**
         * Returns the timer it stored, so the call can be chained.
         */
        public static CountDownTimer setCountDownTimer(TaskViewHolder holder, CountDownTimer timer) {
            return holder.countDownTimer = timer;
        }

        public static TextView getDoTaskText(TaskViewHolder holder) {
            return holder.doTaskText;
        }

        public static TextView getTitleText(TaskViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getRestChanceText(TaskViewHolder holder) {
            return holder.restChanceText;
        }


        public static ImageView getZkIcon(TaskViewHolder holder) {
            return holder.zkIcon;
        }

        public static TextView getZkText(TaskViewHolder holder) {
            return holder.zkText;
        }

        public static RelativeLayout getRootLayout(TaskViewHolder holder) {
            return holder.rootLayout;
        }

        public static ImageView getDoTaskIcon(TaskViewHolder holder) {
            return holder.doTaskIcon;
        }

        /**
         * Both animators are created on first use and kept. Each pulses scaleX from 1.0 down to
         * 0.9, up to 1.1 and back to 1.0 every 800 ms, without end, and they are started again on
         * every call.
         */
        public static void startBlinkAnimation(TaskViewHolder holder) {
            if (holder.coinAnimator == null) {
                // 初始化属性动画
                holder.coinAnimator = ObjectAnimator.ofFloat(holder.getDoTaskIcon(holder), "scaleX", 1.0f, 0.9f, 1.1f, 1.0f);
                holder.coinAnimator.setDuration(800);
                holder.coinAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
            }
            holder.coinAnimator.start();
            if (holder.titleAnimator == null) {
                // 初始化属性动画
                holder.titleAnimator = ObjectAnimator.ofFloat(holder.getDoTaskText(holder), "scaleX", 1.0f, 0.9f, 1.1f, 1.0f);
                holder.titleAnimator.setDuration(800);
                holder.titleAnimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
            }
            holder.titleAnimator.start();

        }

        /**
         * The animators are set to null after cancelling, so the next startBlinkAnimation builds
         * fresh ones.
         */
        public static void stopBlinkAnimation(TaskViewHolder holder) {
            if (holder.coinAnimator != null) {
                holder.coinAnimator.cancel();
                holder.coinAnimator = null;
            }
            if (holder.titleAnimator != null) {
                holder.titleAnimator.cancel();
                holder.titleAnimator = null;
            }
        }

        public static View getMoneyLayout(TaskViewHolder holder) {
            return holder.moneyLayout;
        }

        public static ImageView getCoinIcon(TaskViewHolder holder) {
            return holder.coinIcon;
        }

        public static TextView getCoinValue(TaskViewHolder holder) {
            return holder.coinValue;
        }

        public static CountDownTimer getCountDownTimer(TaskViewHolder holder) {
            return holder.countDownTimer;
        }

        public static TextView getCountDownText(TaskViewHolder holder) {
            return holder.countDownText;
        }

        public static TextView getSubTitleText(TaskViewHolder holder) {
            return holder.subTitleText;
        }
    }


    /**
     * Receives the header's sign result together with its withdraw promotion data.
     */
    public interface WithdrawListener {
        void onWithdrawAccepted(TaskPromotionBto bto);

        void onWithdrawRejected(TaskPromotionBto bto);
    }

    /**
     * Primary is the header coin click; secondary is the header cheat-account click.
     */
    public interface TaskActionListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }

    /**
     * Receives the label of the banner that was tapped.
     */
    public interface TextClickListener {
        void onTextClick(String text);
    }

    /**
     * The last argument names where the click came from, e.g. "task_list" for plain task rows.
     */
    public interface ItemClickListener {
        void onItemClick(View item, AresTask data, String from);
    }

    public static ItemClickListener getItemClickListener(TaskAdapter2 adapter) {
        return adapter.itemClickListener;
    }

    public static TextClickListener getCoinClickListener(TaskAdapter2 adapter) {
        return adapter.coinClickListener;
    }

    /**
     * The timers are only cancelled, not removed, so the map keeps its entries. Afterwards the
     * timer of the last created slider list is cancelled too, if there is one.
     */
    public void cancelAllTimers() {
        if (countDownTimers.size() > 0) {
            final int size = countDownTimers.size();
            for (int i = 0;i<size;i++) {
                CountDownTimer timer = countDownTimers.get(countDownTimers.keyAt(i));
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        if (sliderView != null) sliderView.adapter.cancelTimer();
    }
}
