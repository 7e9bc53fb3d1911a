/*
 * Runs the screen where a logged-in user picks a cash withdrawal level, sees their coin balance
 * and progress, and submits a withdrawal to their WeChat account. Task data arrives from
 * WithdrawRepository, and refreshProgressPlaceholder asks the server for the balance and
 * withdrawal levels, which land in applyWithdrawInfo. Whenever either result arrives, the
 * adapter's list is rebuilt in one fixed order: levels, an optional daily sign-in row, a fixed
 * row, then task rows. A tap on the withdraw button goes through proceedWithdraw, which runs a
 * chain of checks before requestWithdraw sends the request. WithdrawResultCallback handles the
 * reply, showing a success dialog, a quiz dialog or a toast.
 */
package com.norvolix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reward.WithdrawAdapter;
import reward.dialog.RuleDialog;
import reward.dialog.WithdrawQuizDialog;
import reward.dialog.WithdrawSuccessDialog;
import reward.dialog.WithdrawVideoDialog;
import app.ares.track.TrackEvent;
import app.ares.ui.ActivityListener;
import app.ui.dialog.BaseActivity;
import app.ui.dialog.DialogCallback;
import app.ares.ui.WithdrawRecordDialog;
import app.ads.EventTracker;
import app.ads.ImageLoader;
import app.withdraw.TaskHub;
import app.model.AresTask;
import app.model.TaskCenterInfo;
import app.model.TaskGroup;
import app.model.PanelsInfo;
import reward.withdraw.ConditionType;
import reward.withdraw.RewardLevel;
import reward.withdraw.WithdrawBlockReason;
import reward.withdraw.WithdrawType;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.WithdrawRequest;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.CloudConfigKey;
import ares.CoinPrefs;
import ares.MessageHelper;
import com.sdk.core.account.login.LoginCallback;
import app.account.sdk.core.manager.AccountManager;
import app.account.userinfo.Account2;
import wechat.login.WechatLogin;
import app.core.AppContext;
import app.device.PackageEnabledCache;
import remote.config.RemoteConfig;
import app.prefs.SharedPrefs;

import com.norvolix.core.ui.R;
import com.norvolix.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All checks, dialogs and result callbacks share state through this activity's public fields, such
 * as selectedItem, withdrawInfo and withdrawing, so they must run on the UI thread that owns the
 * views.
 */
public class AresWithDrawInfoActivity extends BaseActivity implements View.OnClickListener {


    public TextView balanceView, creditView,signDaysView, activeCreditView,detailView;
    public LinearLayout collectWxLayout;
    public CircleImageView wxUserIcon;
    public TextView wxAccountNameView;
    public Account2 wxAccount;

    public WithdrawAdapter adapter;
    public WechatLogin weixinLogin;
    public static ActivityListener activityListener;
    public static DialogCallback withdrawDialog;
    /**
     * Static, so any code can flag a reload: onResume then calls TaskApi.initTasks once and clears
     * the flag. WxAuthCallback sets it after launching the quiz screen.
     */
    public static boolean needRefreshOnResume;

    /**
     * The is_sdk_process extra is only written here; nothing in this class reads it.
     */
    public static void startActivity(Context context, boolean isSdkProcess) {
        Intent intent = new Intent(context, AresWithDrawInfoActivity.class);
        intent.putExtra("is_sdk_process", isSdkProcess);
        context.startActivity(intent);
    }

    /**
     * Null, not empty, whenever no task passed filterWxTasks; the list builders then add no task
     * rows.
     */
    public List<AresTask> taskList = null;
    /**
     * Set from the server reply in applyWithdrawInfo; stays null until the first successful reply.
     */
    public List<RewardLevel> withdrawOptions = null;
    /**
     * Backing list handed to the adapter. It is cleared and rebuilt in place on every refresh, so
     * the adapter and the span lookup see the same instance.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Both dialog fragments are created once on first use and reused, so their listeners keep
     * pointing at this activity.
     */
    public WithdrawVideoDialog rewardVideoFragment;
    public WithdrawQuizDialog idiomFragment;

    public Context context;

    public CheckedTextView todayActiveView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    public GridLayoutManager layoutManager;
    /**
     * The level the user last tapped. It is reset to null when levels are reloaded and after a
     * successful withdrawal, so the user must tap again.
     */
    public RewardLevel selectedItem;
    /**
     * Cleared at the start of every refreshProgressPlaceholder call; non-null only after the
     * server has answered successfully.
     */
    public TaskBto withdrawInfo;
    /**
     * Becomes true after the first list build that has task rows, which stops reportEntry and
     * reportTaskEntry from sending the same impressions again.
     */
    public boolean hasTasks = false;

    /**
     * Guards against double submission: set in requestWithdraw, cleared on success, error and
     * finish of the request.
     */
    public boolean withdrawing = false;
    /**
     * The task linked to the selected level by a "task_<id>" type; it is only used to pick the
     * success event name and is cleared afterwards.
     */
    public AresTask currentTask = null;
    public String nickName;
    public String openId;
    
    public TrackEvent trackEvent;

