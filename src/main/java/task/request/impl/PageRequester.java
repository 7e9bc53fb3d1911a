/*
 * Declares paged coin-log and withdrawal-record queries, generic over the callback type an
 * implementation accepts.
 */
package task.request.impl;

import app.net.task.ResultCallback;

public interface PageRequester<T extends ResultCallback> {

    /**
     * 金币流水
     */
    void getCoinLog(int pageNo, int pageSize, T callback);

    /**
     * 提现流水
     */
    void getWithdrawInfoLog(int pageNo, int pageSize, T callback);

}
