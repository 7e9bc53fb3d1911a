/*
 * Forwards coin-log and withdrawal-record page queries unchanged to a PageRequesterImpl. Its raw
 * type lets TaskCallback arguments pass through as a plain ResultCallback.
 */
package task.request.impl;

import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.ProductListBto;
import app.withdraw.task.bean.TaskListBto;

public class PageApiImpl implements PageApi {

    public final PageRequester delegate = new PageRequesterImpl();

    @Override
    public void getCoinLog(int pageNo, int pageSize, TaskCallback<TaskListBto> callback) {

        delegate.getCoinLog(pageNo, pageSize, callback);
    }

    @Override
    public void getWithdrawInfoLog(int pageNo, int pageSize, TaskCallback<ProductListBto> callback) {
        delegate.getWithdrawInfoLog(pageNo, pageSize, callback);
    }
}
