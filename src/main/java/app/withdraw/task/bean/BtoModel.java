package app.withdraw.task.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response models fill themselves from JSON and return the parsed object, usually this.
 */
public interface BtoModel<T extends BtoModel> {

    /**
     * Implement this to parse the object from a JSON result.
     *
     * @param data the JSON result data to parse
     *
     * @return the object should be parsed from the JSON result
     *
     * @throws JSONException if the JSON result data is invalid
     */
    T parseJson(JSONObject data) throws JSONException;
}
