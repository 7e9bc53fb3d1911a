/*
 * Reads a reward's type, name and value from JSON, falling back to an array form of "value" when
 * the numeric read gives 0.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskReward implements Serializable {

  public final int type;
  public final String name;
  public int value;

  public TaskReward(JSONObject jsonObject) throws JSONException {
    type = jsonObject.optInt("type");
    name = jsonObject.optString("name");
    value = jsonObject.optInt("value");

    int status = jsonObject.optInt("status");
    int total = jsonObject.optInt("total");

    // 数值为 0 时尝试按 [min, max] 数组读取，取最大值
    if(value == 0) {
      // A "value" that holds an array reads as 0 above, so e.g. [10, 50] ends here with value 50.
      // An array with fewer than two elements leaves value at 0.
      JSONArray jsonArray = jsonObject.optJSONArray("value");
      if(jsonArray != null && jsonArray.length() > 1) {
        int min = jsonArray.optInt(0);
        int max = jsonArray.optInt(1);
        value = max;
      }
    }
  }

  public int getValue() {
    return value;
  }

  public int getType() {
    return type;
  }


}