    /**
     * Daily sign-in task taken from TaskApi on every refresh; it supplies the week window and
     * daily coin target for the sign-in row.
     */
    public AresTask signConfig = null;
    public ListItem signItem = null;
    /**
     * Read once from remote config in onCreate. Each list build may switch it off, but nothing
     * turns it back on while this activity lives.
     */
    public boolean dailyWithdrawEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ares_activity_withdraw_info_layout);

        // Both switches read the same remote config file, and only the value 1 turns a feature on.
        // A missing key yields 0, which leaves it off.
        TaskApi.quizMode = RemoteConfig.getIntValue("ares_w_d_l.prop", "with_draw_quiz", 0) == 1;
        dailyWithdrawEnabled = RemoteConfig.getIntValue("ares_w_d_l.prop", "with_draw_daily", 0) == 1;

        initViews();

        // Must be set before the grid layout manager and adapter below are built with it.
        this.context = this;
        needRefreshOnResume = false;

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView totalCheckIn = findViewById(R.id.tv_total_check_in);
        totalCheckIn.setOnClickListener(this);

        balanceView = findViewById(R.id.ares_tv_balance_value);
        TextView equalsMark = findViewById(R.id.ares_tv_equals_mark);
        equalsMark.setOnClickListener(this);
        balanceView.setOnClickListener(this);


        creditView = findViewById(R.id.ares_tv_credit_value);
        creditView.setOnClickListener(this);

        TextView tvWithdrawCashRecord = findViewById(R.id.ares_tv_withdraw_cash_record);
        tvWithdrawCashRecord.setOnClickListener(this);

        collectWxLayout = findViewById(R.id.ares_collect_wx_layout);
        collectWxLayout.setOnClickListener(this);
        wxUserIcon = findViewById(R.id.ares_wx_account_user_icon);
        wxAccountNameView = findViewById(R.id.ares_wx_account_name);

        detailView = findViewById(R.id.ares_tv_detail);

        activeCreditView = findViewById(R.id.ares_tv_active_checking_credit);
        todayActiveView = findViewById(R.id.tv_today_active);
        todayActiveView.setOnClickListener(this);
        signDaysView = findViewById(R.id.tv_sign_days);

        progressBar = findViewById(R.id.ares_checkin_progress);

        recyclerView = findViewById(R.id.ares_rv_withdraw_info_rv);
        FrameLayout flGuide = findViewById(R.id.fl_guide);
        // Three columns: withdrawal level cells take one column each, and WithDrawSpanSizeLookup
        // gives every other row the full width.
        layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WithdrawAdapter(context);
        recyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new WithDrawSpanSizeLookup(this));

        // Without a stored account the screen cannot submit anything, so the else branch closes it
        // at once.
        wxAccount = AccountManager.getAccount(this);
        if (wxAccount != null) {
            openId = wxAccount.userId;
            nickName = wxAccount.nickname;
            updateAccountView();
            // The listener and the LiveData observer are only attached when an account exists.
            // Observing with this activity as owner ties the subscription to its lifecycle.
            adapter.listener = new WithDrawItemListener(this);
            WithdrawRepository.getInstance().getTaskInfoData().observe(this,
                    this::applyWithdrawData);

            // If the repository has no cached task info yet, initTasks triggers a load whose
            // result reaches applyWithdrawData through the observer above.
            TaskInfoBto info = WithdrawRepository.getInstance().getTaskInfo();
            if (info == null) {
                // 重新拉
                TaskApi.initTasks(this);
            } else {

                signConfig = TaskApi.getEveryDayTask();
                // Starts the async balance request and clears withdrawInfo, so the block below
                // only runs if the reply has already been applied by the time this returns;
                // otherwise applyWithdrawInfo builds the list when the reply arrives.
                refreshProgressPlaceholder();

                taskList = filterWxTasks(info);

                if (withdrawInfo != null) {
                    // The daily option stays on only while signConfig exists and the user's
                    // account creation time falls within its week window. isWithinWeek is called
                    // only when signConfig is non-null.
                    if (dailyWithdrawEnabled && (signConfig == null || !signConfig.isWithinWeek(withdrawInfo.getUser().getCreateTime()))) {
                        dailyWithdrawEnabled = false;
                    }

                    items.clear();

                    if (withdrawOptions != null) {
                        for (RewardLevel offer : withdrawOptions) {
                            // With daily withdrawal on, level id 1 is hidden and the daily level 9
                            // shown; with it off, level 9 is hidden instead. For example, levels
                            // 1, 2, 9 with daily off give rows for 1 and 2.
                            if (dailyWithdrawEnabled ? (offer.getLevelId() != 1) : (offer.getLevelId() != 9)) {
                                ListItem item = new ListItem(1);
                                item.option = offer;
                                items.add(item);
                            }
                        }
                    }

                    if (dailyWithdrawEnabled) {
                        // Sign-in row of type 3: earned holds today's coins and target the daily
                        // goal. Its getProgressPercent decides whether level 9 can be withdrawn.
                        signItem = new ListItem(3);
                        signItem.earned = withdrawInfo.getUser().getIntraDayCoins();
                        signItem.target = signConfig.getDailyCoin(withdrawInfo.getUser().getCreateTime());
                        items.add(signItem);
                        reportEntry();
                    }

                    // A type-4 row with no payload always sits between the levels and the tasks,
                    // and it spans the full width.
                    items.add(new ListItem(4));

                    if (taskList != null) {
                        for (AresTask task : taskList) {
                            ListItem item = new ListItem(2);
                            item.task = task;
                            items.add(item);
                            reportTaskEntry(task);
                        }

                        // hasTasks is only set when taskList exists, so with no tasks the entry
                        // impressions are sent again on every rebuild.
                        hasTasks = true;
                    }
                    adapter.setItems(items);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * LiveData observer for repository task info. It repeats the list build of onCreate with the
     * fresh tasks, and also restarts the balance request, which clears withdrawInfo first.
     */
    private void applyWithdrawData(TaskInfoBto tasks) {
        signConfig = TaskApi.getEveryDayTask();
        refreshProgressPlaceholder();
        taskList = filterWxTasks(tasks);

        // Same timing rule as in onCreate: this block only runs if the balance reply was already
        // applied by the time refreshProgressPlaceholder returned.
        if (withdrawInfo != null) {
            items.clear();

            if (dailyWithdrawEnabled && (signConfig == null || !signConfig.isWithinWeek(withdrawInfo.getUser().getCreateTime()))) {
                dailyWithdrawEnabled = false;
            }

            if (withdrawOptions != null) {
                for (RewardLevel offer : withdrawOptions) {
                    if (dailyWithdrawEnabled ? (offer.getLevelId() != 1) : (offer.getLevelId() != 9)) {
                        ListItem item = new ListItem(1);
                        item.option = offer;
                        items.add(item);
                    }
                }
            }

            if (dailyWithdrawEnabled) {
                signItem = new ListItem(3);
                signItem.earned = withdrawInfo.getUser().getIntraDayCoins();
                signItem.target = signConfig.getDailyCoin(withdrawInfo.getUser().getCreateTime());
                items.add(signItem);
                reportEntry();
            }

            items.add(new ListItem(4));

            if (taskList != null) {
                for (AresTask task : taskList) {
                    ListItem item = new ListItem(2);
                    item.task = task;
                    items.add(item);
                    reportTaskEntry(task);
                }

                hasTasks = true;
            }
            adapter.setItems(items);
        }
    }

    /**
     * Sends the daily-withdrawal impression only until a build has included task rows.
     */
    public final void reportEntry() {
        if (!hasTasks) {
            EventTracker.reportImpression("EverydayWithdrawal_Withdrawal", "Withdrawal", "");
        }
    }


    /**
     * Maps each known task name to its own impression event; names matching none of the four types
     * send nothing.
     */
    public final void reportTaskEntry(AresTask task) {
        if (!hasTasks) {
            String type = task.getTaskName();
            if (WithdrawType.WITHDRAW_RUBBISH.toString().equals(type)) {
                EventTracker.reportImpression("JunkClean_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
            } else if (WithdrawType.WITHDRAW_IMAGE.toString().equals(type)) {
                EventTracker.reportImpression("ImageClean_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
            } else if (WithdrawType.WITHDRAW_NEWS.toString().equals(type)) {
                EventTracker.reportImpression("HotNew_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
            } else if (WithdrawType.WITHDRAW_QUIZ.toString().equals(type)) {
                EventTracker.reportImpression("Quiz_Withdrawal_Task_WithdrawalHomePage", "Withdrawal", "");
            }
        }
    }

    /**
     * Collects, across all groups, the tasks whose config extras carry oemTaskType "7". Returns
     * null when the input, its list or every match is absent, so callers must null-check the
     * result.
     */
    public static List<AresTask> filterWxTasks(TaskInfoBto tasks) {
        List<AresTask> result = null;
        if (tasks != null && tasks.getTaskList() != null) {
            for (TaskGroup taskGroup : tasks.getTaskList()) {
                if (taskGroup != null && taskGroup.getTasks() != null) {
                    for (AresTask task : taskGroup.getTasks()) {
                        // 只保留 oemTaskType 为 7 的任务
                        if (task.getConfig().getExtras() != null && "7".equals(task.getConfig().getExtras().optString("oemTaskType"))) {
                            // The list is created lazily, so a null result means no task matched.
                            if (result == null) {
                                result = new ArrayList<>();
                            }
                            result.add(task);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A stored value of 0, which is also the default when the key is absent, means the user has
     * not loaded this screen before. applyWithdrawInfo stores 1 after the first successful load.
     */
    public final boolean isNewUser() {
        int value = SharedPrefs.getInt(this, "ares_sp", "withdraw", 0);
        if (value == 0) {
            return true;
        }
        return false;
    }

    /**
     * The account counts as a guest when its nickname equals the guest string pattern filled with
     * its own user id.
     */
    public final boolean isGuestAccount() {
        return String.format(getString(R.string.ares_guest_str), wxAccount.userId).equals(wxAccount.nickname);
    }

    /**
     * Usable when the login type is 9 or the nickname is not the guest pattern. Only a guest
     * account with another login type is refused, and proceedWithdraw then starts WeChat auth.
     */
    public final boolean isAccountUsable() {
        if (wxAccount.loginType == 9 || !isGuestAccount()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the login helper if this screen ever created one in startWxAuth.
        if (weixinLogin != null) {
            weixinLogin.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view on every resume, split by the first-visit flag and by whether the
        // account is usable.
        if (isNewUser()) {
            EventTracker.reportWithdrawalPage("new", !isAccountUsable() ? "noweixin" : "onweixin");
        } else {
            EventTracker.reportWithdrawalPage("old", !isAccountUsable() ? "noweixin" : "onweixin");
        }
        // The flag is cleared before reloading so that a reload is only triggered once per
        // request.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            TaskApi.initTasks(this);
        }
    }

    /**
     * Runs the withdrawal checks in a fixed order, and each failing check reports its reason and
     * stops. The order matters: the daily level is routed to its sign-in task before the
     * withdrawing guard, and the reward-video gate runs last, only once everything else has
     * passed.
     */
    public static void proceedWithdraw(AresWithDrawInfoActivity activity) {
        // 集签制
        if (activity.selectedItem != null && activity.selectedItem.getLevelId() == 9) {
            EventTracker.reportNamedEvent("EverydayWithdrawal_WithdrawalButton_Withdrawal", "Withdrawal");
            // Daily level 9 with sign-in progress under 100 percent opens the sign-in task instead
            // of withdrawing. For example, earned 30 of target 50 gives 60, so the task launcher
            // opens.
            if (activity.signItem != null && activity.signItem.getProgressPercent() < 100){
                if (TaskHub.getLauncher() != null) {
                    TaskHub.getLauncher().launch(activity, activity.signConfig);
                }
                return;
            }
        }

        // A request already in flight ignores further taps until WithdrawResultCallback clears the
        // flag.
        if (activity.withdrawing) {
            return;
        }
        // Withdrawals go to WeChat, so the app must be installed before anything else is checked.
        if (!PackageEnabledCache.isInstall(activity, "com.tencent.mm")) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.NO_INSTALL_WECHAT.toString());
            MessageHelper.showToastAsync(activity, "请先安装微信");
            return;
        }
        
        //检测是否登录
        if (activity.nickName == null  || activity.openId == null) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.NO_LOGIN.toString());
            MessageHelper.showToastAsync(activity, "您还没有登录");
            return;
        }
        //检测是否选择金额
        if (activity.selectedItem == null) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.NO_SELECTED.toString());
            MessageHelper.showToastAsync(activity, "请选择提现金额");
            return;
        }

        //余额不足
        boolean amountEnough = (activity.withdrawInfo != null && activity.selectedItem != null && activity.withdrawInfo.getUser().getBalance() >= activity.selectedItem.getLevel());
        // Balance and level use the same unit, which formatMoney divides by 100. Balance 2600
        // against level 2500 passes, while balance 2400 is refused.
        if (!amountEnough) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.INSUFFICIENT_BALANCE.toString());
            MessageHelper.showToastAsync(activity, "余额不足");
            return;
        }

        //提现的条件不满足，需完成任务
        if (activity.isTaskMode() && !activity.isTaskDone(activity.selectedItem)) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.NOT_MEET_CONDITIONS.toString());
            MessageHelper.showToastAsync(activity, "提现条件不满足");
            return;
        }
        // getSignRemaining returns 0 when withdrawInfo is null, so this flag is then true.
        boolean activeDaysOk = activity.getSignRemaining(activity.selectedItem) <=0;
        //提现的条件不满足，需完成任务
        if (activity.isBriskMode() && !activeDaysOk) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.NOT_MEET_CONDITIONS.toString());
            MessageHelper.showToastAsync(activity, "提现条件不满足");
            return;
        }
        //账号不可用时，先进行微信授权
        if (!activity.isAccountUsable()) {
            // Login success re-enters proceedWithdraw with the new account, so the checks above
            // run again.
            activity.startWxAuth();
            return;
        }

        // The video gate applies only when the dialog says unlocking is still needed and the level
        // asks for at least one video; otherwise the request goes straight out.
        if (WithdrawVideoDialog.shouldShowRewardUnlock(activity, activity.selectedItem.getBehaviorCount())
                && activity.selectedItem.getBehaviorCount() > 0) {
            EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.REWARD_VIDEO_LESS.toString());
            if (activity.rewardVideoFragment == null) {
                activity.rewardVideoFragment = new WithdrawVideoDialog(new RewardVideoCallback(activity));
            }
            // The required count is refreshed on each tap, because the same dialog instance is
            // reused for different levels.
            activity.rewardVideoFragment.requiredCount = activity.selectedItem.getBehaviorCount();
            DialogFragment fragment = activity.rewardVideoFragment;
            // Skips showing the dialog while it is already on screen, so repeated taps do not
            // stack copies.
            if (fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
                try {
                    EventTracker.reportImpression("Watch_Videos_Window", "Home", "Ares");
                    if(!fragment.isAdded()){
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.add(fragment, activity.toString());
                        // Commits at once and allows state loss, so the dialog can be added even
                        // after the activity state was saved. Failures are caught and only
                        // printed.
                        fragmentTransaction.commitNowAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            activity.requestWithdraw();
        }
    }


    /**
     * Sends the request for the selected level. The level's amount and id are passed, and the id
     * is also handed to the callback to choose the completion event.
     */
    public final void requestWithdraw() {
        if (selectedItem == null) {
            MessageHelper.showToastAsync(this, "请选择提现金额");
            return;
        }
        int type = selectedItem.getLevel();
        int offerId = selectedItem.getLevelId();
        // Set before the call so that any tap during the request is dropped by proceedWithdraw.
        withdrawing = true;

        WithdrawRequest.submitWithdrawRequest(1,
                type, 4, openId, nickName, "CNY", offerId,
                new WithdrawResultCallback(this, offerId));
    }

    /**
     * The login helper is created once and reused; onDestroy releases it.
     */
    public final void startWxAuth() {
        if (weixinLogin == null) {
            weixinLogin = new WechatLogin(this);
        }
        weixinLogin.startLogin(new LoginCallback() {

            @Override
            public void onPrePrepare(int loginType) {
            }

            @Override
            public void onPreLogin(int loginType) {
            }

            @Override
            public void onLoginSuccess(final Account2 account) {
                EventTracker.reportWechatBinding("success");
                // The account is stored right away, while nickname, openId and the views are
                // updated on the UI thread below.
                wxAccount = account;
                // The callback may arrive off the UI thread, and updateAccountView and
                // proceedWithdraw touch views, so they are posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (account != null) {
                            nickName = account.nickname;
                            openId = account.userId;
                            updateAccountView();
                            proceedWithdraw(AresWithDrawInfoActivity.this);
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(int loginType, String error) {
                EventTracker.reportWechatBinding("fail");
                // On failure no retry happens; the user has to tap again.
                MessageHelper.showToast(context, R.string.ares_wx_auth_fail);
            }

            @Override
            public void onPrepareFinish() {
            }
        });
    }

    /**
     * Task mode needs a selected level whose condition type is TASK; isBriskMode is the same test
     * for BRISK. Both are false when nothing is selected.
     */
    public final boolean isTaskMode() {
        return hasTaskType(selectedItem) && selectedItem.getConditionType() == ConditionType.TASK;
    }

    public final boolean isBriskMode() {
        return hasTaskType(selectedItem) && selectedItem.getConditionType() == ConditionType.BRISK;
    }

    /**
     * Days of activity still missing, never negative. Level loginDays 7 and 3 active days give 4,
     * and 9 active days give 0. It returns 0 without server data.
     */
    public final int getSignRemaining(RewardLevel level) {
        if (withdrawInfo == null){
            return 0;
        }
        // Subtracts active days from the level's login-day count.
        int daysRemain = level.getLoginDays() - withdrawInfo.getActiveDays() ;
        if (daysRemain < 0) {
            daysRemain = 0;
        }
        return daysRemain;
    }

    /**
     * Compares the level's loginDays count with the number of tasks done. For example, 5 required
     * and 5 done counts as done. It expects withdrawInfo to be non-null.
     */
    public final boolean isTaskDone(RewardLevel level) {
        int doneCount = withdrawInfo.getTaskDoneCount();
        int requiredCount = level.getLoginDays();
        int daysRemain = requiredCount - doneCount;
        return daysRemain <= 0;
    }

    /**
     * Same subtraction as isTaskDone, but clamped to zero for display. With 5 required and 7 done
     * it shows 0.
     */
    public final int getTaskRemaining(RewardLevel level) {
        int doneCount = withdrawInfo.getTaskDoneCount();
        int requiredCount = level.getLoginDays();
        int daysRemain = requiredCount - doneCount;
        if (daysRemain < 0) {
            daysRemain = 0;
        }
        return daysRemain;
    }

    /**
     * Progress bar in task mode: the maximum is the level's loginDays and the progress is tasks
     * done. Nothing changes when either input is null.
     */
    public final void updateTaskProgress(RewardLevel level) {
        if (withdrawInfo != null && level != null) {

            progressBar.setMax(level.getLoginDays());
            progressBar.setProgress(withdrawInfo.getTaskDoneCount());
        }
    }

    /**
     * Progress bar in brisk mode: the same maximum, with active days as the progress.
     */
    public final void updateSignProgress(RewardLevel level) {
        if (withdrawInfo != null && level != null) {
            progressBar.setMax(level.getLoginDays());
            progressBar.setProgress(withdrawInfo.getActiveDays());
        }
    }

    /**
     * Picks the progress source from the selected level's condition type. With no type, or a type
     * that is neither TASK nor BRISK, the bar is left as it was.
     */
    public final void refreshRewardProgress(RewardLevel selectedOption) {
        if (isTaskMode()) {
            updateTaskProgress(selectedOption);
        } else if (isBriskMode()) {
            updateSignProgress(selectedOption);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // Each matched branch returns. An id with no match, or the today button when its condition
        // fails, does nothing.
        if (viewId == R.id.iv_back) {
            finish();
            return;
        } else if (viewId == R.id.tv_total_check_in) {
            String content = CloudConfigKey.CLOUD_WITHDRAW_RULE_DESC.getValue();
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "withdraw_rule");
            AppContext.logEvent("Ares", 67262581, bundle);
            new RuleDialog.Builder(this,
                    getString(R.string.ares_coll_notice),
                    TextUtils.isEmpty(content) ? getString(R.string.ares_withdraw_rule_desc) : content,
                    getString(R.string.ares_known)).build().show();
            return;
        } else if (viewId == R.id.ares_tv_withdraw_cash_record) {
            // 展示提现记录弹窗
            Dialog withdrawRecordDialog = new WithdrawRecordDialog(this);
            Context dialogContext = withdrawRecordDialog.getContext();
            // Does not show the dialog when its host activity is already finishing.
            if (dialogContext instanceof Activity && ((Activity) dialogContext).isFinishing()) {
                return;
            }
            if (!withdrawRecordDialog.isShowing()) {
                withdrawRecordDialog.show();
            }
            return;
        } else if (viewId == R.id.ares_collect_wx_layout) {
            startWxAuth();
            return;
        } else if (viewId == R.id.tv_today_active) {
            // The check-in record opens only for a selected level with a condition type other than
            // TASK. In task mode, or with nothing selected, the tap is ignored.
            if (hasTaskType(selectedItem) && selectedItem.getConditionType()!=ConditionType.TASK) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "check_in_entry");
                bundle.putString("from_source_s", "withdraw_page");
                AppContext.logEvent("Ares", 67262581, bundle);
                startActivity(new Intent(this, AresCheckInRecordActivity.class));
                return;
            }
        } else if (viewId == R.id.ares_tv_balance_value || viewId == R.id.ares_tv_credit_value || viewId == R.id.ares_tv_equals_mark) {
            // Balance, coins and the equals mark all open the same withdrawal log screen.
            startActivity(new Intent(this, AresWithDrawLogsActivity.class));
            return;
        }

    }


    /**
     * The account row is clickable only while the account is unusable, so tapping it starts WeChat
     * auth. Once usable, the name, progress and avatar are shown.
     */
    public final void updateAccountView() {
        boolean usable = isAccountUsable();
        collectWxLayout.setClickable(!usable);
        if (usable) {
            wxAccountNameView.setText(nickName);
            refreshRewardProgress(selectedItem);
            ImageLoader.load(this, wxAccount.pictureUrl, wxUserIcon, R.drawable.ares_user_icon);
        }
    }

    /**
     * Clears withdrawInfo, then asks for the balance and levels. Until the reply arrives, checks
     * that need withdrawInfo treat the data as missing.
     */
    public final void refreshProgressPlaceholder() {
        withdrawInfo = null;
        WithdrawRequest.submitWithdraw(new TaskCallback() {
            @Override
            public void onSuccess(BtoModel bean) {
                TaskBto info = (TaskBto) bean;
                applyWithdrawInfo(AresWithDrawInfoActivity.this, info);
            }

            @Override
            public void onError(int code, String msg) {
                // On error the list is still made visible, but with no new rows built from this
                // reply.
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Applies the server reply: it shows coins and the balance in currency units, then rebuilds
     * the list with selectedItem reset. A balance of 1234 is shown as "12.34" in an English
     * locale.
     */
    public static void applyWithdrawInfo(AresWithDrawInfoActivity activity, TaskBto info) {
        activity.withdrawInfo = info;
        activity.withdrawOptions = info.getWithdrawProductList();
        PanelsInfo user = info.getUser();
        activity.creditView.setText(String.valueOf(user.getCoins()));
        activity.balanceView.setText(formatMoney(user.getBalance()));
        // The sign-days text keeps its space when hidden, because INVISIBLE is used rather than
        // GONE.
        if (TaskApi.quizMode) {
            activity.signDaysView.setVisibility(View.INVISIBLE);
        } else {
            activity.signDaysView.setVisibility(View.VISIBLE);
        }
        activity.signDaysView.setText(String.format(activity.getString(R.string.ares_sign_total_days), info.getActiveDays()));
        activity.recyclerView.setVisibility(View.VISIBLE);
        // Cleared before the rebuild, so rows from an earlier build never mix with the new data.
        activity.items.clear();

        if (activity.dailyWithdrawEnabled && (activity.signConfig == null || !activity.signConfig.isWithinWeek(activity.withdrawInfo.getUser().getCreateTime()))) {
            activity.dailyWithdrawEnabled = false;
        }

        if (activity.withdrawOptions != null) {
            // Any earlier selection may point to a level that no longer exists, so the user must
            // pick again after every reload.
            activity.selectedItem = null;
            for (RewardLevel offer : activity.withdrawOptions) {
                if (activity.dailyWithdrawEnabled ? (offer.getLevelId() != 1) : (offer.getLevelId() != 9)) {
                    ListItem item = activity.new ListItem(1);
                    item.option = offer;
                    activity.items.add(item);
                }
            }
        }

        if (activity.dailyWithdrawEnabled) {
            activity.signItem = activity.new ListItem(3);
            activity.signItem.earned = activity.withdrawInfo.getUser().getIntraDayCoins();
            activity.signItem.target = activity.signConfig.getDailyCoin(activity.withdrawInfo.getUser().getCreateTime());
            activity.items.add(activity.signItem);
            activity.reportEntry();
        }

        // Same row order as the other two builders: levels, the optional sign-in row, the fixed
        // type-4 row, then tasks.
        activity.items.add(activity.new ListItem(4));

        if (activity.taskList != null) {
            for (AresTask task : activity.taskList) {
                ListItem item = activity.new ListItem(2);
                item.task = task;
                activity.items.add(item);
                activity.reportTaskEntry(task);
            }

            activity.hasTasks = true;
        }
        activity.adapter.setItems(activity.items);
        // Marks the first visit as done, so later page reports use "old".
        if (activity.isNewUser()) {
            SharedPrefs.putInt(activity, "ares_sp", "withdraw", 1);
        }
    }


    /**
     * Listener for the video dialog: once enough videos are watched, it sends the withdrawal
     * request straight away, skipping the earlier checks.
     */
    static class RewardVideoCallback implements WithdrawVideoDialog.UnlockListener {

        private final AresWithDrawInfoActivity activity;

        public RewardVideoCallback(AresWithDrawInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUnlocked() {
            activity.requestWithdraw();
        }
    }

    /**
     * Reads the row type from the adapter's own list, which this activity fills through setItems.
     */
    private static class WithDrawSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final AresWithDrawInfoActivity activity;

        public WithDrawSpanSizeLookup(AresWithDrawInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getSpanSize(int position) {
            AresWithDrawInfoActivity.ListItem item = activity.adapter.items.get(position);
            // Only level rows (type 1) share a line, three per row; every other type takes all
            // three columns.
            return item.viewType == 1 ? 1 : 3;
        }
    }

    /**
     * Turns adapter events into activity actions. Selecting a row updates the tracking snapshot
     * and the texts, and both button callbacks run the same checks.
     */
    private static class WithDrawItemListener implements WithdrawAdapter.OnItemActionListener {
        private final AresWithDrawInfoActivity activity;

        public WithDrawItemListener(AresWithDrawInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(int position) {
            // Cleared first, so a level with no matching task leaves no stale task from an earlier
            // selection.
            activity.currentTask = null;
            AresWithDrawInfoActivity.ListItem item = activity.adapter.items.get(position);
            activity.selectedItem = item.option;
            refreshUi(activity, activity.selectedItem);
            onItemChanged();
            String text=""+activity.selectedItem.getLevel();
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "withdrawal_goods");
            bundle.putString("text_s", text);
            AppContext.logEvent("Ares", 67262581, bundle);
            // A level whose type contains "task_" is linked to a task by id. For example, type
            // "task_12" gives id "12", which is compared with each task id as text.
            if (activity.selectedItem != null && activity.selectedItem.getType().contains("task_")) {
                if (activity.taskList != null) {
                    final String id = activity.selectedItem.getType().replace("task_", "");
                    for (AresTask task : activity.taskList) {
                        if (id.equals(task.getId() + "")) {
                            activity.currentTask = task;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onButtonClick() {
            proceedWithdraw(activity);
        }

        @Override
        public void onClaimAll() {
            proceedWithdraw(activity);
        }
    }

    /**
     * Handles the reply to a withdrawal request. withdrawType holds the level id that
     * requestWithdraw passed in, not the amount.
     */
    static class WithdrawResultCallback extends TaskCallback {
        private final AresWithDrawInfoActivity activity;
        private final int withdrawType;

        public WithdrawResultCallback(AresWithDrawInfoActivity activity, int withdrawType) {
            this.activity = activity;
            this.withdrawType = withdrawType;
        }

        @Override
        public void onSuccess(BtoModel bean) {
            TaskPromotionBto info = (TaskPromotionBto) bean;
            // Cleared before the code is examined, so every outcome of a reply frees the button
            // again.
            activity.withdrawing = false;
            if (info != null) {
                int code = info.getSubmitTaskCode();
                // Code 1 means success; every other code takes the failure branch.
                if (code == 1) {
                    EventTracker.reportWithdrawalButton(activity.trackEvent, WithdrawBlockReason.WITHDRAW_SUCCESS.toString());
                    CoinPrefs.markWithdrawSuccess(AppContext.getContext());
                    // Runs before selectedItem is cleared further down, so the dialog can still
                    // show the withdrawn amount.
                    setWithdrawDialog(activity, info.getStatus().getHint());
                    // Reloads tasks after success; the new data reaches applyWithdrawData through
                    // the repository observer.
                    TaskApi.initTasks(activity);
                    if (activity.currentTask != null) {
                        String type = activity.currentTask.getTaskName();
                        if (WithdrawType.WITHDRAW_RUBBISH.toString().equals(type)) {// 垃圾清理任务，提现成功
                            EventTracker.reportDialogEvent("JunkClean_Withdrawal_Task_WithdrawalSucceeded", "Withdrawal", "");
                        } else if (WithdrawType.WITHDRAW_IMAGE.toString().equals(type)) {// 图片清理任务，提现成功
                            EventTracker.reportDialogEvent("ImageClean_Withdrawal_Task_WithdrawalSucceeded", "Withdrawal", "");
                        } else if (WithdrawType.WITHDRAW_NEWS.toString().equals(type)) {// 新闻浏览任务，提现成功
                            EventTracker.reportDialogEvent("HotNew_Withdrawal_Task_WithdrawalSucceeded", "Withdrawal", "");
                        } else if (WithdrawType.WITHDRAW_QUIZ.toString().equals(type)) {// 问答任务，提现成功
                            EventTracker.reportDialogEvent("Quiz_Withdrawal_Task_WithdrawalSucceeded", "Withdrawal", "");
                        }
                        // Cleared so the next success does not report this task again.
                        activity.currentTask = null;
                    }
                    String eventNameStr = "";
                    // Picks the completion event by level id. Ids not listed here, such as 7, send
                    // none.
                    switch (withdrawType) {
                        case 1:
                            eventNameStr = "0.3_WithdrawalFinish_Withdrawal";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 2:
                            eventNameStr = "1_WithdrawalFinish_Withdrawal";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 3:
                            eventNameStr = "25_WithdrawalFinish_Withdrawal";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 4:
                            eventNameStr = "30_WithdrawalFinish_Withdrawal";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 5:
                            eventNameStr = "0.3_TaskWithdrawal_JunkClean_WithdrawalComplete";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 6:
                            eventNameStr = "0.3_TaskWithdrawal_ImageClean_WithdrawalComplete";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 8:
                            eventNameStr = "0.3_TaskWithdrawal_Idiom_WithdrawalComplete";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                        case 9:
                            eventNameStr = "EverydayWithdrawal_WithdrawalComplete_Withdrawal";
                            EventTracker.reportNamedEvent(eventNameStr, "Withdrawal");
                            break;
                    }
                    // Forces a fresh choice before the next withdrawal.
                    activity.selectedItem = null;
                } else {
                    String codeStr = String.valueOf(code);
                    // The failure log is only sent once a level selection has built trackEvent in
                    // refreshUi. Its result code is overwritten with this reply's code first.
                    if (activity.trackEvent != null) {
                        activity.trackEvent.resultCode = codeStr;
                        TrackEvent event = activity.trackEvent;
                        String type = info.getSubmitTaskMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("name_s", "withdraw_fail");
                        if (event != null) {
                            bundle.putString("text_s", event.text);
                            bundle.putString("flag_s", event.flag);
                            bundle.putString("category_s", event.category);
                            bundle.putString("container_s", event.container);
                            bundle.putString("style_s", event.style);
                            bundle.putString("position_s", event.position);
                            bundle.putString("result_code_s", event.resultCode);
                            bundle.putString("url_s", event.url);
                            bundle.putString("id_s", event.id);
                        }
                        if (!TextUtils.isEmpty(type)) {
                            bundle.putString("type_s", type);
                        }
                        AppContext.logEvent("Ares", 67262581, bundle);
                    }
                    // Code 4107 with an answer-game status opens the quiz dialog instead of the
                    // failure toast.
                    if (code == 4107) {
                        // 获取答题游戏信息
                        TaskCenterInfo status = info.getStatus();
                        if (status != null && status.isAnswerGame()) {
                            showIdiomDialog(activity,status);
                            return;
                        }
                    }
                    // Shows the server's message for any other failure code.
                    MessageHelper.showToastAsync(activity, info.getSubmitTaskMessage());
                }
            }

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears the flag again after the reply handling ends.
            activity.withdrawing = false;
        }

        @Override
        public void onError(int code, String msg) {
            MessageHelper.showToastAsync(activity, "网络连接失败，请稍后重试");
            // Network failures show a fixed retry toast and free the button.
            activity.withdrawing = false;
        }
    }

    /**
     * True only when a level is selected and it has a condition type; isTaskMode and isBriskMode
     * build on this.
     */
    public static boolean hasTaskType(RewardLevel selectedItem) {
        return selectedItem != null && selectedItem.getConditionType() != null;
    }

    /**
     * Turns a value in hundredths into a two-decimal string, for example 2500 into "25.00". The
     * default locale picks the decimal mark, so some locales print a comma.
     */
    public static String formatMoney(double withDrawTotal) {
        return String.format(Locale.getDefault(), "%.2f", withDrawTotal / 100);
    }

    public static void onItemChanged() {
    }

    /**
     * Builds the tracking snapshot for the selected level, then fills the detail, credit and today
     * texts for task or brisk mode. Nothing happens before the server data has arrived.
     */
    public static void refreshUi(AresWithDrawInfoActivity activity, RewardLevel defaultOption) {
        if (activity.withdrawInfo != null) {
            // A new TrackEvent is built on every selection, so each button report carries the
            // state of the current choice.
            activity.trackEvent = new TrackEvent();
            activity.trackEvent.text = activity.balanceView != null ? activity.balanceView.getText().toString() : "";
            activity.trackEvent.flag = hasTaskType(activity.selectedItem) ? formatMoney(activity.selectedItem.getLevel()) : "";
            activity.trackEvent.category = hasTaskType(activity.selectedItem) ? activity.selectedItem.getConditionType().toString() : "";
            activity.trackEvent.container = activity.withdrawInfo != null ? String.valueOf(activity.withdrawInfo.isNewUser()) : String.valueOf(false);
            // Progress as "done/required", for example "3/7" for 3 tasks or active days out of 7.
            // It is empty when the level has no TASK or BRISK condition.
            activity.trackEvent.style = activity.isTaskMode() ? String.valueOf(activity.withdrawInfo.getTaskDoneCount() + "/" + activity.selectedItem.getLoginDays()) :
                    activity.isBriskMode() ? String.valueOf(activity.withdrawInfo.getActiveDays() + "/" + activity.selectedItem.getLoginDays()) : "";
            activity.trackEvent.position = String.valueOf(activity.isAccountUsable());
            activity.trackEvent.url = activity.nickName;
            activity.trackEvent.id = activity.openId;
            activity.trackEvent.levelId = hasTaskType(activity.selectedItem) ? activity.selectedItem.getLevelId() : -1;

            // defaultOption comes from the current selection, so it is non-null whenever
            // isTaskMode is true.
            if (activity.isTaskMode()) {

                if (activity.withdrawInfo != null) {
                    activity.detailView.setText(String.format(activity.getString(R.string.ares_withdraw_task_tip), defaultOption.getLoginDays()));
                    activity.activeCreditView.setText(String.format(activity.getString(R.string.ares_withdraw_task_one), Math.min(activity.withdrawInfo.getTaskDoneCount(), activity.withdrawInfo.getTaskQuotaCount()), activity.getTaskRemaining(defaultOption)));
                    // A finished task makes the today button an unchecked, disabled "done" label;
                    // otherwise it stays enabled and checked as a link to the tasks.
                    if (activity.isTaskDone(defaultOption)) {
                        activity.todayActiveView.setChecked(false);
                        activity.todayActiveView.setText(R.string.ares_withdraw_task_done);
                        activity.todayActiveView.setEnabled(false);
                    } else {
                        activity.todayActiveView.setText(R.string.ares_withdraw_goto_task);
                        activity.todayActiveView.setChecked(true);
                        activity.todayActiveView.setEnabled(true);
                    }
                }

            } else if (activity.isBriskMode() && activity.withdrawInfo != null) {
                activity.detailView.setText(String.format(activity.getString(R.string.ares_active_tip), activity.withdrawInfo.getActiveVideoCount(), defaultOption.getLoginDays(), activity.withdrawInfo.getWatchedVideoCount()));
                activity.activeCreditView.setText(String.format(activity.getString(R.string.ares_sign_one), activity.withdrawInfo.getActiveDays(), activity.getSignRemaining(defaultOption)));
                // In brisk mode the same button reflects whether today already counts as active.
                if (activity.withdrawInfo.isTodayActive()) {
                    activity.todayActiveView.setChecked(false);
                    activity.todayActiveView.setText(R.string.ares_today_active);
                    activity.todayActiveView.setEnabled(false);
                } else {
                    activity.todayActiveView.setText(R.string.ares_go_to_active);
                    activity.todayActiveView.setChecked(true);
                    activity.todayActiveView.setEnabled(true);
                }
            }

            // Refreshes the progress bar last, after the texts for the chosen mode are set.
            activity.refreshRewardProgress(defaultOption);

        }
    }

    /**
     * Confirm listener for the quiz dialog: it opens the screen built by the TaskHub launcher,
     * flags a reload for onResume, and reports the tap by level.
     */
    static class WxAuthCallback implements WithdrawQuizDialog.ConfirmListener {

        private final AresWithDrawInfoActivity activity;

        public WxAuthCallback(AresWithDrawInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // With no launcher, or a null intent, nothing opens and no reload is flagged, but the
            // events below are still reported.
            Intent intent = TaskHub.getLauncher() == null ? null : TaskHub.getLauncher().createIntent();
            if (intent != null) {
                // 跳到答题
                activity.startActivity(intent);
                // Set so that returning from the quiz reloads tasks in onResume.
                needRefreshOnResume = true;
            }
            if (activity.selectedItem != null) {
                // Only levels 100, 2500 and 3000 have their own event; in currency units they
                // format to 1.00, 25.00 and 30.00, matching the event prefixes.
                if (activity.selectedItem.getLevel() == 100) {
                    EventTracker.reportDialogEvent("1_Answer_AnswerButton_Window_Withdrawal", "Withdrawal", "");
                } else if (activity.selectedItem.getLevel() == 2500) {
                    EventTracker.reportDialogEvent("25_Answer_AnswerButton_Window_Withdrawal", "Withdrawal", "");
                } else if (activity.selectedItem.getLevel() == 3000) {
                    EventTracker.reportDialogEvent("30_Answer_AnswerButton_Window_Withdrawal", "Withdrawal", "");
                }
            }
            EventTracker.reportDialogEvent("Withdrawal_Idiom_Answer_Window", "Withdrawal", "Ares");
        }
    }

    /**
     * Shows the success dialog with the server hint and the selected amount, or "0.00" when
     * nothing is selected.
     */
    public static void setWithdrawDialog(AresWithDrawInfoActivity activity, String hint) {
        new WithdrawSuccessDialog(activity, hint, formatMoney(activity.selectedItem == null ? 0.0 : activity.selectedItem.getLevel())).show();
    }

    /**
     * Shows the reusable quiz dialog with the server's status and reports its impression. Any
     * error while doing so is caught and printed, so it never reaches the result callback.
     */
    public static void showIdiomDialog(AresWithDrawInfoActivity activity, TaskCenterInfo status) {

        try {
            if (activity.idiomFragment == null) {
                activity.idiomFragment = new WithdrawQuizDialog(new WxAuthCallback(activity));
            }
            activity.idiomFragment.taskCenterInfo = status;
            // The offset is reset to 0 each time the dialog is reused.
            activity.idiomFragment.levelOffset = 0;

            DialogFragment dialog = activity.idiomFragment;
            // Same show pattern as the video dialog: a dialog already on screen is left alone, and
            // it is added only if not yet attached.
            if (dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                try {
                    if(!dialog.isAdded()) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.add(dialog, activity.toString());
                        fragmentTransaction.commitNowAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Level-specific impressions use the same three amounts as WxAuthCallback.
            if (activity.selectedItem != null) {
                if (activity.selectedItem.getLevel() == 100) {
                    EventTracker.reportImpression("1_Answer_Window_Withdrawal", "Withdrawal", "");
                } else if (activity.selectedItem.getLevel() == 2500) {
                    EventTracker.reportImpression("25_Answer_Window_Withdrawal", "Withdrawal", "");
                } else if (activity.selectedItem.getLevel() == 3000) {
                    EventTracker.reportImpression("30_Answer_Window_Withdrawal", "Withdrawal", "");
                }
            }
            EventTracker.reportImpression("Withdrawal_Idiom_Window", "Withdrawal","Ares");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * One adapter row. viewType decides which fields matter: 1 uses option, 2 uses task, 3 uses
     * earned and target, and 4 uses none.
     */
    public final class ListItem {
        public int viewType;
        public RewardLevel option;
        public AresTask task;

        /**
         * earned and target are set only on the type-3 sign-in row.
         */
        public int earned = 0;
        public int target = 0;

        public ListItem(int type) {
            viewType = type;
        }

        /**
         * Integer percent of target reached, capped at 100. For example, 80 of 50 gives 160,
         * capped to 100, and a target of 0 gives 0, which avoids dividing by zero.
         */
        public final int getProgressPercent() {
            // Multiplies in floating point before truncating, so 1 of 3 gives 33 rather than 0.
            int percent = target > 0 ? (int) (100f * earned / target) : 0;
            return percent > 100 ? 100 : percent;
        }
    }
}
