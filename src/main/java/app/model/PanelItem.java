/*
 * Holds one panel's name and value, both read as strings from a JSON object, with missing keys
 * giving empty strings.
 */
package app.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PanelItem implements Serializable {

	public final String name;
	public final String value;

	public PanelItem(JSONObject jObj) throws JSONException {
		name = jObj.optString("name");
		value = jObj.optString("value");
	}

	public String getValue() {
		return value;
	}
}
