/*
 * Parses one reward-task response into public fields, reading most keys with optInt, optString or
 * optBoolean, so absent keys become 0, empty or false. Nested arrays become TaskReward lists.
 * Withdraw levels are grouped by RewardGroups and then merged into withdrawList. The JSON extra
 * object is transient and goes through Java serialization as its text form by way of writeObject
 * and readObject. The getters near the end return the same fields under other names.
 */
package app.model;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reward.withdraw.CurrencyInfo;
import reward.withdraw.RewardGroups;
import reward.withdraw.RewardLevel;

public class RewardTaskInfo implements Serializable {

	/**
	 * Counters and flags are copied directly from the response, and an absent key reads as 0 or
	 * false.
	 */
	public int count;
	public int taskDone;
	public boolean newUser;
	public boolean checkedOut = false;
	public boolean haveWithdraw;

	public int total;
	public int done;
	public int quota;
	public int rate;
	public String icon;
	public String title;
	public int completed;
	public long interval;
	public long time;
	public String button;
	public String tip;

	/**
	 * rewards and incentContents are created on every construction, so they are never null, though
	 * they may be empty.
	 */
	public List<TaskReward> rewards;
	public List<TaskReward> incentContents;
	/**
	 * withdrawList and withdrawItems stay null when the response has no withdrawInfo.
	 * withdrawItems is also null when that info has no non-empty daily array.
	 */
	public List<RewardLevel> withdrawList;
	public List<RewardLevel> withdrawItems;

	/**
	 * Holds the values of the numbered timekeeping keys, in key order. It is null when the
	 * response has no timekeeping object.
	 */
	public List<Integer> timekeeping;
	public int validTime;
	public int rewardInterval;
	public int rewardsLimit;
	public int rewardsRule;
	public int preRewardValue;

	public List<TaskReward> signRewards;
	/**
	 * Marked transient, so default serialization skips it; writeObject and readObject carry it as
	 * JSON text instead.
	 */
	public transient JSONObject extra;

	public List<RewardLevel> withdrawDaily;
	public int firstLevel;


