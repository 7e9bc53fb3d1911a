/*
 * Reads currency details from JSON and keeps the product ID, type, user ID and serial number. The
 * serial number comes from the currencySerialNumber key, and missing keys give empty strings or 0.
 */
package reward.withdraw;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货币信息
 */
public class CurrencyInfo implements Serializable {

	public String productId;

	/**
	 * 货币类型
	 */
	public int type;
	/**
	 * 货币所属用户ID
	 */
	public String userId;
	/**
	 * 货币流水号
	 */
	public String serialNumber;

	public CurrencyInfo(JSONObject json) throws JSONException {
		json.optInt("totalAmount");
		json.optInt("amount");
		json.optLong("expireTime");
		productId = json.optString("productId");
		json.optInt("usefulAmount");
		type = json.optInt("type");
		userId = json.optString("userId");
		json.optInt("ctp");
		serialNumber = json.optString("currencySerialNumber");
		json.optInt("frozenAmount");
	}

	public int getType() {
		return type;
	}
}
