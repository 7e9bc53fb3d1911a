/*
 * Converts a task-list response into the rows a screen displays.
 */
package task.request.impl;

import app.model.TaskData;
import app.withdraw.task.bean.TaskInfoBto;

import java.util.List;

public interface TaskProcessor {
    
    List<TaskData> process(TaskInfoBto bto);

}
