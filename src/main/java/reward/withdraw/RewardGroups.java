/*
 * Splits a withdraw-info JSON object into lists of levels. Every newUser entry is tagged NEW_USER.
 * Daily entries keep the condition RewardLevel derives from their type, and those marked BRISK or
 * TASK are also added to briskList or taskList. These subset lists share their objects with
 * dailyList, so changing a level through one list shows in the other.
 */
package reward.withdraw;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardGroups implements Serializable {
	/**
	 * 新手奖励任务
	 */
	public List<RewardLevel> newUserList;
	/**
	 * 每日任务
	 */
	public List<RewardLevel> dailyList;

	public List<RewardLevel> briskList;
	public List<RewardLevel> taskList;

	public RewardGroups(JSONObject withdrawInfo) throws JSONException {
		JSONArray newUser = withdrawInfo.optJSONArray("newUser");
		// A missing or empty newUser array leaves newUserList null rather than empty.
		if (newUser != null && newUser.length() > 0) {
			newUserList = new ArrayList<>(newUser.length());
			RewardLevel rewardNewUser;
			for (int i = 0; i < newUser.length(); i++) {
				rewardNewUser = new RewardLevel(newUser.getJSONObject(i));
				rewardNewUser.setConditionType(ConditionType.NEW_USER);
				newUserList.add(rewardNewUser);
			}
		}

		JSONArray daily = withdrawInfo.optJSONArray("daily");
		// briskList and taskList exist only when the daily array is non-empty, so they are null
		// otherwise, and empty when no entry matches.
		if (daily != null && daily.length() > 0) {
			dailyList = new ArrayList<>(daily.length());
			briskList = new ArrayList<>();
			taskList = new ArrayList<>();

			RewardLevel rewardDaily;
			for (int i = 0; i < daily.length(); i++) {
				rewardDaily = new RewardLevel(daily.getJSONObject(i));
				dailyList.add(rewardDaily);

				if (rewardDaily.getConditionType() == ConditionType.BRISK) {
					briskList.add(rewardDaily);
				} else if (rewardDaily.getConditionType() == ConditionType.TASK) {
					taskList.add(rewardDaily);
				}
			}
		}
	}

	public List<RewardLevel> getBriskList() {
		return briskList;
	}

	public List<RewardLevel> getDailyList() {
		return dailyList;
	}

	public List<RewardLevel> getNewUserList() {
		return newUserList;
	}

	public List<RewardLevel> getTaskList() {
		return taskList;
	}
}
