/*
 * Hosts the task screen: onCreate inflates TaskBinding, then bindListeners wires the buttons,
 * calls loadTaskData to subscribe to TaskViewModel's LiveData, and shows the task tab. Each
 * observer forwards its value to a static handler that updates the binding, such as the withdraw
 * text, progress view, coin mask, chest reward dialog or the balance and pending-task badge.
 * switchTab swaps a TaskListFragment and an AnswerFragment in one container by hiding and showing
 * them, adding each only if it is not yet added. Every handler reads the shared binding field, so
 * it must be set before any of them runs.
 */
package com.fenvilor.video.modules.tab_task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import app.device.DeviceInfo;
import com.fenvilor.video.R;
import com.fenvilor.video.common.widget.viewparent.ToastVideoMaskView;
import com.fenvilor.video.modules.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.video.core.ads.AdManager;
import app.ui.base.BaseActivity;
import app.video.core.common.DataRepository;
import app.video.core.databinding.TaskBinding;
import app.video.core.feature.shared.TaskStatusHolder;
import app.settings.ui.AnswerFragment;
import app.video.core.feature.task.TaskListFragment;
import app.withdraw.task.TaskApi;
import app.video.core.feature.task.dialog.RewardDialog;
import module.video.app.ui.task.model.TaskInfo;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import app.core.AppContext;

import app.model.AresTask;
import app.model.TaskGroup;
import ares.CoinPrefs;
import app.withdraw.task.bean.TaskInfoBto;
import ares.MessageHelper;

import stats.sdk.client.event.api.EventReporter;
import stats.sdk.client.event.api.Tracker;

