/*
 * Lists the server endpoint paths used by the task, sign-in, coin log, withdraw and exchange
 * calls. toString returns the raw path, so formatting a constant with %s, as
 * JsonRequest.getServerUrl does, puts the path straight after the domain.
 */
package app.net.task;

import androidx.annotation.NonNull;

public enum ApiPath {
  GET_TASK_LIST("/promotion/home"),
  DO_TASK("/promotion/task"),
  TASK_DOUBLE_PROMOTION("/promotion/task/double"),
  TASK_STATUS("/promotion/task/status"),  // 单个任务状态
  BATCH_TASK_STATUS("/promotion/task/batch/status"),
  TASK_RECEIVE("/promotion/task/receive"),
  ACTIVITY_TASK_STATUS("/promotion/task/relation_status"),  // 活动任务状态
  DO_ACTIVITY_TASK("/promotion/relation_task"),

  GET_SIGN_LIST("/v1/signin/get"),
  DO_SIGN("/v1/signin/signin"),
  SIGN_DOUBLE_PROMOTION("/v1/signin/double"),

  COIN_LOG("/promotion/coin/log"), // 金币明细

  WITHDRAW_INFO("/promotion/withdraw/info"),
  WITHDRAW_INFO_LOG("/promotion/withdraw/infos"),

  WITHDRAW("/promotion/withdraw"),
  EXCHANGE("/promotion/exchange"),
  ;

  public String path;

  ApiPath(String path) {
    this.path = path;
  }

  @NonNull
  public final String toString() {
    return path;
  }
}
