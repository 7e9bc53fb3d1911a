/*
 * Pairs a fixed key and label with a panel payload and a task detail that callers attach later
 * through setters. Both attachments stay null until set, and key and label cannot change after
 * construction.
 */
package app.model;

import app.withdraw.task.bean.TaskBto;

import java.io.Serializable;

public class PayloadInfo implements Serializable {

  public final String label;
  public final String key;

  public PanelsInfo payload;
  public TaskBto detail;

  public PayloadInfo(String key, int index, String label) {
    this.key = key;
    this.label = label;
  }

  public void setPayload(PanelsInfo payload) {
    this.payload = payload;
  }

  public String getLabel() {
    return label;
  }

  public String getKey() {
    return key;
  }

  public PanelsInfo getPayload() {
    return payload;
  }

  public TaskBto getDetail() {
    return detail;
  }

  public void setDetail(TaskBto detail) {
    this.detail = detail;
  }
}
