/*
 * Drives a rewards tab: it requests box, lottery, draw and progress data through TaskRepository
 * and TaskApi, turns each response into a small model object and publishes it on one of the
 * MutableLiveData fields for the UI to observe. A box countdown ties the pieces together.
 * checkCountdown reads the last-open time and interval from the server and starts a local
 * CountDownTimer through scheduleCountdown. The timer's callbacks keep isCounting, titleText and
 * countdownFinished in step, and claimBox consults that state before opening a box. onDestroy,
 * bound to the observed lifecycle, cancels the timer.
 */
package com.fenvilor.video.modules.tab_task;

import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import module.network.task.api.ApiCallback;
import module.network.task.api.TaskApi;
import module.network.task.api.response.RewardResponse;
import module.network.task.api.response.TaskStatusResponse;
import module.network.task.callback.base.RequestCallback;
import module.network.task.model.BoxInfo;
import module.network.task.model.RewardData;
import module.network.task.model.RewardItem;
import module.network.task.model.TaskData;
import module.video.app.data.TaskRepository;
import module.video.app.ui.task.model.DrawResult;
import module.video.app.ui.task.model.ProgressInfo;
import module.video.app.ui.task.model.RewardInfo;
import module.video.app.ui.task.model.TaskList;
import module.video.app.ui.task.model.TaskItem;
import module.video.app.ui.task.model.TaskInfo;
import module.video.app.ui.task.model.LotteryInfo;
import module.video.app.ui.task.timer.CountdownTimer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

