/*
 * Parses the task list response. Each taskInfo entry becomes a TaskGroup, in array order, and
 * userInfo is read into a PanelsInfo.
 */
package app.withdraw.task.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.PanelsInfo;
import app.model.TaskGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoBto implements BtoModel, Serializable {

    public List<TaskGroup> taskList;
    public PanelsInfo userInfo;

    public List<TaskGroup> getTaskList() {
        return taskList;
    }

    public PanelsInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public BtoModel parseJson(JSONObject data) throws JSONException {
        // Never null after a parse, even when data is null.
        taskList = new ArrayList<>();
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("taskInfo");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject task = jsonArray.getJSONObject(i);
                    TaskGroup aresTask = new TaskGroup(task);
                    taskList.add(aresTask);
                }
            }
            // getJSONObject throws if userInfo is missing, so the parse fails after the groups are
            // read. With null data, userInfo stays null.
            userInfo = new PanelsInfo(data.getJSONObject("userInfo"));
        }
        return this;
    }
}