	/**
	 * Can throw JSONException when an element of rewards, incentContents, preRewards or
	 * rewardsRule, or of the withdraw groups, is not an object. Other absent parts only leave
	 * their defaults.
	 */
	public RewardTaskInfo(JSONObject response) throws JSONException {
		count = response.optInt("count");
		taskDone = response.optInt("taskDone");
		newUser = response.optBoolean("isNewUser");
		haveWithdraw = response.optBoolean("haveWithdraw");
		boolean isThanLimit = response.optBoolean("isThanLimit");
		done = response.optInt("done");
		total = response.optInt("total");
		quota = response.optInt("quota");
		rate = response.optInt("rate");
		JSONObject subTag = response.optJSONObject("subtag");
		if (subTag != null) {
			icon = subTag.optString("icon");
			title = subTag.optString("title");
		}
		completed = response.optInt("completed");

		if (response.has("checkedOut")) {
			checkedOut = response.optBoolean("checkedOut");
		}

		interval = response.optLong("interval");
		// Intervals below 500 are treated as none, e.g. 300 becomes 0 while 500 is kept.
		if (interval < 500) {
			interval = 0;
		}
		time = response.optLong("time");
		button = response.optString("button");
		tip = response.optString("tip");

		int autoDrawBout = response.optInt("autoDrawBout");

		rewards = new ArrayList<>();
		incentContents = new ArrayList<>();

		JSONArray array = response.optJSONArray("rewards");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				TaskReward taskReward = new TaskReward(array.getJSONObject(i));
				rewards.add(taskReward);
			}
		}
		array = response.optJSONArray("incentContents");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				TaskReward taskReward = new TaskReward(array.getJSONObject(i));
				incentContents.add(taskReward);
			}
		}
		array = response.optJSONArray("preRewards");
		if (array != null && array.length() > 0) {
			// Keeps only the first preRewards entry's value, and a missing value key gives 0.
			preRewardValue = array.getJSONObject(0).optInt("value", 0);
		}

		//extra
		extra = response.optJSONObject("extra");

		JSONObject signRewardsJson = response.optJSONObject("signRewards");
		// signRewards stays null when the object is absent. Entries are read from keys "1", "2"
		// and onward, and reading stops at the first missing key or non-object value, so keys "1"
		// and "3" yield one reward.
		if (signRewardsJson != null) {
			signRewards = new ArrayList<>();
			int i = 1;
			while (true) {
				if (signRewardsJson.has(String.valueOf(i))) {
					JSONObject signRewardObj = signRewardsJson.optJSONObject(String.valueOf(i));
					if (signRewardObj == null) {
						break;
					}
					TaskReward signReward = new TaskReward(signRewardObj);
					signRewards.add(signReward);
				} else {
					break;
				}
				i++;
			}
		}
		int nextBout = response.optInt("nextBout");
		int leftCount = response.optInt("leftCount");
		int circle = response.optInt("circle");
		int nextCircle = response.optInt("nextCircle");
		int bout = response.optInt("bout");
		boolean freewithdraw = response.optBoolean("freewithdraw");

		//currency
		JSONObject jCurrency = response.optJSONObject("currency");
		if (jCurrency != null) {
			CurrencyInfo currencyInfo = new CurrencyInfo(jCurrency);
		}

		JSONObject withdrawInfo = response.optJSONObject("withdrawInfo");
		// Builds withdrawList only when withdrawInfo exists.
		if (withdrawInfo != null) {
			RewardGroups groups = new RewardGroups(withdrawInfo);
			withdrawList = new ArrayList<>();

			// New-user levels come first, and only for a new user who has not withdrawn yet; daily
			// levels follow them.
			if (!haveWithdraw && newUser && groups.getNewUserList() != null) {
				withdrawList.addAll(groups.getNewUserList());
			}
			if (groups.getDailyList() != null) {
				withdrawList.addAll(groups.getDailyList());
			}

			// The brisk and task lists are subsets that RewardGroups split from the daily list, so
			// they share the same RewardLevel objects as withdrawList.
			this.withdrawItems = groups.getBriskList();
			this.withdrawDaily = groups.getTaskList();
			if (withdrawDaily != null && withdrawDaily.size() > 0) {
				// firstLevel is the login-day count of the first task-type daily level, and stays
				// 0 when there is none.
				firstLevel = withdrawDaily.get(0).getLoginDays();
			}
		}

		JSONObject timekeeping_json = response.optJSONObject("timekeeping");
		// Uses the same numbered-key walk as signRewards, stopping at the first gap. A value that
		// is not a number reads as 0 through optInt.
		if (timekeeping_json != null) {
			timekeeping = new ArrayList<>();
			int i = 1;
			while (true) {
				if (timekeeping_json.has(String.valueOf(i))) {
					timekeeping.add(timekeeping_json.optInt(String.valueOf(i)));
				} else {
					break;
				}
				i++;
			}
		}

		validTime = response.optInt("validTime");
		rewardInterval = response.optInt("rewardInterval");

		array = response.optJSONArray("rewardsLimit");
		if (array != null && array.length() > 0) {
			// Uses only the first element of rewardsLimit.
			rewardsLimit = array.optInt(0);
		}

		array = response.optJSONArray("rewardsRule");
		if (array != null && array.length() > 0) {
			// Takes the value of the first rule object, or 0 when that key is absent.
			rewardsRule = array.getJSONObject(0).optInt("value", 0);
		}

		int totalNum = response.optInt("totalNum");
		int num = response.optInt("num");
		int remainAmount = response.optInt("remainAmount");
	}

	public List<RewardLevel> getWithdrawItems() {
		return withdrawItems;
	}

	public String getButton() {
		return button;
	}

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public int getCompleted() {
		return completed;
	}

	public int getCount() {
		return count;
	}

	public int getDone() {
		return done;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public long getInterval() {
		return interval;
	}

	public long getTime() {
		return time;
	}

	public int getPreRewardValue() {
		return preRewardValue;
	}

	public int getQuota() {
		return quota;
	}

	public int getRate() {
		return rate;
	}

	public int getRewardInterval() {
		return rewardInterval;
	}

	public List<TaskReward> getRewards() {
		return rewards;
	}

	public int getRewardsLimit() {
		return rewardsLimit;
	}

	public int getRewardsRule() {
		return rewardsRule;
	}

	public List<TaskReward> getSignRewards() {
		return signRewards;
	}

	public int getTaskDone() {
		return taskDone;
	}

	public int getFirstLevel() {
		return firstLevel;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Writes extra as a string after the default fields. readObject must read the fields back in
	 * this same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(extra != null ? extra.toString() : null);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// A null string restores a null extra. Malformed JSON is rethrown as an IOException, so
		// deserialization fails rather than losing the data silently.
		String json = (String) in.readObject();
		try {
			extra = json != null ? new JSONObject(json) : null;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}


	public String getTip() {
		return tip;
	}

	public int getTotal() {
		return total;
	}

	public int getValidTime() {
		return validTime;
	}

	@Nullable
	public List<RewardLevel> getWithdrawList() {
		return withdrawList;
	}

	public boolean isCheckedOut() {
		return checkedOut;
	}

	public boolean isNewUser() {
		return newUser;
	}

	// Names the withdraw and question screens read these fields by.

	public int getTotalChance() {
		return total;
	}

	public int getHint() {
		return done;
	}

	public int getTotalCount() {
		return total;
	}

	public int getCurrentCount() {
		return done;
	}

	/** Chances left, total minus done. */
	public int getRestChance() {
		// Can be negative when done exceeds total, e.g. total 3 and done 5 give -2.
		return total - done;
	}

	/** The coin rate, which the panels' ratio divides by. */
	public int getConnectDays() {
		return rate;
	}

	@Nullable
	public List<RewardLevel> getProductList() {
		return withdrawList;
	}

	/** The brisk withdraw levels. */
	public List<RewardLevel> getAnswerType() {
		return withdrawItems;
	}

	public int getDoneDays() {
		return rewardInterval;
	}

	public int getLevel() {
		return rewardsLimit;
	}

	public int getQuotaProgress() {
		return rewardsRule;
	}

	public List<TaskReward> getHistoryDone() {
		return rewards;
	}

	public JSONObject getExtras() {
		return extra;
	}

	public JSONObject getExtraJson() {
		return extra;
	}
}
