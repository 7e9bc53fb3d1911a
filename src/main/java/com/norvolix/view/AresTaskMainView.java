/*
 * Shows a reward task list inside a FrameLayout and acts as its own LifecycleOwner, so it can
 * observe WithdrawRepository LiveData streams directly. The constructor reads styled attributes,
 * inflates the layout, binds child views and then subscribes to the repository. Lifecycle events
 * come from the view itself: CREATE during setup, START on attach, RESUME or PAUSE from
 * setWindowIsShow, and STOP on detach. Task info updates become adapter rows, message errors
 * trigger relogin or reload attempts before an error pane appears, and withdraw info updates the
 * header model and may show a pending popup. Three panes (feed placeholder, exception view, list)
 * are switched so one is visible and the other two are hidden.
 */
package com.norvolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.account.sdk.core.manager.AccountManager;

import com.norvolix.core.ui.R;

import bolts.Task;

import app.reward.TaskAdapter2;
import app.ad.loader.RewardAdLoader;
import app.ad.loader.RewardAdService;
import app.ad.slot.AdSlot2;
import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;
import task.request.impl.TaskProcessor;
import task.request.impl.TaskListProcessor;
import ares.SessionApi;
import ares.LoginSession;
import app.model.AresTask;
import app.model.PanelsInfo;
import app.model.PayloadInfo;
import app.model.TaskData;
import app.task.ui.TaskHeadView;
import reward.dialog.PopupState;
import reward.dialog.RewardDialog;
import app.reward.task.TaskState;
import app.reward.task.TaskType;
import sdk.ares.toast.RewardToast;
import app.ads.EventTracker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the TaskAdapter2 listener interfaces so every adapter callback is routed back to this
 * view, which then refreshes data, shows popups or forwards to the host's TaskListener.
 */
