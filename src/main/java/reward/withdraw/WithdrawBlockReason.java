/*
 * Lists the results a withdraw attempt can report, from a missing login, account binding or app
 * install to a low balance, a missing video or an unmet condition, as well as success or
 * submission. Each constant carries a string code that toString returns.
 */
package reward.withdraw;

import androidx.annotation.NonNull;

/**
 * 提现阻断原因
 */
public enum WithdrawBlockReason {
	/**
	 * 没有绑定微信号
	 */
	NO_BIND_WECHAT("no_bind_wechat"),
	/**
	 * 没安装微信
	 */
	NO_INSTALL_WECHAT("no_install_wechat"),
	/**
	 * 没有登录
	 */
	NO_LOGIN("no_login"),
	/**
	 * 没有选择梯度
	 */
	NO_SELECTED("no_selected"),
	/**
	 * 提现成功
	 */
	WITHDRAW_SUCCESS("withdraw_success"),
	/**
	 * 已经提交申请
	 */
	WITHDRAW_SUBMIT("withdraw_submit"),
	/**
	 * 余额不足
	 */
	INSUFFICIENT_BALANCE("insufficient_balance"),
	/**
	 * 没有看视频
	 */
	REWARD_VIDEO_LESS("reward_video_less"),
	/**
	 * 不满足条件
	 */
	NOT_MEET_CONDITIONS("not_meet_conditions");

	/**
	 * Holds the string form of the constant, e.g. NO_LOGIN gives "no_login".
	 */
	public final String code;

	WithdrawBlockReason(String code) {
		this.code = code;
	}

	@NonNull
	@Override
	public final String toString() {
		return code;
	}
}
