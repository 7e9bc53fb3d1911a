/*
 * Parses a page of coin log entries, turning each dataList entry into a CoinLog in array order.
 */
package app.withdraw.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.CoinLog;
import app.model.PageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户金额记录 account amount record
 */
public class TaskListBto implements BtoModel, Serializable {

    public List<CoinLog> items;

    public List<CoinLog> getItems() {
        return items;
    }

    @Override
    public BtoModel parseJson(JSONObject data) throws JSONException {
        // With null data, items stays null. Otherwise it is at least an empty list.
        if (data != null) {
            PageInfo pageInfo = new PageInfo(data);
            items = new ArrayList<>();
            JSONArray jsonArray = data.optJSONArray("dataList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object entry throws JSONException and stops the parse.
                    JSONObject ares = jsonArray.getJSONObject(i);
                    CoinLog aresTaskContent = new CoinLog(ares);
                    items.add(aresTaskContent);
                }
            }
        }
        return this;
    }
}