public class AresTaskMainView extends FrameLayout implements View.OnClickListener, LifecycleOwner,
        TaskAdapter2.TextClickListener, TaskAdapter2.TaskActionListener, TaskAdapter2.WithdrawListener,
        TaskAdapter2.ItemClickListener {
    public MoreClickListener moreListener;
    public BackClickListener backListener;
    public TaskAdapter2 adapter;
    @NonNull
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public String userName;
    public int userIcon;
    public String backTitle;
    public ImageView backButton;
    public View headView;
    public View feedView;
    public ExceptionView exceptionView;
    /**
     * Turns a TaskInfoBto into the TaskData rows shown below the header.
     */
    public TaskProcessor taskConverter;
    public String fromSource;
    /**
     * Counts message-stream errors that were answered with a relogin or reload; it is reset to 0
     * only by a tap on the exception view's reload.
     */
    public int retryCount = 0;
    /**
     * Header payload built in initAdapter; the withdraw observer sets its detail, and
     * isTaskDataReady reads it.
     */
    public PayloadInfo model;
    public final Context context;
    public String userDesc;
    public RecyclerView taskRecyclerView;
    public RewardAdService rewardVideoManager;
    public SessionApi loginHelper = new LoginSession();
    /**
     * Set by setWindowIsShow; it gates the automatic sign request and the accepted-withdraw popup.
     */
    public boolean windowShown;
    /**
     * Pending popup and its value, written only through updatePopup and shown by the withdraw-info
     * observer when the next TaskBto arrives.
     */
    public PopupState popupState;
    public int popupValue;
    public TaskListener taskListener;

    public AresTaskMainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AresTaskMainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = this.getContext();
        if (attrs != null) {
            // Attributes are read only when inflated from XML; with null attrs the name,
            // description and back title stay null and the icon stays 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AresTaskMainView);
            this.userName = a.getString(R.styleable.AresTaskMainView_ares_user_name);
            this.userDesc = a.getString(R.styleable.AresTaskMainView_ares_user_desc);
            // A missing icon attribute yields 0, which is passed unchanged into PayloadInfo.
            this.userIcon = a.getResourceId(R.styleable.AresTaskMainView_ares_user_icon, 0);
            this.backTitle = a.getString(R.styleable.AresTaskMainView_ares_back_name);
            // The TypedArray must be recycled after reading, otherwise the pooled array is not
            // returned.
            a.recycle();
        }

        // Inflation must come first because bindViews looks up these children, and bindViews must
        // run before setupObservers, which uses the recycler, feed and exception views.
        LayoutInflater.from(this.getContext()).inflate(R.layout.ares_task_list, this);
        this.bindViews();
        this.setupObservers();
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // LiveData delivers values only to observers whose owner is at least STARTED, so updates,
        // including the latest cached value, start flowing once the view is attached.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public final void setupObservers() {
        // The ad loader and task converter are created before any observer can fire, because the
        // handlers below use them.
        this.rewardVideoManager = new RewardAdLoader(this.getContext());
        this.taskConverter = new TaskListProcessor();
        this.initAdapter();

        // Set feed view as default
        this.showFeedView();

        // Moves the registry to CREATED. The observers added next stay inactive until ON_START
        // arrives in onAttachedToWindow.
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        WithdrawRepository.getInstance().getTaskInfoData().observe(this, new Observer<TaskInfoBto>() {
            @Override
            public void onChanged(TaskInfoBto taskInfoBto) {
                if (taskInfoBto == null) return; // QuestionManager.clearCache posts null
                // Converted rows and the user panel info replace the whole adapter content on the
                // UI thread.
                List<TaskData> tasks = taskConverter.process(taskInfoBto);
                showTaskList(tasks, taskInfoBto.getUserInfo());
            }
        });
        WithdrawRepository.getInstance().getMessageLive().observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> data) {
                // Example: the first three errors raise retryCount from 0 to 1, then to 2, then to
                // 3, and each is handled by a relogin or reload. The fourth error sees 3, logs the
                // cookie event when the code is a login error, and then shows the error pane if
                // the list is still empty.
                if (retryCount < 3) {
                    ++retryCount;
                    handleErrorCode(data.first);
                } else {
                    if (isLoginError(data.first)) {
                        Bundle params = new Bundle();
                        params.putString("action_s", "cookie_error");
                        AppContext.logEvent("Ares", 67244405, params);
                    }

                    showErrorIfEmpty();
                }

            }
        });
        WithdrawRepository.getInstance().getWithdrawInfoLive().observe(this, new Observer<TaskBto>() {
            @Override
            public void onChanged(TaskBto taskBto) {
                // Scrolls back to the header so the updated sign and withdraw detail is visible.
                taskRecyclerView.scrollToPosition(0);
                model.setDetail(taskBto);
                adapter.notifyDataSetChanged();
                // Only when the window is shown and the current value reports the user as not
                // active today, the header panel asks to sign. The weak reference may already be
                // cleared if the header view was recycled.
                if (windowShown) {
                    label50: {
                        TaskBto oldTaskBto = WithdrawRepository.getInstance().getWithdrawInfoLive().getValue();
                        if (oldTaskBto == null || oldTaskBto.isTodayActive()) {
                            break label50;
                        }

                        WeakReference<TaskHeadView> weakView = adapter.userPanelRef;
                        if (weakView != null) {
                            TaskHeadView headView = (TaskHeadView) weakView.get();
                            if (headView != null) {
                                headView.signView.requestSign();
                            }
                        }
                    }
                }

                // A null TaskBto is still stored in the model above, and here it is only reported.
                if (taskBto == null) {
                    EventTracker.reportSignListFailed(50002, "AresSignListBTO return null");
                } else {
                    // A pending popup other than NOT_SHOW also triggers a task-data refresh. The
                    // popup's completion callback resets the state to NOT_SHOW, which goes through
                    // updatePopup and calls TaskApi.syncTask again.
                    if (popupState != null) {
                        if (popupState != PopupState.NOT_SHOW) {
                            AresTaskMainView.this.fetchTaskData();
                        }

                        popupState.show(getContext(), taskBto, popupValue, () -> {
                            resetPopupState();
                        });
                    }

                }
            }

            private void resetPopupState() {
                updatePopup(PopupState.NOT_SHOW, popupValue);
            }
        });
        // Forwards every repository error code and message to the sign-list failure tracker.
        WithdrawRepository.getInstance().getErrorLive().observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> error) {
                EventTracker.reportSignListFailed((Integer) error.first, (String) error.second);
            }
        });
        WithdrawRepository.getInstance().getErrorLive().observe(this, new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> error) {
                EventTracker.reportSignListFailed((Integer) error.first, (String) error.second);
            }
        });
    }

    public final void bindViews() {
        this.headView = this.findViewById(R.id.ares_rl_head);
        ImageView moreButton = findViewById(R.id.ares_task_more);
        moreButton.setOnClickListener(this);
        this.backButton = findViewById(R.id.ares_task_back);
        TextView backView = findViewById(R.id.ares_task_back_title);
        // When the back title is null or empty, the text defined in the layout is kept.
        if (!TextUtils.isEmpty(this.backTitle)) {
            backView.setText(this.backTitle);
        }

        this.backButton.setOnClickListener(this);
        this.exceptionView = findViewById(R.id.ares_task_exception_view);
        this.feedView = findViewById(R.id.ares_task_feed_view);
        // Reload clears retryCount, so later failures get three more retry rounds. It shows the
        // feed placeholder while logging in, and a login failure falls back to showErrorIfEmpty.
        this.exceptionView.setTapReload(new ExceptionView.TapReloadListener() {
            @Override
            public void onTapReload() {
                AresTaskMainView.this.retryCount = 0;
                AresTaskMainView.this.showFeedView();
                AresTaskMainView.this.loginHelper.login(AresTaskMainView.this.getContext(), new SessionApi.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        AresTaskMainView.this.onLoginSuccess();
                    }

                    @Override
                    public void onLoginFailed(int errorCode, String errorMessage) {
                        AresTaskMainView.this.showErrorIfEmpty();
                    }
                });
            }
        });
        this.taskRecyclerView = findViewById(R.id.ares_task_recycle_view);
    }

    /**
     * After login the task data is fetched again, and a pending popup is cleared when today's data
     * is not ready yet.
     */
    public void onLoginSuccess() {
        this.fetchTaskData();
        this.showNotShownState();
    }

    /**
     * Logs the account out before logging in again, so the new session replaces the one rejected
     * by the login-error code.
     */
    public final void loginThenReload() {
        AccountManager.logout(this.getContext());
        this.loginHelper.login(this.getContext(), new SessionApi.LoginListener() {
            @Override
            public void onLoginSuccess() {
                AresTaskMainView.this.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMessage) {
                AresTaskMainView.this.showErrorIfEmpty();
            }
        });
    }

    /**
     * True only when the model, its detail and the detail's today-active flag are all present and
     * true.
     */
    public final boolean isTaskDataReady() {
        return this.model != null && this.model.getDetail() != null && this.model.getDetail().isTodayActive();
    }

    public final void showNotShownState() {
        if (!this.isTaskDataReady()) {
            // Clears any pending popup, so nothing is shown when the next withdraw info arrives.
            // When data is ready the pending state is left untouched.
            this.updatePopup(PopupState.NOT_SHOW, 0);
        }

    }

    public final void fetchTaskData() {
        // Results come back through the repository LiveData observed in setupObservers, not
        // through a return value.
        WithdrawRepository.getInstance().init(this.getContext());
    }

    public void showErrorIfEmpty() {
        // Runs on the UI thread through bolts, because it is reached from login callbacks and
        // observers that may run elsewhere and it changes view visibility.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Two or fewer adapter items count as an empty list, so the exception pane
                // replaces it. With three or more items the list stays visible.
                boolean empty = adapter.items.size() <= 2;
                if (empty) {
                    Bundle params = new Bundle();
                    params.putString("name_s", "ares_task_error");
                    AppContext.logEvent("Ares", 67262581, params);
                    exceptionView.setVisibility(View.VISIBLE);
                    taskRecyclerView.setVisibility(View.GONE);
                    feedView.setVisibility(View.GONE);
                } else {
                    AresTaskMainView.this.showListViewState();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public final void showFeedView() {
        this.feedView.setVisibility(View.VISIBLE);
        this.exceptionView.setVisibility(View.GONE);
        this.taskRecyclerView.setVisibility(View.GONE);
    }

    public final void showListViewState() {
        this.feedView.setVisibility(View.GONE);
        this.exceptionView.setVisibility(View.GONE);
        this.taskRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the popup state for the next withdraw-info update, then asks TaskApi to sync the task
     * data.
     */
    public final void updatePopup(@NonNull PopupState state, int value) {
        this.popupState = state;
        this.popupValue = value;
        TaskApi.syncTask();
    }

    public final void handleErrorCode(int errorCode) {
        // Login errors force a logout and relogin. Any other code is treated as if login succeeded
        // and just reloads the data.
        if (this.isLoginError(errorCode)) {
            this.loginThenReload();
        } else {
            this.onLoginSuccess();
        }

    }

    // Error codes that require logging in again before reloading
    public final boolean isLoginError(int errorCode) {
        return errorCode == 40005 || errorCode == 40012;
    }

    public final void initAdapter() {
        // The header model is built from the styled attribute values read in the constructor, so
        // those must be set before this runs.
        this.model = new PayloadInfo(this.userName, this.userIcon, this.userDesc);
        this.adapter = new TaskAdapter2(this.context, this.model);
        // All four adapter listener slots point back at this view.
        this.adapter.withdrawListener = this;
        this.adapter.actionListener = this;
        this.adapter.itemClickListener = this;
        this.adapter.coinClickListener = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.taskRecyclerView.setLayoutManager(linearLayoutManager);
        this.taskRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onWithdrawAccepted(TaskPromotionBto taskPromotionBto) {
        // A sign success popup is queued only while the window is shown, with the promotion's coin
        // count as its value.
        if (this.windowShown) {
            this.updatePopup(PopupState.SHOW_SIGN_SUCCESS, taskPromotionBto.getCoinCount());
        }

    }

    @Override
    public void onWithdrawRejected(TaskPromotionBto taskPromotionBto) {
        // Unlike the accepted case, this queues the double-success popup whether or not the window
        // is shown.
        updatePopup(PopupState.SHOW_SIGN_DOUBLE_SUCCESS, taskPromotionBto.getCoinCount());
    }

    public void showTaskList(List<TaskData> tasks, PanelsInfo userInfo) {
        // Rebuilds the rows on the UI thread: the list is cleared, the header data source is added
        // back with the new user info, and then the task rows are appended. With null or empty
        // tasks only the data source entries remain.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                showListViewState();
                TaskAdapter2 taskAdapter = adapter;
                taskAdapter.dataSource.setPayload(userInfo);
                taskAdapter.items.clear();
                taskAdapter.addDataSource(taskAdapter.dataSource);
                if (tasks != null && !tasks.isEmpty()) {
                    taskAdapter.items.addAll(tasks);
                }
                taskAdapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onSecondaryAction() {
        this.fetchTaskData();
    }

    @Override
    public void onTextClick(String text) {
        if (this.taskListener != null) {
            this.taskListener.onListMessage(text);
        }

    }

    @Override
    public void onPrimaryAction() {
        if (this.taskListener != null) {
            this.taskListener.onListChanged();
        }

    }

    @Override
    public void onItemClick(View view, final AresTask task, String fromSource) {
        // Stored so the reward report in showRewardVideo uses the source of the most recent click.
        this.fromSource = fromSource;
        TaskType taskType = TaskType.fromTask(task);
        String text = taskType.key;
        Bundle params = new Bundle();
        params.putString("name_s", "task_list");
        params.putString("id_s", String.valueOf(task.getId()));
        // The type parameter is the TaskState derived from the task's completion code, not the
        // TaskType key.
        params.putString("type_s", TaskState.fromCode(task.getStatus().getCompleted()).toString());
        params.putString("text_s", text);
        params.putString("from_source_s", fromSource);
        AppContext.logEvent("Ares", 67262581, params);
        if (taskType == TaskType.WATCH_VIDEO_TASK) {
            EventTracker.reportDialogEvent("reward_video", "", "taskpage_video");
        }

        // A task handled by its type refreshes the task data when its completion callback fires.
        if (!taskType.handle(this.getContext(), task, this.fromSource, new TaskType.TaskCallback() {
            @Override
            public void onComplete() {
                AresTaskMainView.this.fetchTaskData();
            }
        })) {
            if (TaskType.isWatchVideo(task)) {
                this.showRewardVideo(task);
            } else if (this.taskListener != null) {
                this.taskListener.onTaskClicked(task);
            }
        }

    }

    public final void showRewardVideo(final AresTask task) {
        // After the reward video is dismissed, the task's reward is requested by id. On success
        // the header's user payload is updated, a toast and a coin dialog are shown, and the
        // earned coins are reported.
        this.rewardVideoManager.showAgain(AdSlot2.VIDEO_REWARD_REWARD, new RewardAdService.RewardDismissCallback() {
            @Override
            public void onDismissed() {
                EventTracker.reportNamedEvent("Task_Video_Complete", "Incentive video");
                if (task != null) {
                    TaskApi.fetchTaskByCode(task.getId(), new TaskCallback() {
                        @Override
                        public void onSuccess(BtoModel response) {
                            // The callback's response is cast to TaskPromotionBto, so
                            // fetchTaskByCode must deliver that type here.
                            TaskPromotionBto promotionBo = (TaskPromotionBto) response;
                            RewardToast.show(AresTaskMainView.this.context, task.getUrl());
                            TaskAdapter2 taskAdapter = adapter;
                            taskAdapter.dataSource.setPayload(promotionBo.getUser());
                            taskAdapter.notifyDataSetChanged();
                            int coinCount = promotionBo.getCoinCount();
                            RewardDialog.show(AresTaskMainView.this.context, coinCount, AdSlot2.VIDEO_REWARD_DIALOG_NATIVE);
                            EventTracker.reportGetCoins("video_earn_task", String.valueOf(task.getId()), fromSource, "first_reward", String.valueOf(coinCount));
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Bundle data;
        // Back and menu clicks are logged only when a matching listener is set and has been
        // called.
        if (i == R.id.ares_task_back) {
            if (this.backListener != null) {
                this.backListener.onBackClick();
                data = new Bundle();
                data.putString("name_s", "back");
                AppContext.logEvent("Ares", 67262581, data);
            }
        } else if (i == R.id.ares_task_more && this.moreListener != null) {
            this.moreListener.onMoreClick();
            data = new Bundle();
            data.putString("name_s", "menu");
            AppContext.logEvent("Ares", 67262581, data);
        }

    }

    public void setOnMoreClickListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setOnBackClickListener(BackClickListener backListener) {
        this.backListener = backListener;
    }

    public void setBackVisibility(boolean visible) {
        // INVISIBLE keeps the back button's space in the layout, while the head view below uses
        // GONE and gives its space up.
        this.backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setHeadViewVisible(boolean visible) {
        this.headView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWindowIsShow(boolean isShow) {
        this.windowShown = isShow;
        // Showing the window moves the lifecycle to RESUMED and hiding it to STARTED. LiveData
        // observers stay active in both states, so only the header's timers react to the change.
        this.lifecycleRegistry.handleLifecycleEvent(isShow ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
        TaskAdapter2 taskAdapter = this.adapter;
        if (taskAdapter != null) {
            WeakReference<TaskHeadView> weakView = taskAdapter.userPanelRef;
            if (weakView != null) {
                TaskHeadView headView = (TaskHeadView) weakView.get();
                if (headView != null) {
                    headView.setWindowIsShow(isShow);
                }
            }
        }

    }

    /**
     * Host callbacks for list refresh requests, text messages and task clicks that this view does
     * not handle itself; each is skipped when no listener is set.
     */
    public interface TaskListener {
        void onListChanged();

        void onListMessage(String str);

        void onTaskClicked(AresTask task);
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The adapter's timers are cancelled before ON_STOP, which makes every LiveData
        // observer registered with this owner inactive until the view is attached again. The
        // host's view destroy sends ON_DESTROY, which removes them.
        this.adapter.cancelAllTimers();
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
