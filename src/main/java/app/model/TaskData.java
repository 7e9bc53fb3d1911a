package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the state of a task screen: the task list, the current and next task, a task group, an
 * activity display item and a payload extra. Nothing is parsed here; every field starts null and
 * is filled through setters or directly, since all fields are public.
 */
public class TaskData implements Serializable{
  public List<AresTask> taskList;

  public AresTask currentTask;

  public AresTask nextTask;

  public void setCurrentTask(AresTask currentTask) {
    this.currentTask = currentTask;
  }

  public TaskGroup taskGroup;

  public TaskGroup getTaskGroup() {
    return taskGroup;
  }

  public AresTask getCurrentTask() {
    return currentTask;
  }


  public ItemDisplay getActivity() {
    return activity;
  }

  public ItemDisplay activity;

  public List<AresTask> getTaskList() {
    return taskList;
  }

  public AresTask getNextTask() {
    return nextTask;
  }

  public void setTaskGroup(TaskGroup taskGroup) {
    this.taskGroup = taskGroup;
  }

  public void setNextTask(AresTask nextTask) {
    this.nextTask = nextTask;
  }

  public PayloadInfo extra;

  public PayloadInfo getExtra() {
    return extra;
  }

  public void setExtra(PayloadInfo extra) {
    this.extra = extra;
  }

  public void setTaskList(
      List<AresTask> taskList) {
    this.taskList = taskList;
  }
}
