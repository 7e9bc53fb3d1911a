/*
 * Parses one withdraw level from JSON and sets its condition from the type field. Level,
 * description and login days are fixed at construction. levelId, behaviorCount and dailyCorrect
 * keep their defaults unless their keys exist. compareTo orders levels by login days, so sorting
 * puts fewer days first. checked is a flag changed only through setChecked.
 */
package reward.withdraw;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class RewardLevel implements Serializable, Comparable<RewardLevel> {

	public final int level;
	public int levelId;
	public final String desc;
	public final int loginDays;
	/**
	 * A value of -1 means extra held no daily_correct value.
	 */
	public int dailyCorrect = -1;
	public int behaviorCount;
	public String type;
	public ConditionType condition;
	public boolean checked;

	public RewardLevel(JSONObject obj) {
		level = obj.optInt("level");

		// 连续登陆天数
		loginDays = obj.optInt("login_days");
		desc =obj.optString("desc");

		if (obj.has("level_id")) {
			levelId = obj.optInt("level_id");
		}

		if (obj.has("behavior_count")) {
			behaviorCount = obj.optInt("behavior_count");
		}

		if (obj.has("now_level")) {
			int now_level = obj.optInt("now_level");
		}

		if (obj.has("residue_degree_historyDone")) {
			int residueDegree = obj.optInt("residue_degree_historyDone");
		}

		if (obj.has("extra")) {
			JSONObject extraObj = obj.optJSONObject("extra");
			if (extraObj != null) {
				if (extraObj.has("daily_correct")) {
					dailyCorrect = extraObj.optInt("daily_correct");
				}

				if (extraObj.has("answer_type")) {
					int answer_type = extraObj.optInt("answer_type");
				}
			}
		}

		if (obj.has("and")) {
			JSONObject andObj = obj.optJSONObject("and");
			if (andObj != null) {

				if (andObj.has("historyDone")) {
					int historyDone = andObj.optInt("historyDone");
				}
				// Keys are built from dailyCorrect, e.g. dailyCorrect 3 gives "doneConnectDays.3",
				// and it gives "doneConnectDays.-1" when daily_correct was absent.
				if (andObj.has("doneConnectDays." + dailyCorrect)) {
					int doneConnectDays = andObj.optInt("doneConnectDays." + dailyCorrect);
				}
				if (andObj.has("doneDays." + dailyCorrect)) {
					int doneDays = andObj.optInt("doneDays." + dailyCorrect);
				}
			}
		}

		if (obj.has("residue_degree_doneConnectDays_" + dailyCorrect)) {
			int residue_degree_doneConnectDays = obj.optInt("residue_degree_doneConnectDays_" + dailyCorrect);
		}

		if (obj.has("residue_degree_doneDays_" + dailyCorrect)) {
			int residue_degree_doneDays = obj.optInt("residue_degree_doneDays_" + dailyCorrect);
		}

		if (obj.has("now_total_answer")) {
			int now_total_answer = obj.optInt("now_total_answer");
		}

		// The condition defaults to NO_CONDITION. An empty type returns early and keeps it, and
		// any type other than task or brisk also keeps it.
		condition = ConditionType.NO_CONDITION;
		if (obj.has("type")) {
			type = obj.optString("type");
			if (TextUtils.isEmpty(type)) {
				return;
			}
			if (TextUtils.equals(type, "task")) {
				condition = ConditionType.TASK;
			} else if (TextUtils.equals(type, "brisk") && loginDays > 0) {
				condition = ConditionType.BRISK;
			}
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getDesc() {
		return desc;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelId() {
		return levelId;
	}

	public int getLoginDays() {
		return loginDays;
	}

	public ConditionType getConditionType() {
		return condition;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getType() {
		return type;
	}

	public int getBehaviorCount() {
		return behaviorCount;
	}

	@Override
	public int compareTo(@NonNull RewardLevel another) {
		return Integer.compare(loginDays, another.loginDays);
	}

	/**
	 * Overrides the derived condition; RewardGroups uses it to tag every new-user entry as
	 * NEW_USER.
	 */
	public void setConditionType(ConditionType condition) {
		this.condition = condition;
	}
}
