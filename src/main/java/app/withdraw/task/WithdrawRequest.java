/*
 * Builds withdraw-related requests. Paged withdraw records and coin logs go through a PageApi
 * owned by a holder-created singleton. Withdraw info and withdraw submissions go through TaskApi,
 * using the event key chosen by TaskApi.quizMode. A submission packs the form fields into a JSON
 * object nested under "withdraw".
 */
package app.withdraw.task;

import org.json.JSONException;
import org.json.JSONObject;

import app.withdraw.task.bean.ProductListBto;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskListBto;
import app.withdraw.task.bean.TaskPromotionBto;
import reward.withdraw.WithdrawType;
import task.request.impl.PageApi;
import task.request.impl.PageApiImpl;

public class WithdrawRequest {
    /**
     * Created once along with the singleton, and used only by the two paged queries.
     */
    public final PageApi service;

    public WithdrawRequest() {
        service = new PageApiImpl();
    }

    public static WithdrawRequest getInstance() {
        return WithdrawRequest.InstanceHolder.getInstance();
    }

    /**
     * 查询提现记录
     *
     * @param page     分页索引
     * @param pageSize 分页大小
     * @param callback 请求回调
     */
    public static void queryWithdraw(int page, int pageSize, TaskCallback<ProductListBto> callback) {
        // The callback receives a ProductListBto for the requested page.
        getInstance().service.getWithdrawInfoLog(page, pageSize, callback);
    }


    /**
     * 查询奖励明细
     *
     * @param page     分页索引
     * @param pageSize 分页大小
     * @param callback 请求回调
     */
    public static void fetchWithdrawList(int page, int pageSize, TaskCallback<TaskListBto> callback) {
        getInstance().service.getCoinLog(page, pageSize, callback);
    }

    /**
     * 查询提现信息
     *
     * @param callback 请求回调
     */
    public static void submitWithdraw(TaskCallback<TaskBto> callback) {
        // Same key choice as TaskApi.fetchRedeemQuiz. fetchSummaryByKey sends it with empty params
        // and returns a TaskBto.
        String key = TaskApi.quizMode ? WithdrawType.WITHDRAW_DEPOSIT_QUIZ.toString() : WithdrawType.WITHDRAW_DEPOSIT.toString();
        TaskApi.fetchSummaryByKey(key, callback);
    }

    /**
     * 提现活动request
     *
     * @param btype         提现种类
     * @param level         提现档位索引
     * @param withdrawType  提现方式
     * @param aliPayAccount 提现账号
     * @param name          提现人姓名
     * @param currency      提现币种
     * @param callback      请求回调
     */
    public static void submitWithdrawRequest(int btype, int level, int withdrawType, String aliPayAccount,
                                             String name, String currency, int levelId, TaskCallback<TaskPromotionBto> callback) {
        // Resulting body: {"withdraw": {btype, withdrawLevel, withdrawType, withdrawAccount,
        // withdrawName, withdrawMobile, withdrawCurrency, levelId}}, with withdrawMobile always
        // sent empty.
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("btype", btype);
            object.put("withdrawLevel", level);
            object.put("withdrawType", withdrawType);
            object.put("withdrawAccount", aliPayAccount);
            object.put("withdrawName", name);
            object.put("withdrawMobile", "");
            object.put("withdrawCurrency", currency);
            object.put("levelId", levelId);
            // putOpt skips null values, but object is never null here, so the "withdraw" key is
            // always written.
            json.putOpt("withdraw", object);
            String key = TaskApi.quizMode ? WithdrawType.WITHDRAW_DEPOSIT_QUIZ.toString() : WithdrawType.WITHDRAW_DEPOSIT.toString();
            // Sent only after the whole body is built. If a JSONException is thrown, no request
            // goes out and the callback is never invoked.
            TaskApi.fetchTaskWithParams(json.toString(), key, callback);
        } catch (JSONException e) {
        }
    }

    public static class InstanceHolder {
        public static final WithdrawRequest INSTANCE = new WithdrawRequest();

        public static WithdrawRequest getInstance() {
            return INSTANCE;
        }
    }
}
