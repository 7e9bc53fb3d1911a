/*
 * Withdraw or task status parsed from one JSON object. It wraps the object in an AresTask and a
 * PanelsInfo and copies their values into flat public fields. open and signRewardList are always
 * filled. Every other derived field is filled only when the task has a status; without one, those
 * fields keep 0, false or null. Currency text divides the raw coin count by 10000.
 */
package app.withdraw.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.AresTask;
import app.model.PanelsInfo;
import app.model.TaskReward;
import reward.withdraw.RewardLevel;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskBto implements BtoModel, Serializable {

    public AresTask task;
    public PanelsInfo user; // user info
    /**
     * Total chance minus hint from the status. Example: 5 and 2 give 3.
     */
    public int restChance; // rest chance
    public int coinCount; // coin count
    /**
     * coinCount divided by 10000, with two decimals.
     */
    public String coinText;
    public long interval; // task count down
    public long lastDoTaskTime;
    public long countDownRemindTime;
    public int activeDays;
    public boolean todayActive;
    public int activeVideoCount;
    public int watchedVideoCount;
    public int taskQuotaCount;
    public int taskDoneCount;
    public int doubleRewards;
    public String doubleContent;
    /**
     * After a parse with a status this is never null; it is an empty list when the status gives
     * none.
     */
    public List<RewardLevel> withdrawProductList;
    public List<RewardLevel> briskDailyList;
    public boolean newUser;
    public int validTime;
    /**
     * rewardInterval holds the status doneDays, rewardsLimit holds level, and rewardsRule holds
     * quotaProgress.
     */
    public int rewardInterval;
    public int rewardsLimit;
    public int rewardsRule;
    /**
     * Value of the first historyDone entry, or 0 when there is none.
     */
    public int totalCoinCount;
    public boolean enableDouble;
    public boolean open;
    public List<TaskReward> signRewardList;

    public int getActiveDays() {
        return activeDays;
    }

    public int getActiveVideoCount() {
        return activeVideoCount;
    }

    public List<RewardLevel> getBriskDailyList() {
        return briskDailyList;
    }

    public long getCountDownRemindTime() {
        return countDownRemindTime;
    }

    public int getRestChance() {
        return restChance;
    }

    public List<TaskReward> getSignRewardList() {
        return signRewardList;
    }

    public AresTask getTask() {
        return task;
    }

    public int getTaskDoneCount() {
        return taskDoneCount;
    }

    public int getTaskQuotaCount() {
        return taskQuotaCount;
    }

    public PanelsInfo getUser() {
        return user;
    }

    public int getWatchedVideoCount() {
        return watchedVideoCount;
    }

    public List<RewardLevel> getWithdrawProductList() {
        return withdrawProductList;
    }

    /**
     * True only for a positive count, so zero or a negative value both mean none.
     */
    public boolean hasDoubleRewards() {
        return doubleRewards > 0;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isTodayActive() {
        return todayActive;
    }

    @Override
    public BtoModel parseJson(JSONObject data) throws JSONException {
        // The task and the user are both built from the same top-level object.
        task = new AresTask(data);
        open = task.isOpen();
        user = new PanelsInfo(data);
        signRewardList = task.getSignRewards();
        // When getStatus returns null, everything below is skipped.
        if (task.getStatus() != null) {
            restChance = task.getStatus().getTotalChance() - task.getStatus().getHint();
            coinCount = task.getStatus().getRate();
            // Example: coinCount 25000 gives 2.5, printed as 2.50. The decimal separator follows
            // the default locale, so some locales print 2,50.
            coinText = String.format(Locale.getDefault(), "%.2f", coinCount * 1f / 10000);
            interval = task.getInterval();
            // The divisor here is the status connectDays.
            user.setDivisor(task.getStatus().getConnectDays());
            lastDoTaskTime = task.getLastDoTaskTime();
            countDownRemindTime = task.getCountDownRemindTime();

            withdrawProductList = task.getStatus().getProductList();
            // Replaced with an empty list so readers can iterate without a null check.
            if (withdrawProductList == null) {
                withdrawProductList = new ArrayList<>();
            }
            briskDailyList = task.getStatus().getAnswerType();
            validTime = task.getStatus().getValidTime();
            rewardInterval = task.getStatus().getDoneDays();
            rewardsLimit = task.getStatus().getLevel();
            rewardsRule = task.getStatus().getQuotaProgress();
            List<TaskReward> historyDone = task.getStatus().getHistoryDone();
            if (historyDone != null && !historyDone.isEmpty()) {
                // Only the first history entry's value is used.
                totalCoinCount = historyDone.get(0).getValue();
            }
            activeDays = task.getActiveDays();
            todayActive = task.isTodayActive();
            activeVideoCount = task.getActiveVideoCount();
            watchedVideoCount = task.getWatchedVideoCount();
            doubleRewards = task.getDoubleRewards();
            doubleContent = task.getDoubleContent();
            taskQuotaCount = task.getTaskQuotaCount();
            taskDoneCount = task.getTaskDoneCount();
            newUser = task.isNewUser();
            enableDouble = task.isEnableDouble();
        }
        return this;
    }

    @Override
    public String toString() {
        // Uses the AresTaskBTO prefix, and coinText is not printed.
        return "AresTaskBTO{" +
                "task=" + task +
                ", user=" + user +
                ", restChance=" + restChance +
                ", coinCount=" + coinCount +
                ", interval=" + interval +
                ", lastDoTaskTime=" + lastDoTaskTime +
                ", countDownRemindTime=" + countDownRemindTime +
                ", activeDays=" + activeDays +
                ", isTodayActive=" + todayActive +
                ", activeVideoCount=" + activeVideoCount +
                ", watchedVideoCount=" + watchedVideoCount +
                ", taskQuotaCount=" + taskQuotaCount +
                ", taskDoneCount=" + taskDoneCount +
                ", doubleRewards=" + doubleRewards +
                ", doubleContent='" + doubleContent + '\'' +
                ", withdrawProductList=" + withdrawProductList +
                ", briskDailyList=" + briskDailyList +
                ", newUser=" + newUser +
                ", validTime=" + validTime +
                ", rewardInterval=" + rewardInterval +
                ", rewardsLimit=" + rewardsLimit +
                ", rewardsRule=" + rewardsRule +
                ", totalCoinCount=" + totalCoinCount +
                ", signRewardList=" + signRewardList +
                ", enableDouble=" + enableDouble +
                ", open=" + open +
                '}';
    }
}