public final class TaskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Resolved on the first getViewModel call, using this activity's ViewModelStore and default
     * factory, so the same TaskViewModel is returned for as long as that store lives, including
     * across configuration changes.
     */
    public final Lazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TaskViewModel.class), new ViewModelStoreProvider(this), new DefaultViewModelFactoryProvider(this));
    /**
     * Both tab fragments are created with the activity and reused; switchTab adds each to the
     * container the first time it is shown.
     */
    public final TaskListFragment taskFragment = new TaskListFragment();
    public final AnswerFragment questionTaskFragment = new AnswerFragment();
    /**
     * Registered with TaskApi.observeTaskInfo in bindListeners; each TaskInfoBto it receives goes
     * to onTaskListLoaded.
     */
    public final Observer<TaskInfoBto> rewardObserver = new Observer() {
        @Override
        public final void onChanged(Object obj) {
            TaskActivity.onTaskListLoaded(TaskActivity.this, (TaskInfoBto) obj);
        }
    };
    /**
     * Views found by _$_findCachedViewById, keyed by view id; only non-null lookups are stored.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap();
    /**
     * Recomputed from zero for every non-empty task list in onTaskListLoaded and shown on the
     * count badge.
     */
    public int pendingTaskCount;
    /**
     * Fragment now shown in the container; null until the first switchTab call, which
     * bindListeners makes with the task tab.
     */
    public Fragment currentFragment;
    /**
     * Last user balance read from a TaskInfoBto in onTaskListLoaded.
     */
    public double balance;
    /**
     * Set in onCreate; every access goes through a null check that throws
     * UninitializedPropertyAccessException while it is still unset.
     */
    public TaskBinding binding;

    /**
     * The first call creates the view model or fetches it from the store; later calls return the
     * same object.
     */
    public final TaskViewModel getViewModel() {
        return (TaskViewModel) this.viewModel$delegate.getValue();
    }

    /**
     * Starts a full refresh, then subscribes to the view model's LiveData with this activity as
     * lifecycle owner, so values arrive only while it is at least started and the observers are
     * dropped when it is destroyed. It is called from bindListeners during onCreate, so each
     * observer is added once per activity instance; a second call would add them again.
     */
    public final void loadTaskData() {
        getViewModel().refreshAll();
        getViewModel().getTitleText().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.setWithdrawText(TaskActivity.this, (String) obj);
            }
        });
        getViewModel().getTaskInfo().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.onChestRewardReceived(TaskActivity.this, (TaskInfo) obj);
            }
        });
        // Countdown state drives the progress view: true starts it, false stops it.
        getViewModel().getCountdownFinished().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.onLoadingStateChanged(TaskActivity.this, (Boolean) obj);
            }
        });
        // Any boxReady emission, whatever its value, clears the withdraw text and detaches the
        // chest click listener.
        getViewModel().getBoxReady().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.resetWithdrawState(TaskActivity.this, (Boolean) obj);
            }
        });
        // Any showBox emission, whatever its value, runs onRefreshRequested.
        getViewModel().getShowBox().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.onRefreshRequested(TaskActivity.this, (Boolean) obj);
            }
        });
        // Initial chest visibility follows the box switch, where 0 is View.VISIBLE and 8 is
        // View.GONE; switchTab(true) applies the same rule again right after this method returns.
        if (getViewModel().isBoxSwitchOn()) {
            TaskBinding taskBinding = this.binding;
            if (taskBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding = null;
            }
            taskBinding.chestView.setVisibility(0);
        } else {
            TaskBinding taskBinding2 = this.binding;
            if (taskBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding2 = null;
            }
            taskBinding2.chestView.setVisibility(8);
        }
        getViewModel().getErrorMessage().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.showToast(TaskActivity.this, (String) obj);
            }
        });
        // Each ad-count value is shown as an amount on the mask view and hidden again after the
        // slide duration.
        getViewModel().getAdCount().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                TaskActivity.onCoinsChanged(TaskActivity.this, (Integer) obj);
            }
        });
        AdManager.INSTANCE.preload();
    }

    /**
     * Observer target for getTitleText: writes the received text into withdrawText.
     */
    public static final void setWithdrawText(TaskActivity taskActivity, String str) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        TaskBinding taskBinding = taskActivity.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        taskBinding.withdrawText.setText(str);
    }

    /**
     * Observer target for getBoxReady; the Boolean is ignored. With the chest listener removed,
     * chest taps no longer reach onClick, so claimBox cannot run again until a listener is set,
     * which only bindListeners does.
     */
    public static final void resetWithdrawState(TaskActivity taskActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        TaskBinding taskBinding = taskActivity.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        taskBinding.withdrawText.setText("");
        TaskBinding taskBinding2 = taskActivity.binding;
        if (taskBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding2 = null;
        }
        taskBinding2.chestView.setOnClickListener(null);
    }

    /**
     * Observer target for getCountdownFinished. The value is checked non-null first, so a null
     * emission throws NullPointerException; true starts the progress animation and false stops it.
     */
    public static final void onLoadingStateChanged(TaskActivity taskActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        Intrinsics.checkNotNullExpressionValue(bool, "start");
        if (bool.booleanValue()) {
            TaskBinding taskBinding = taskActivity.binding;
            if (taskBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding = null;
            }
            taskBinding.progressView.startProgress();
            return;
        }
        TaskBinding taskBinding2 = taskActivity.binding;
        if (taskBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding2 = null;
        }
        taskBinding2.progressView.stopProgress();
    }

    /**
     * Observer target for getErrorMessage; the message is shown as a toast through MessageHelper.
     */
    public static final void showToast(TaskActivity taskActivity, String str) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        MessageHelper.showToastAsync(taskActivity, str);
    }

    /**
     * Observer target for getAdCount. A null value throws at the check; otherwise the mask shows
     * the amount and a task posted on the mask view hides it after ToastVideoMaskView's slide
     * duration. Each emission posts its own hide.
     */
    public static final void onCoinsChanged(final TaskActivity taskActivity, Integer num) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        TaskBinding taskBinding = taskActivity.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        ToastVideoMaskView toastVideoMaskView = taskBinding.maskView;
        Intrinsics.checkNotNullExpressionValue(num, "coins");
        toastVideoMaskView.showAmount(num.intValue(), true);
        TaskBinding taskBinding3 = taskActivity.binding;
        if (taskBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding3 = null;
        }
        taskBinding3.maskView.postDelayed(() -> resetMaskView(taskActivity), ToastVideoMaskView.Companion.getSlideDuration());
    }

    /**
     * Observer target for getShowBox; the Boolean is ignored. It calls DataRepository.goLogin,
     * reloads the draw status, then sets the repository's open flag and TaskStatusHolder's updated
     * flag to true, in that order.
     */
    public static final void onRefreshRequested(TaskActivity taskActivity, Boolean bool) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        DataRepository.INSTANCE.goLogin();
        taskActivity.getViewModel().loadDrawStatus();
        DataRepository.INSTANCE.setOpen(true);
        TaskStatusHolder.INSTANCE.setUpdated(true);
    }

    /**
     * Runs from the delayed task posted in onCoinsChanged.
     */
    public static final void resetMaskView(TaskActivity taskActivity) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        TaskBinding taskBinding = taskActivity.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        taskBinding.maskView.hide();
    }

    /**
     * Builds a RewardDialog from the reward name and type; when it is dismissed, the view model's
     * loadAdBox runs.
     */
    public final void showRewardDialog(String str, int i) {
        RewardDialog rewardDialog = new RewardDialog(str, i, this);
        rewardDialog.setOnDismiss(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TaskActivity.this.getViewModel().loadAdBox();
                return Unit.INSTANCE;
            }
        });
        rewardDialog.show();
    }

    /**
     * Selects a tab: true shows the task list, false the question fragment. The tab bar is always
     * restyled first, then the method returns early if the chosen fragment is already current, so
     * repeated taps on one tab change no fragments.
     */
    public final void switchTab(boolean z) {
        if (z) {
            TaskBinding taskBinding6 = this.binding;
            if (taskBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding6 = null;
            }
            // Background for the selected task tab, set by resource id.
            taskBinding6.tabBackground.setBackgroundResource(2131231043);
            TaskBinding taskBinding7 = this.binding;
            if (taskBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding7 = null;
            }
            taskBinding7.taskTab.setSelected(true);
            TaskBinding taskBinding8 = this.binding;
            if (taskBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding8 = null;
            }
            taskBinding8.questionTab.setSelected(false);
            TaskBinding taskBinding9 = this.binding;
            if (taskBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding9 = null;
            }
            // The chest shows only on the task tab, and there only when the box switch is on.
            taskBinding9.chestView.setVisibility(getViewModel().isBoxSwitchOn() ? 0 : 8);
        } else {
            // Only the question tab reports a click event here; the task tab reports none.
            EventReporter.INSTANCE.reportClick("question_task_click");
            TaskBinding taskBinding11 = this.binding;
            if (taskBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding11 = null;
            }
            taskBinding11.tabBackground.setBackgroundResource(2131231019);
            TaskBinding taskBinding12 = this.binding;
            if (taskBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding12 = null;
            }
            taskBinding12.taskTab.setSelected(false);
            TaskBinding taskBinding13 = this.binding;
            if (taskBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding13 = null;
            }
            taskBinding13.questionTab.setSelected(true);
            TaskBinding taskBinding14 = this.binding;
            if (taskBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding14 = null;
            }
            taskBinding14.chestView.setVisibility(8);
        }
        final Fragment fragment = z ? this.taskFragment : this.questionTaskFragment;
        if (Intrinsics.areEqual(this.currentFragment, fragment)) {
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
        // Adding happens only the first time; later switches reuse the added fragment and just
        // toggle its visibility, which keeps its views and state.
        if (!fragment.isAdded()) {
            beginTransaction.add(R.id.fragment_container, fragment);
        }
        final Fragment fragment2 = this.currentFragment;
        // The previous fragment is hidden rather than removed, so switching back needs no rebuild;
        // on the first call currentFragment is null and nothing is hidden.
        if (fragment2 != null && fragment2.isAdded()) {
            beginTransaction.hide(fragment2);
        }
        beginTransaction.show(fragment);
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // at the cost of the change possibly being lost on restore. The transaction runs
        // asynchronously, while currentFragment is updated at once.
        beginTransaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    /**
     * Called from onCreate after binding is set. Wires the back, withdraw and tab buttons to
     * static handlers and routes chest and login taps to this activity's onClick, then loads data,
     * shows the task tab, subscribes to TaskApi task info, and calls goLogin when
     * TaskApi.getTaskInfo returns null.
     */
    public final void bindListeners() {
        TaskBinding taskBinding = this.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        taskBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.onBackClick(TaskActivity.this, view);
            }
        });
        TaskBinding taskBinding4 = this.binding;
        if (taskBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding4 = null;
        }
        taskBinding4.withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.onWithdrawClick(TaskActivity.this, view);
            }
        });
        TaskBinding taskBinding7 = this.binding;
        if (taskBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding7 = null;
        }
        taskBinding7.taskTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.onTaskTabClick(TaskActivity.this, view);
            }
        });
        TaskBinding taskBinding8 = this.binding;
        if (taskBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding8 = null;
        }
        taskBinding8.questionTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.onQuestionTabClick(TaskActivity.this, view);
            }
        });
        TaskBinding taskBinding9 = this.binding;
        if (taskBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding9 = null;
        }
        taskBinding9.chestView.setOnClickListener(this);
        TaskBinding taskBinding10 = this.binding;
        if (taskBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding10 = null;
        }
        taskBinding10.loginButton.setOnClickListener(this);
        loadTaskData();
        switchTab(true);
        TaskApi.observeTaskInfo(this, this.rewardObserver);
        TaskInfoBto groupTask = TaskApi.getTaskInfo();
        // The withdraw-button show event is reported every time this runs, whether or not task
        // info exists.
        EventReporter.INSTANCE.reportShow("withdraw_btn_show");
        if (groupTask == null) {
            DataRepository.INSTANCE.goLogin();
        }
    }

    public static final void onQuestionTabClick(TaskActivity taskActivity, View view) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        taskActivity.switchTab(false);
    }

    /**
     * The binding is assigned before setContentView and bindListeners because both read it; the
     * null check after the assignment cannot trigger, since inflate's result was already checked
     * non-null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TaskBinding inflate = TaskBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        Tracker.instance.register(this);
        bindListeners();
    }

    /**
     * On each resume the error view is hidden first, then at most one branch runs: if
     * DataRepository.isLoggedIn is true, goLogin runs; otherwise with no network the error view is
     * shown; otherwise goLogin runs only if TaskApi has no task info. The error view is hidden
     * again when onTaskListLoaded receives data.
     */
    @Override
    public void onResume() {
        super.onResume();
        TaskBinding taskBinding2 = this.binding;
        if (taskBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding2 = null;
        }
        taskBinding2.errorView.setVisibility(8);
        if (DataRepository.INSTANCE.isLoggedIn()) {
            DataRepository.INSTANCE.goLogin();
        } else if (!DeviceInfo.isNetworkConnected(AppContext.getContext())) {
            TaskBinding taskBinding3 = this.binding;
            if (taskBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                taskBinding3 = null;
            }
            taskBinding3.errorView.setVisibility(0);
        } else if (TaskApi.getTaskInfo() == null) {
            DataRepository.INSTANCE.goLogin();
        }
    }

    /**
     * Observer target for getTaskInfo. It reports the popup show event, then shows the reward
     * dialog at once for any type other than 3.
     */
    public static final void onChestRewardReceived(final TaskActivity taskActivity, TaskInfo taskInfo) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        EventReporter.INSTANCE.reportShow("wd_baoxiang_jinbi_pop");
        // Name and type are captured in finals so both ad callbacks below can build the same
        // dialog later.
        final String valueOf = String.valueOf(taskInfo.getName());
        final int type = taskInfo.getType();
        if (type != 3) {
            taskActivity.showRewardDialog(valueOf, type);
            return;
        }
        // Type 3 rewards are granted through an ad first; the dialog follows on reward or error.
        AdManager.INSTANCE.showRewardVideo(ChestRewardShownLogger.instance, EmptyAction.instance, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                taskActivity.showRewardDialog(valueOf, type);
                return Unit.INSTANCE;
            }
        }, new Function1<String, Unit>() {
            // The String argument is checked non-null and otherwise unused; this callback shows
            // exactly the same dialog as the no-argument one.
            @Override
            public Unit invoke(String str) {
                Intrinsics.checkNotNullParameter(str, "");
                taskActivity.showRewardDialog(valueOf, type);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * A null view yields a null id and matches neither branch; ids other than the login button and
     * the chest view are ignored. Chest taps arrive only while the listener set in bindListeners
     * is still attached.
     */
    @Override
    public void onClick(View view) {
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf != null && valueOf.intValue() == R.id.login_button) {
            DataRepository.INSTANCE.goLogin();
        } else if (valueOf != null && valueOf.intValue() == R.id.chest_view) {
            EventReporter.INSTANCE.reportClick("wd_baoxiang_click");
            getViewModel().claimBox();
        }
    }

    /**
     * The back button delegates to the activity's normal back handling.
     */
    public static final void onBackClick(TaskActivity taskActivity, View view) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        taskActivity.onBackPressed();
    }

    /**
     * Reports the withdraw click, then opens MainActivity with the extra jump_fragment set to
     * MyFragment; this activity is not finished and stays on the back stack.
     */
    public static final void onWithdrawClick(TaskActivity taskActivity, View view) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        EventReporter.INSTANCE.reportClick("withdraw_btn_click");
        Intent intent = new Intent(taskActivity, MainActivity.class);
        intent.putExtra("jump_fragment", "MyFragment");
        taskActivity.startActivity(intent);
    }

    public static final void onTaskTabClick(TaskActivity taskActivity, View view) {
        Intrinsics.checkNotNullParameter(taskActivity, "");
        taskActivity.switchTab(true);
    }

    /**
     * Handles each TaskInfoBto from TaskApi: hides the error view, stores the balance, writes the
     * coin count from CoinPrefs, and, when the task list is non-empty, recounts pending tasks for
     * the badge. A null or empty task list returns early, leaving pendingTaskCount and the badge
     * as they were.
     */
    public static final void onTaskListLoaded(TaskActivity taskActivity, TaskInfoBto groupTaskBto) {
        if (groupTaskBto == null) return; // QuestionManager.clearCache posts null
        Intrinsics.checkNotNullParameter(taskActivity, "");
        TaskBinding taskBinding = taskActivity.binding;
        if (taskBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding = null;
        }
        taskBinding.errorView.setVisibility(8);
        taskActivity.balance = groupTaskBto.getUserInfo().getBalance();
        String strFormat = String.format(Locale.getDefault(), "", Arrays.copyOf(new Object[]{Double.valueOf(taskActivity.balance / 100)}, 1));
        Intrinsics.checkNotNullExpressionValue(strFormat, "format(locale, format, *args)");
        String strA = StringsKt.replace(strFormat, ".00", "", false);
        TaskBinding taskBinding2 = taskActivity.binding;
        if (taskBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding2 = null;
        }
        taskBinding2.balanceText.setText("" + strA + "");
        TaskBinding taskBinding3 = taskActivity.binding;
        if (taskBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            taskBinding3 = null;
        }
        taskBinding3.coinsText.setText(String.valueOf(CoinPrefs.getCoin(taskActivity)));
        if (groupTaskBto == null || groupTaskBto.getTaskList() == null || groupTaskBto.getTaskList().size() == 0) {
            return;
        }
        // Reset before counting so each emission reflects only the current list instead of adding
        // to the previous total.
        taskActivity.pendingTaskCount = 0;
        // Every group's tasks are flattened into one list; for example, groups holding statuses
        // [2, 1] and [2] flatten to three tasks and give a count of 2.
        ArrayList arrayList = new ArrayList();
        Iterable iterable = groupTaskBto.getTaskList();
        Intrinsics.checkNotNullExpressionValue(iterable, "aresGroupTaskBto.groupTaskList");
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            List<AresTask> taskList = ((TaskGroup) it.next()).getTasks();
            Intrinsics.checkNotNullExpressionValue(taskList, "it.taskList");
            arrayList.addAll(taskList);
        }
        // Count the tasks whose status code is 2.
        Iterator taskIterator = arrayList.iterator();
        while (taskIterator.hasNext()) {
            if (((AresTask) taskIterator.next()).getStatus().getCompleted() == 2) {
                taskActivity.pendingTaskCount++;
            }
        }
        // A zero count hides the badge with View.INVISIBLE, which keeps its layout space;
        // otherwise the badge is made visible and shows the count, such as "2" in the example
        // above.
        if (taskActivity.pendingTaskCount == 0) {
            ((TextView) taskActivity._$_findCachedViewById(R.id.fragment_answer_title_count_tv)).setVisibility(4);
        } else {
            ((TextView) taskActivity._$_findCachedViewById(R.id.fragment_answer_title_count_tv)).setVisibility(0);
            ((TextView) taskActivity._$_findCachedViewById(R.id.fragment_answer_title_count_tv)).setText(String.valueOf(taskActivity.pendingTaskCount));
        }
    }

    /**
     * Returns the view from cachedViews, else from findViewById, storing only non-null results, so
     * a missing id returns null and is searched again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this.cachedViews;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
