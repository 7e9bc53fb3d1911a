/*
 * Parses one page of withdraw records. The page fields go into summary, and each dataList entry
 * becomes a WithdrawRecord, kept in array order.
 */
package app.withdraw.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.WithdrawRecord;
import app.model.WithdrawRecordPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListBto implements BtoModel, Serializable {
    public WithdrawRecordPage summary;

    public List<WithdrawRecord> products;

    public List<WithdrawRecord> getProducts() {
        return products;
    }

    @Override public BtoModel parseJson(JSONObject data) throws JSONException {
        summary = new WithdrawRecordPage(data);
        products = new ArrayList<>();
        JSONArray jsonArray = data.optJSONArray("dataList");
        // If dataList is missing or empty, products stays an empty list and summary.setRecords is
        // not called.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException when an entry is not an object, which aborts
                // the whole parse.
                JSONObject ares = jsonArray.getJSONObject(i);
                WithdrawRecord withdrawRecord = new WithdrawRecord(ares);
                products.add(withdrawRecord);
            }
            summary.setRecords(products);
        }

        return this;
    }
}
