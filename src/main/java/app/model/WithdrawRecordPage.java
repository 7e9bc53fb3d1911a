/*
 * Wraps a page of withdraw records, turning each element of the JSON list array into one
 * WithdrawRecord. The paging keys are read but not stored.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现纪录
 */
public class WithdrawRecordPage implements Serializable {

	public List<WithdrawRecord> records;

	public WithdrawRecordPage(JSONObject jObj) throws JSONException {
		// With a null object, records stays null; otherwise it is non-null, though it may be
		// empty.
		if (jObj != null) {
			jObj.optInt("page_num");
			jObj.optInt("page_size");
			jObj.optInt("size");
			jObj.optInt("next_page");
			jObj.optBoolean("has_next_page");

			records = new ArrayList<>();
			JSONArray array = jObj.optJSONArray("list");
			if (array != null && array.length() > 0) {
				WithdrawRecord record;
				for (int i = 0; i < array.length(); i++) {
					// A non-object element gives null from optJSONObject, and WithdrawRecord turns
					// that into an all-default record.
					record = new WithdrawRecord(array.optJSONObject(i));
					records.add(record);
				}
			}
		}
	}

	public void setRecords(List<WithdrawRecord> records) {
		this.records = records;
	}

	@Override
	public String toString() {
		return "";
	}

}
