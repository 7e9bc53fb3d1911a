/*
 * Builds a task from a JSON object, copying its top-level fields. When a "status" object is
 * present, it wraps that object in RewardTaskInfo and copies the status counters, time and
 * interval into flat fields. The constructor then derives countDownRemindTime from serverTime,
 * lastDoTaskTime and interval, so the status block must be read first. Location decides
 * isOpenForDo and isReceivable. The status object's extra data feeds the daily-coin and
 * within-week checks, which compare a given receive time with serverTime by calendar day.
 */
package app.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AresTask implements Serializable {
  // 通用字段
  public int id;
  public String title;
  public String desc;
  public String taskName;
  public int location;
  public String icon;

  public String url;

  public boolean open;

  /**
   * Null when the JSON has no "status" object; every field filled from it then keeps its default
   * of 0, false or null.
   */
  public RewardTaskInfo status;

  public int doubleRewards;
  public String doubleContent;

  //新手任务类型
  public boolean isNewUserTask;

  public int type;

  public int activeDays;
  public boolean isTodayActive;

  public int activeVideoCount;
  public int watchedVideoCount;

  public int taskQuotaCount;
  public int taskDoneCount;

  public boolean newUser;

  public boolean enableDouble;

  public long serverTime;
  public long lastDoTaskTime;
  public long countDownRemindTime;

  public long interval;
  public List<TaskReward> signRewards;

  public AresTask(JSONObject jsonObject) throws JSONException {
    id = jsonObject.optInt("id");
    title = jsonObject.optString("title");
    desc = jsonObject.optString("desc");
    taskName = jsonObject.optString("taskName");
    location = jsonObject.optInt("location");
    serverTime = jsonObject.optLong("serverTime");
    icon = jsonObject.optString("icon");
    url = jsonObject.optString("url");
    open = jsonObject.optBoolean("open");
    type = jsonObject.optInt("type");
    // Only type 1 marks a new-user task; any other value, including a missing type read as 0,
    // gives false.
    isNewUserTask = type == 1;
    doubleRewards = jsonObject.optInt("doubleRewards");
    doubleContent = jsonObject.optString("doubleContent");
    enableDouble = jsonObject.optBoolean("enableDouble");
    JSONObject statusJson = jsonObject.optJSONObject("status");
    if (statusJson != null) {
      status = new RewardTaskInfo(statusJson);
      signRewards = status.getSignRewards();

      activeDays = status.getDone();
      isTodayActive = status.getCompleted() == 1;
      activeVideoCount = status.getQuota();
      watchedVideoCount = status.getCount();

      taskQuotaCount = status.getFirstLevel();
      taskDoneCount = status.getTaskDone();

      newUser = status.isNewUser();
      lastDoTaskTime = status.getTime();
      interval = status.getInterval();
      
    }

    // 计算倒计时
    if (lastDoTaskTime <= 0 || serverTime - lastDoTaskTime > interval) {
      countDownRemindTime = 0;
    } else {
      countDownRemindTime = interval - (serverTime - lastDoTaskTime);
    }
  }

  public boolean isTodayActive() {
    return isTodayActive;
  }

  public int getActiveDays() {
    return activeDays;
  }

  public int getActiveVideoCount() {
    return activeVideoCount;
  }

  public long getCountDownRemindTime() {
    return countDownRemindTime;
  }

  public String getDesc() {
    return desc;
  }

  public String getDoubleContent() {
    return doubleContent;
  }

  public int getDoubleRewards() {
    return doubleRewards;
  }

  public String getIcon() {
    return icon;
  }

  public int getType() {
    return type;
  }

  public int getId() {
    return id;
  }

  public long getInterval() {
    return interval;
  }

  public long getLastDoTaskTime() {
    return lastDoTaskTime;
  }

  public int getLocation() {
    return location;
  }

  public List<TaskReward> getSignRewards() {
    return signRewards;
  }

  /** The task's status block, which also carries its settings (extra) and exchange rate. */
  public RewardTaskInfo getConfig() {
    return getStatus();
  }

  /**
   * Returns the same status object as getStatus and getConfig, so all three share one instance and
   * are null together.
   */
  public RewardTaskInfo getExchange() {
    return getStatus();
  }

  public RewardTaskInfo getStatus() {
    return status;
  }

  public int getTaskDoneCount() {
    return taskDoneCount;
  }

  public String getTaskName() {
    return taskName;
  }

  public int getTaskQuotaCount() {
    return taskQuotaCount;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public int getWatchedVideoCount() {
    return watchedVideoCount;
  }

  /**
   * Locations 0, 2 and 3 count as doable; 3 is also receivable, so a task there passes both
   * checks.
   */
  public boolean isOpenForDo() {
    return location == 2||location == 3 ||location==0;
  }

  @Override
  public String toString() {
    return "AresTask{" +
        "enableDouble=" + enableDouble +
        ", serverTime=" + serverTime +
        ", lastDoTaskTime=" + lastDoTaskTime +
        ", countDownRemindTime=" + countDownRemindTime +
        ", interval=" + interval +
        ", id=" + id +
        ", title='" + title + '\'' +
        ", desc='" + desc + '\'' +
        ", taskName='" + taskName + '\'' +
        ", location=" + location +
        ", icon='" + icon + '\'' +
        ", url='" + url + '\'' +
        ", open=" + open +
        ", status=" + status +
        ", doubleRewards=" + doubleRewards +
        ", doubleContent='" + doubleContent + '\'' +
        ", isNewUserTask=" + isNewUserTask +
        ", type=" + type +
        ", activeDays=" + activeDays +
        ", isTodayActive=" + isTodayActive +
        ", activeVideoCount=" + activeVideoCount +
        ", watchedVideoCount=" + watchedVideoCount +
        ", taskQuotaCount=" + taskQuotaCount +
        ", taskDoneCount=" + taskDoneCount +
        ", newUser=" + newUser +
        ", signRewardList=" + signRewards +
        '}';
  }

  /**
   * Locations 1 and 3 are receivable.
   */
  public boolean isReceivable() {
    return location == 1 || location == 3;
  }

  public boolean isEnableDouble() {
    return enableDouble;
  }

  public boolean isNewUser() {
    return newUser;
  }

  public boolean isNewUserTask() {
    return isNewUserTask;
  }

  public boolean isOpen() {
    return open;
  }

  public boolean isWithdrawDeposit() {
    return "withdraw_deposit".endsWith(taskName);
  }

  /**
   * Reads extra.daily_coin from the status block. It takes "first_day" when receiveTime falls on
   * serverTime's calendar day and "other_day" otherwise. With no status, no extra or no daily_coin
   * object the result is 0.
   */
  public int getDailyCoin(long receiveTime) {
    int dailyCoin = 0;
    if (getStatus() != null && getStatus().getExtra() != null) {
      JSONObject jsonObject = getStatus().getExtra().optJSONObject("daily_coin");
      if (jsonObject != null) {
        dailyCoin = isSameDay(receiveTime) ? jsonObject.optInt("first_day") : jsonObject.optInt("other_day");
      }
    }
    return dailyCoin;
  }

  /**
   * receiveTime is multiplied by 1000, so it is taken as seconds, while serverTime is formatted as
   * given, in milliseconds. Both become yyyy-MM-dd strings in the default time zone and are
   * compared as text; e.g. receiveTime 86400 and serverTime 86400000 give the same date.
   */
  public boolean isSameDay(long receiveTime) {
    boolean isSameDay = false;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    try {

      String targetDate = simpleDateFormat.format(new Date(receiveTime * 1000));
      String serverDate = simpleDateFormat.format(new Date(serverTime));
      isSameDay = serverDate.equals(targetDate);
    } catch (Exception e) {
      isSameDay = false;
    }
    return isSameDay;
  }

  public boolean isWithinWeek(long receiveTime) {
    if (getStatus() == null || getStatus().getExtra() == null) {
      return false;
    }
    if (getStatus().isCheckedOut()) {
      return false;
    }
    // Formatting and then re-parsing each time cuts it to midnight of its day, so the check counts
    // whole days rather than hours.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    long target, server;
    try {
      target = simpleDateFormat.parse(simpleDateFormat.format(new Date(receiveTime * 1000))).getTime();
      server = simpleDateFormat.parse(simpleDateFormat.format(new Date(serverTime))).getTime();
    } catch (Exception e) {
      return false;
    }
    // The bound is 7 × 86,400,000 = 604,800,000 ms, so a receive date up to six days before the
    // server date passes and one exactly seven days before does not. A receive date after the
    // server date gives a negative difference and also passes.
    return server - target < 1000 * 3600 * 24 * 7L;
  }

  /**
   * Overwrites the value derived in the constructor; nothing here recomputes it afterwards.
   */
  public void setCountDownRemindTime(long count) {
    this.countDownRemindTime = count;
  }
}
