/*
 * Result of a task action. It requires the promotion and userInfo objects and throws JSONException
 * if either is missing. Remaining chances, coin text and countdown come from the promotion status,
 * while the submit code and message come from the top level. getContentType turns the status type
 * into a label.
 */
package app.withdraw.task.bean;

import java.io.Serializable;
import java.util.Locale;

import app.model.PanelsInfo;
import app.model.TaskCenterInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPromotionBto implements BtoModel, Serializable {

    /**
     * Null until parseJson runs. getContentType needs it set.
     */
    public TaskCenterInfo status;

    public TaskCenterInfo getStatus() {
        return status;
    }

    public PanelsInfo user; // _user info
    public int restChance; // rest chance
    public int coinCount; // coin count
    public String coinText;
    public long countdownTime; // task count down
    /**
     * 0 when submitTaskCode is absent, which is optInt's default.
     */
    public int submitTaskCode;
    public String submitTaskMessage;
    public int doubleRewards;
    public String doubleContent;

    public int getCoinCount() {
        return coinCount;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public int getDoubleRewards() {
        return doubleRewards;
    }

    public int getRestChance() {
        return restChance;
    }

    public int getSubmitTaskCode() {
        return submitTaskCode;
    }

    public String getSubmitTaskMessage() {
        return submitTaskMessage;
    }

    public PanelsInfo getUser() {
        return user;
    }

    @Override public BtoModel parseJson(JSONObject data) throws JSONException {
        JSONObject promotion = data.getJSONObject("promotion");
        status = new TaskCenterInfo(promotion);
        // Example: a total of 10 with 4 done gives 6 remaining chances.
        restChance = status.getTotal() - status.getDone();
        coinCount = status.getIncentValue();
        // Same 1/10000 scaling as TaskBto, so 25000 becomes 2.50 in the default locale's format.
        coinText = String.format(Locale.getDefault(), "%.2f", coinCount * 1f / 10000);
        countdownTime = status.getInterval();
        user = new PanelsInfo(data.getJSONObject("userInfo"));
        // The divisor here is the status rate, whereas TaskBto passes connectDays.
        user.setDivisor(status.getRate());
        submitTaskCode = data.optInt("submitTaskCode");
        submitTaskMessage = data.optString("submitTaskMessage");
        doubleRewards = status.getDoubleRewards();
        doubleContent = status.getDoubleContent();
        return this;
    }

    public String getContentType() {
        // Type 1 gives news and 2 gives daily. Any other type gives "other" plus the number, e.g.
        // 5 gives other5.
        if (status.getType() == 1) {
            return "news";
        } else if (status.getType() == 2) {
            return "daily";
        } else {
            return "other" + status.getType();
        }
    }

    @Override public String toString() {
        return "AresTaskPromotionBTO{" +
                "aresTaskStatus=" + status +
                ", user=" + user +
                ", restChance=" + restChance +
                ", coinCount=" + coinCount +
                ", countdownTime=" + countdownTime +
                ", submitTaskCode=" + submitTaskCode +
                ", submitTaskMessage='" + submitTaskMessage + '\'' +
                ", doubleRewards=" + doubleRewards +
                ", doubleContent='" + doubleContent + '\'' +
                '}';
    }
}
