/*
 * Holds one withdraw record read from JSON. A null object leaves the fields at 0 or null, while
 * missing keys give 0 or empty strings.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现纪录--单个提现纪录
 *
 */
public class WithdrawRecord implements Serializable {

	public int amount;
	public String createTime;
	public int state;
	public String reason;

	public WithdrawRecord(JSONObject jObj) {
		if (jObj != null) {
			amount = jObj.optInt("amount");
			createTime = jObj.optString("createTime");
			state = jObj.optInt("state");
			reason = jObj.optString("reason");
		}
	}

	public int getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReason() {
		return reason;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		// Returns an empty string rather than any field values.
		return "";
	}

}
