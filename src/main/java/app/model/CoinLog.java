/*
 * Holds one coin ledger entry read from JSON into reason, op, amount, productId, updateTime and
 * title. A null object leaves every field at its default, and missing keys read as 0 or empty
 * strings through the opt accessors; the getters return the stored values unchanged.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CoinLog implements Serializable {
  public String reason;
  public int op;
  public int amount;
  public String productId;
  public long updateTime;
  public String title;


  public CoinLog(JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    reason = jsonObject.optString("reason");
    op = jsonObject.optInt("op");
    amount = jsonObject.optInt("amount");
    productId = jsonObject.optString("productId");
    long createTime = jsonObject.optLong("createTime");
    int currency = jsonObject.optInt("currency");
    updateTime = jsonObject.optLong("updateTime");
    title = jsonObject.optString("title");
    title = jsonObject.optString("userId");
  }

  public int getAmount() {
    return amount;
  }

  public int getOp() {
    return op;
  }

  public String getReason() {
    return reason;
  }

  public long getUpdateTime() {
    return updateTime;
  }
}
