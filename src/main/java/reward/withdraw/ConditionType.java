/*
 * Names the kinds of condition a withdraw level can carry, each with a string code that toString
 * returns.
 */
package reward.withdraw;

import androidx.annotation.NonNull;

public enum ConditionType {
	/**
	 * 新用户
	 */
	NEW_USER("new_user"),
	/**
	 * 无条件
	 */
	NO_CONDITION("no_condition"),
	/**
	 * 任务
	 */
	TASK("task"),
	/**
	 * 连续登录
	 */
	BRISK("brisk");

	public final String code;

	ConditionType(String code) {
		this.code = code;
	}

	@NonNull
	@Override
	public final String toString() {
		return code;
	}
}
