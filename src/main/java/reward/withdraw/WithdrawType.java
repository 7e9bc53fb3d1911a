/*
 * Lists withdraw sources, each with a label string that toString returns.
 */
package reward.withdraw;

import androidx.annotation.NonNull;

public enum WithdrawType {
	WITHDRAW_DEPOSIT("withdraw_deposit"),
	WITHDRAW_DEPOSIT_QUIZ("withdraw_deposit_quiz"),
	OFFLINE("offline"),
	/**
	 * 提现次周期签到
	 */
	PRODUCT_SIGN_IN("product_signin7"),
	/**
	 * 提现签到
	 */
	SIGN_IN_7("signin7"),
	WITHDRAW_RUBBISH("withdraw_rubbish"),
	/**
	 * 提现 图册奖励
	 */
	WITHDRAW_IMAGE("withdraw_image"),
	/**
	 * 提现 文章阅读激励
	 */
	WITHDRAW_NEWS("withdraw_news"),
	/**
	 * 提现 阅读测验激励
	 */
	WITHDRAW_QUIZ("withdraw_quiz");

	public String label;

	WithdrawType(String label) {
		this.label = label;
	}

	@NonNull
	@Override
	public final String toString() {
		return label;
	}
}