public final class TaskViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Each LiveData below is written only from the request callbacks or the timer in this class.
     * Most writes use setValue, which LiveData allows only on the main thread, so those callbacks
     * must arrive there.
     */
    public MutableLiveData<String> titleText = new MutableLiveData();
    public MutableLiveData<TaskInfo> taskInfo = new MutableLiveData();
    public MutableLiveData<RewardInfo> rewardInfo = new MutableLiveData();
    public MutableLiveData<Boolean> countdownFinished = new MutableLiveData();
    public MutableLiveData<Boolean> boxReady = new MutableLiveData();
    public MutableLiveData<String> errorMessage = new MutableLiveData();
    public MutableLiveData<TaskList> taskList = new MutableLiveData();
    public MutableLiveData<ProgressInfo> progressInfo = new MutableLiveData();
    public MutableLiveData<LotteryInfo> lotteryInfo = new MutableLiveData();
    public MutableLiveData<Boolean> showBox = new MutableLiveData();
    public MutableLiveData<DrawResult> drawResult = new MutableLiveData();
    public MutableLiveData<Integer> adCount = new MutableLiveData();
    /**
     * The single running box countdown. scheduleCountdown replaces it and onDestroy cancels it, so
     * at most one timer ticks at a time.
     */
    public CountDownTimer countDownTimer;
    /**
     * True while the timer is ticking and false once it finishes. Only the timer callbacks change
     * it, through setCounting; claimBox reads it as its gate.
     */
    public boolean isCounting;

    public final MutableLiveData<String> getTitleText() {
        return this.titleText;
    }

    public final MutableLiveData<Boolean> getShowBox() {
        return this.showBox;
    }

    public final MutableLiveData<Boolean> getBoxReady() {
        return this.boxReady;
    }

    public final MutableLiveData<DrawResult> getDrawResult() {
        return this.drawResult;
    }

    public final MutableLiveData<Integer> getAdCount() {
        return this.adCount;
    }

    public final MutableLiveData<RewardInfo> getRewardInfo() {
        return this.rewardInfo;
    }

    public final MutableLiveData<Boolean> getCountdownFinished() {
        return this.countdownFinished;
    }

    public final MutableLiveData<TaskInfo> getTaskInfo() {
        return this.taskInfo;
    }

    public final MutableLiveData<TaskList> getTaskList() {
        return this.taskList;
    }

    /**
     * Runs when a lifecycle this observer is registered with is destroyed. It cancels and drops
     * the timer so its tick callbacks stop writing titleText and countdownFinished.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        if (this.countDownTimer != null) {
            CountDownTimer countDownTimer2 = this.countDownTimer;
            if (countDownTimer2 != null) {
                countDownTimer2.cancel();
            }
            this.countDownTimer = null;
        }
    }

    public final MutableLiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData<LotteryInfo> getLotteryInfo() {
        return this.lotteryInfo;
    }

    public final MutableLiveData<ProgressInfo> getProgressInfo() {
        return this.progressInfo;
    }

    public final boolean isBoxSwitchOn() {
        // The default of 1 means the switch counts as on when the config key is absent; any other
        // stored value turns it off.
        return ConfigStore.getInt("w_d_v.prop", "baoxiang_swtich", 1) == 1;
    }

    /**
     * Refuses to open a box while a countdown is live, showing a long toast instead. Both a timer
     * object and isCounting are required to block, so a timer that has finished (isCounting false)
     * no longer blocks.
     */
    public final void claimBox() {
        if (this.countDownTimer != null && this.isCounting) {
            Toast.makeText(AppContext.getContext(), "等到倒计时结束再来领取吧", 1).show();
        } else {
            TaskRepository.INSTANCE.openBox("t_box", new ApiCallback<RewardResponse>() {
                @Override
                public void onFailure(int errorCode, String message) {
                    Toast.makeText(AppContext.getContext(), "数据加载失败，请重新点击获取", 1).show();
                }

                @Override
                public void onSuccess(RewardResponse ret) {
                    List<RewardItem> list;
                    RewardData data;
                    RewardData rewardsData;
                    int value;
                    // The reward list and the current count are read in separate null-safe steps;
                    // a null response or null data gives a null list and a count of 0.
                    if (ret == null || (rewardsData = ret.getData()) == null) {
                        list = null;
                    } else {
                        list = rewardsData.getRewards();
                    }
                    if (ret == null || (data = ret.getData()) == null) {
                        value = 0;
                    } else {
                        value = data.getCurrentCount();
                    }
                    // An empty or missing reward list ends the callback silently, so no box is
                    // shown and the countdown is not rechecked.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Only the first reward's amount is used. For example rewards [amount 50, …]
                    // with currentCount 3 give TaskInfo(50, 3).
                    int value2 = CollectionsKt.first(list).getAmount();
                    TaskInfo taskInfo = new TaskInfo(value2, value);
                    // postValue defers delivery to the main thread while showBox uses setValue
                    // just below, so showBox observers are notified before taskInfo's new value
                    // reaches its observers.
                    TaskViewModel.this.getTaskInfo().postValue(taskInfo);
                    TaskViewModel.this.getShowBox().setValue(true);
                    // Rechecks the countdown with the server after a successful open so the next
                    // interval starts from the server's updated last-open time.
                    TaskViewModel.callCheckCountdown(TaskViewModel.this);
                }
            });
        }
    }

    /**
     * Loads the main lottery state. Progress is always published, as (0, 0) when data is missing,
     * while lottery info is published only for a non-zero first reward amount.
     */
    public final void loadLotteryInfo() {
        TaskRepository.INSTANCE.queryLottery(new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                List<RewardItem> list = null;
                int current = 0;
                int max = 0;
                int coin = 0;
                RewardData data;
                if (ret != null && (data = ret.getData()) != null) {
                    list = data.getRewards();
                    current = data.getCurrentCount();
                    max = data.getMaxCount();
                    coin = data.getCoin();
                }
                if (list != null && !list.isEmpty()) {
                    int amount = CollectionsKt.first(list).getAmount();
                    if (amount != 0) {
                        // The third argument is true here and false in loadLottery, which lets
                        // observers tell which request produced the LotteryInfo.
                        TaskViewModel.this.getLotteryInfo().setValue(new LotteryInfo(
                                coin,
                                amount,
                                true
                        ));
                    }
                }
                TaskViewModel.this.getProgressInfo().setValue(
                        new ProgressInfo(
                                current,
                                max
                        )
                );
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * Claims the current reward; the server response decides between publishing rewardInfo and
     * showing its message as a toast.
     */
    public final void claimReward() {
        TaskRepository.INSTANCE.claimReward(new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                int code = ret == null ? -1 : ret.getCode();
                RewardData data = ret == null ? null : ret.getData();
                Integer status = data == null ? null : data.getStatus();
                String message = ret == null ? null : ret.getMessage();
                if (message == null) {
                    message = "";
                }
                int coinCount = data == null ? 0 : data.getCoin();
                // The increment comes from the extra-rewards list, not the main rewards list, and
                // stays 0 when that list is missing or empty.
                List<RewardItem> list = data == null ? null : data.getExtraRewards();

                int incCount = 0;

                if (list != null &&
                        !list.isEmpty()) {
                    incCount = CollectionsKt.first(list).getAmount();
                }

                // Success requires both code 1 and status 2. A successful claim with a coin count
                // of 0 publishes nothing and shows no toast, because the else branch only covers
                // failed checks.
                if (code == 1 && status != null && status.intValue() == 2) {
                    if (coinCount != 0) {
                        TaskViewModel.this.getRewardInfo().setValue(new RewardInfo(coinCount, incCount));
                        // Reloads the draw list after a claim so the row states reflect the new
                        // count.
                        TaskViewModel.callLoadDrawList(TaskViewModel.this);
                    }
                } else {
                    // A null server message became an empty string above, so this toast can be
                    // blank.
                    Toast.makeText(AppContext.getContext(), message, 1).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(AppContext.getContext(), "数据加载失败，请重新点击获取", 1).show();
            }
        });
    }

    /**
     * Same shape as loadLotteryInfo but against the extra-lottery endpoint, and it never touches
     * progressInfo.
     */
    public final void loadLottery() {
        TaskRepository.INSTANCE.queryExtraLottery(new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                List<RewardItem> list = null;
                int coinCount = 0;
                RewardData data;

                if (ret != null && (data = ret.getData()) != null) {
                    list = data.getRewards();
                    coinCount = data.getCoin();
                }
                if (list != null && !list.isEmpty()) {
                    int incCount = CollectionsKt.first(list).getAmount();
                    if (incCount != 0) {
                        TaskViewModel.this.getLotteryInfo().setValue(
                                new LotteryInfo(
                                        coinCount,
                                        incCount,
                                        false
                                )
                        );
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * The static forwarders below let the anonymous callbacks call the instance methods through an
     * explicit TaskViewModel reference.
     */
    public static final void callCheckCountdown(TaskViewModel taskViewModel) {
        taskViewModel.checkCountdown();
    }

    public static final void callScheduleCountdown(
            TaskViewModel taskViewModel,
            long millisUntilFinished) {
        taskViewModel.scheduleCountdown(millisUntilFinished);
    }

    public static final void callLoadDrawList(TaskViewModel taskViewModel) {
        taskViewModel.loadDrawList();
    }

    public final void setCounting(boolean z) {
        this.isCounting = z;
    }

    /**
     * Opens a box with a different box key than claimBox and skips the countdown gate. On success
     * it fills adCount instead of taskInfo and does not recheck the countdown.
     */
    public final void loadAdBox() {
        TaskRepository.INSTANCE.openBox("t_box_adv", new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                List<RewardItem> list;
                RewardData data;
                if (ret == null || (data = ret.getData()) == null) {
                    list = null;
                } else {
                    list = data.getRewards();
                }

                if (list == null || list.isEmpty()) {
                    return;
                }

                int value2 = CollectionsKt.first(list).getAmount();
                TaskViewModel.this.getAdCount().setValue(value2);
                TaskViewModel.this.getShowBox().setValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(AppContext.getContext(), "数据加载失败，请重新点击获取", 1).show();
            }
        });
    }

    /**
     * Fires four independent requests without waiting between them. Each one updates its own
     * LiveData, so the order in which responses arrive does not matter.
     */
    public final void refreshAll() {
        checkCountdown();
        loadDrawList();
        loadProgress();
        loadDrawStatus();
    }

    /**
     * Combines the typed box info with a manual parse of the raw JSON text into a single
     * DrawResult. Nothing is published when the data or box info is missing.
     */
    public final void loadDrawStatus() {
        TaskRepository.INSTANCE.queryDrawStatus((RequestCallback) new ApiCallback<TaskStatusResponse>() {
            @Override
            public void onSuccess(TaskStatusResponse ret) {
                if (ret == null || ret.getData() == null) {
                    return;
                }
                BoxInfo info = ret.getData().getBoxInfo();
                if (info == null) {
                    return;
                }
                // The limit is read from the typed data; the draw details exist only in the raw
                // text and are parsed separately below.
                int limit = ret.getData().getLimit();
                String raw = ret.getRaw();
                int drawSize = 0;
                int drawValue;
                // Parse the draw entries from the raw status JSON
                try {
                    // Missing keys fall back through opt* calls to a size and value of 0. For
                    // example {"status":{"draw":[{"value":20},{"value":5}]}} gives drawSize 2 and
                    // drawValue 20.
                    JSONObject obj = new JSONObject(raw).optJSONObject("status");
                    if (obj != null) {
                        JSONArray arr = obj.optJSONArray("draw");
                        if (arr != null) {
                            drawSize = arr.length();
                        } else {
                            drawSize = 0;
                        }
                        if (drawSize > 0) {
                            drawValue = arr.optJSONObject(0).optInt("value");
                        } else {
                            drawValue = 0;
                        }
                    } else {
                        drawSize = 0;
                        drawValue = 0;
                    }
                } catch (Exception unused) {
                    // Any exception, such as malformed raw text or a first draw entry that is not
                    // an object, zeroes only drawValue. drawSize keeps whatever was assigned
                    // before the throw, so a valid array whose first element is not an object
                    // keeps its length.
                    drawValue = 0;
                }
                int currentNum = info.getCurrentCount();
                int maxNum = info.getMaxCount();
                int drawNum = info.getDrawCount();
                TaskViewModel.this.getDrawResult().setValue(new DrawResult(
                        currentNum,
                        drawSize,
                        maxNum,
                        drawNum,
                        drawValue,
                        limit
                ));
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * Publishes (current, max) from the box info. Any missing level gives 0 for both values, and
     * an empty response still overwrites progressInfo.
     */
    public final void loadProgress() {
        TaskRepository.INSTANCE.queryProgress((RequestCallback) new ApiCallback<TaskStatusResponse>() {
            @Override
            public void onSuccess(TaskStatusResponse ret) {
                int max = 0;
                TaskData data;
                BoxInfo info;
                int current = (ret != null && (data = ret.getData()) != null && (info = data.getBoxInfo()) != null) ? info.getCurrentCount() : 0;
                if (ret != null) {
                    TaskData data2 = ret.getData();
                    if (data2 != null) {
                        BoxInfo info2 = data2.getBoxInfo();
                        if (info2 != null) {
                            max = info2.getMaxCount();
                        }
                    }
                }
                TaskViewModel.this.getProgressInfo().setValue(
                        new ProgressInfo(
                                current,
                                max
                        )
                );
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * Builds one row per slot in the current cycle: done slots get type 1, the next slot type 2
     * and later slots type 3. For example current 2 and cycle 5 give [1, 1, 2, 3, 3].
     */
    public final void loadDrawList() {
        TaskRepository.INSTANCE.queryDrawList((RequestCallback) new ApiCallback<TaskStatusResponse>() {
            @Override
            public void onSuccess(TaskStatusResponse ret) {
                ArrayList<TaskItem> rows = new ArrayList<>();
                TaskData data;
                BoxInfo info;
                int current = (ret != null && (data = ret.getData()) != null && (info = data.getBoxInfo()) != null)
                        ? info.getCurrentCount() : 0;
                TaskData data2;
                BoxInfo info2;
                int cycle = (ret != null && (data2 = ret.getData()) != null && (info2 = data2.getBoxInfo()) != null)
                        ? info2.getMaxCount() : 0;
                // When current exceeds cycle, only the current type-1 rows are built and the loop
                // below is skipped.
                if (current > 0) {
                    for (int s = 0; s < current; s = s + 1) {
                        rows.add(new TaskItem(1));
                    }
                }

                if (current < cycle) {
                    int k = current;
                    while (k < cycle) {
                        if (k == current) {
                            rows.add(new TaskItem(2));
                        } else {
                            rows.add(new TaskItem(3));
                        }
                        k = k + 1;
                    }
                }
                // The list counts as finished only for a non-zero cycle that has been fully
                // reached; for example current 5 and cycle 5 give five type-1 rows and finished
                // true.
                boolean finished = cycle != 0 &&
                        cycle == current;
                // An empty list, for example when both counts are 0 or current is negative, leaves
                // the previous taskList value in place.
                if (rows.isEmpty()) {
                    return;
                }
                TaskViewModel.this.getTaskList().setValue(
                        new TaskList(
                                rows,
                                finished,
                                current,
                                cycle
                        )
                );
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * Wraps CountdownTimer with a one-second tick and callbacks that write back into this
     * ViewModel. The string passed to each tick is published as the title unchanged.
     */
    public final CountDownTimer createTimer(long millisUntilFinished) {
        return new CountdownTimer(millisUntilFinished, 1000, new Function1<String, Unit>() {
            public void onTick(String str) {
                TaskViewModel.this.setCounting(true);
                TaskViewModel.this.getTitleText().setValue(str);
                // countdownFinished is reset to false only when it currently holds true, so
                // observers see one change per countdown rather than one per tick.
                Boolean value = TaskViewModel.this.getCountdownFinished().getValue();
                if (value == null ? false : value) {
                    TaskViewModel.this.getCountdownFinished().setValue(false);
                }
            }

            @Override
            public Unit invoke(String str) {
                onTick(str);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            public void onFinish() {
                TaskViewModel.this.setCounting(false);
                // Restores the fixed title once the countdown ends and raises countdownFinished
                // only when it is not already true.
                TaskViewModel.this.getTitleText().setValue("开宝箱得金币");
                Boolean value = TaskViewModel.this.getCountdownFinished().getValue();
                if (!(value == null ? false : value)) {
                    TaskViewModel.this.getCountdownFinished().setValue(true);
                }
            }

            @Override
            public Unit invoke() {
                onFinish();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Cancels any existing timer before creating and starting a new one, so repeated server checks
     * never leave two timers writing the title.
     */
    public final void scheduleCountdown(long millisUntilFinished) {
        CountDownTimer countDownTimer2 = this.countDownTimer;
        if (countDownTimer2 == null) {
            this.countDownTimer = createTimer(millisUntilFinished);
        } else {
            if (countDownTimer2 != null) {
                countDownTimer2.cancel();
            }
            this.countDownTimer = null;
            this.countDownTimer = createTimer(millisUntilFinished);
        }
        CountDownTimer countDownTimer3 = this.countDownTimer;
        if (countDownTimer3 != null) {
            countDownTimer3.start();
        }
    }

    /**
     * Decides the box state from the server's counts and times. Below the maximum it schedules the
     * remaining wait or marks the wait as over; at the maximum it flags the box as ready.
     */
    public final void checkCountdown() {
        TaskRepository.INSTANCE.queryCountdown(new ApiCallback<TaskStatusResponse>() {
            @Override
            public void onSuccess(TaskStatusResponse ret) {
                Integer max = null;
                TaskData data;
                BoxInfo info;
                Long lastTime = (ret != null && (data = ret.getData()) != null && (info = data.getBoxInfo()) != null)
                        ? info.getLastTime() : null;
                long now = System.currentTimeMillis();
                TaskData data2;
                BoxInfo info2;
                Long interval;
                if (ret != null && (data2 = ret.getData()) != null && (info2 = data2.getBoxInfo()) != null) {
                    interval = info2.getInterval();
                } else {
                    interval = null;
                }
                TaskData data3;
                BoxInfo info3;
                Integer current = (ret != null && (data3 = ret.getData()) != null && (info3 = data3.getBoxInfo()) != null)
                        ? info3.getCurrentCount() : null;
                if (ret != null) {
                    TaskData data4 = ret.getData();
                    if (data4 != null) {
                        BoxInfo info4 = data4.getBoxInfo();
                        if (info4 != null) {
                            max = info4.getMaxCount();
                        }
                    }
                }
                // areEqual treats two nulls as equal, so a null response or missing box info also
                // takes the ready path at the bottom.
                if (!Intrinsics.areEqual(current, max)) {
                    // With counts below the maximum but no time data, the callback returns without
                    // touching any LiveData.
                    if (lastTime != null && interval != null) {
                        // Time left until the next box can be opened
                        long left = (lastTime.longValue() + interval.longValue()) - now;
                        if (left > 0) {
                            TaskViewModel.callScheduleCountdown(TaskViewModel.this, left);
                            return;
                        } else {
                            // A wait that is already over, with left at zero or below, skips the
                            // timer and marks the countdown finished straight away.
                            TaskViewModel.this.getCountdownFinished().setValue(true);
                            return;
                        }
                    }
                    return;
                }
                TaskViewModel.this.getCountdownFinished().setValue(false);
                TaskViewModel.this.getBoxReady().setValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * Reports a completed action with a JSON string holding the double flag. The first reward
     * amount goes to adCount and the box is shown, as in loadAdBox.
     */
    public final void reportAction(int actionType, boolean doubled) {
        TaskApi.completeTask(actionType, buildDoubleParams(doubled).toString(), new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                List<RewardItem> list;
                RewardData data;
                if (ret == null || (data = ret.getData()) == null) {
                    list = null;
                } else {
                    list = data.getRewards();
                }

                if (list == null || list.isEmpty()) {
                    return;
                }
                int count = CollectionsKt.first(list).getAmount();
                TaskViewModel.this.getAdCount().setValue(count);
                TaskViewModel.this.getShowBox().setValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Toast.makeText(AppContext.getContext(), "数据加载失败，请重新点击获取", 1).show();
            }
        });
    }

    /**
     * A JSONException from put is swallowed, so callers always get an object back.
     */
    public final JSONObject buildDoubleParams(boolean doubled) {
        JSONObject json = new JSONObject();
        try {
            json.put("double", doubled);
        } catch (JSONException unused) {
        }
        return json;
    }

    /**
     * Unlike the other requests this uses postValue, so its results can be delivered from any
     * thread. It is also the only method here that writes errorMessage, carrying the server's
     * failure message.
     */
    public final void requestAdReward(int actionType) {
        TaskRepository.requestReward(actionType, "", new ApiCallback<RewardResponse>() {
            @Override
            public void onSuccess(RewardResponse ret) {
                TaskViewModel.this.getAdCount().postValue(ret.getReward());
                TaskViewModel.this.getShowBox().postValue(true);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                TaskViewModel.this.getErrorMessage().postValue(message);
            }
        });
    }
}
