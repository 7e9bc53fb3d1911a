/*
 * Builds one anonymous CookieRequest per query, carrying the page fields, the response bean class
 * and the ApiPath. It passes the request to the TaskManager singleton, which adds the common
 * parameters and delivers the parsed bean. Because it implements the raw PageRequester, both
 * methods take a plain ResultCallback.
 */
package task.request.impl;

import app.net.request2.CookieRequest;
import app.net.task.ApiPath;
import app.net.task.ResultCallback;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.ProductListBto;
import app.withdraw.task.bean.TaskListBto;

import task.request.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRequesterImpl implements PageRequester {

    @Override
    public void getCoinLog(final int pageNo, final int pageSize, ResultCallback callback) {
        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                // The coin log expects page and size, while the withdrawal log below expects
                // pageNo and pageSize; the keys differ per endpoint.
                params.put("page", pageNo);
                params.put("size", pageSize);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskListBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.COIN_LOG;
            }
        };
        // With no logged-in user the request is dropped and callback is never called.
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void getWithdrawInfoLog(final int pageNo, final int pageSize, ResultCallback callback) {

        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                params.put("pageNo", pageNo);
                params.put("pageSize", pageSize);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return ProductListBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.WITHDRAW_INFO_LOG;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }
}
