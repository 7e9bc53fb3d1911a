/*
 * Parses a named group of tasks from JSON, building one AresTask per element of the required
 * "tasks" array, in array order. The enabled flag is not read from JSON and stays false until
 * setEnabled is called; toString returns an empty string.
 */
package app.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskGroup implements Serializable {
  public final String id;
  public final String desc;

  public final List<AresTask> tasks;
  public boolean enabled;

  public TaskGroup(JSONObject jsonObject) throws JSONException {
    id = jsonObject.optString("id");
    desc = jsonObject.optString("desc");
    // getJSONArray throws JSONException when "tasks" is missing or not an array, so the group
    // cannot be built without it; an empty array yields an empty list.
    JSONArray jsonArray = jsonObject.getJSONArray("tasks");
    tasks = new ArrayList<>();
    if (jsonArray.length() > 0) {
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject object = jsonArray.optJSONObject(i);
        final AresTask task = new AresTask(object);
        tasks.add(task);
      }
    }
  }

  public String getDesc() {
    return desc;
  }

  public List<AresTask> getTasks() {
    return tasks;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @NonNull
  @Override
  public String toString() {
    return "";
  }
}
