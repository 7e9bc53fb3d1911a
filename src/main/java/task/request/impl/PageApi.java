package task.request.impl;

import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.ProductListBto;
import app.withdraw.task.bean.TaskListBto;

/**
 * desc   : 金币、提现记录接口
 */
public interface PageApi {

    /**
     * 金币流水
     */
    void getCoinLog(int pageNo, int pageSize, TaskCallback<TaskListBto> callback);

    /**
     * 提现记录
     */
    void getWithdrawInfoLog(int pageNo, int pageSize, TaskCallback<ProductListBto> callback);


}
