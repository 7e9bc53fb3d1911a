/*
 * Builds, signs and sends the app's JSON API requests, then turns the parsed responses into
 * callback calls. Callers describe a request with an ApiRequest. handleRequest drops it when no
 * user is logged in; otherwise sendRequest merges the common parameters with the request's own
 * body, sorts them into a key=value string for the headers, and enqueues the call. The nested
 * ResultCallback receives the network outcome and delivers it either inline or on the UI thread.
 * There deliverResult and notifyError map it to onSuccess or onError followed by onFinish. The
 * cached queryString field feeds every encrypted p value.
 */
package task.request;

import android.provider.Settings;
import android.text.TextUtils;

import ares.LoginSession;
import ares.SdkManager;
import ares.SessionApi;

import app.core.AppContext;
import app.device.FileHashUtils;
import app.device.SignUtil;
import app.device.StringEncryptor;
import app.net.request.NativeAdViewHolder;
import app.net.request.NetworkResult;
import app.net.request2.ApiRequest;
import app.net.response.ApiResult;
import app.net.response.JsonResponseParser;
import app.net.task.ApiPath;
import app.net.task.HeaderHolder;
import app.net.task.HeaderStore;
import app.net.task.JsonRequest;
import app.withdraw.task.bean.BtoModel;

import bolts.Task;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 接口请求实现类
 */
public class TaskManager {

    /**
     * 保存登录会话部分的接口数据
     */
    public final SessionApi session = new LoginSession();

    /**
     * Holder whose INSTANCE is created when this class is first initialized, which happens on the
     * first getInstance call; JVM class initialization makes that creation run once.
     */
    public static final class ConstructorArg {
        public static final TaskManager INSTANCE = new TaskManager();

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }

    public static TaskManager getInstance() {
        return ConstructorArg.getInstance();
    }

    public TaskManager() {
    }

    /**
     * Every request helper in this package enters here. With no user info the request is silently
     * dropped, and the callback gets neither onError nor onFinish.
     */
    public void handleRequest(final ApiRequest request, app.net.task.ResultCallback callback) {
        if (SdkManager.getInstance().getUserInfo() == null) {
            return;
        }

        sendRequest(request, callback);
    }

    public final void sendRequest(final ApiRequest request, final app.net.task.ResultCallback callback) {
        final JSONObject params = new JSONObject();
        final HeaderHolder headers = new HeaderStore();
        // A JSONException from any of these three steps is ignored, and the request is still sent
        // with whatever params and headers were filled before it.
        try {
            // Common parameters go in first, so the request's addBody can add to them or replace a
            // key of the same name.
            putCommonParams(params);
            request.addBody(params);
            // The header string is built only after the body is complete; building it earlier
            // would leave out the request-specific keys.
            request.addHeader(headers, buildSortedParams(params));
        } catch (JSONException ignore) {
        }
        // Path and domain are read from the caller's ApiRequest on demand, but body and headers
        // are the objects filled above.
        JsonRequest jsonRequest = new JsonRequest() {

            @Override
            public ApiPath getApiPath() {
                return request.getApiPath();
            }

            @Override
            public JSONObject getBody() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers.getHeaders();
            }

            @Override
            public String getDomain() {
                return request.getDomain();
            }

            @Override
            public String getModuleName() {
                // When the request gives no module name, this falls back to "ares_" followed by
                // the path's string form.
                String s = TextUtils.isEmpty(request.getModuleName())
                        ? String.format("%s_%s", "ares", request.getApiPath())
                        : request.getModuleName();
                return s;
            }
            
        };
        // The parser builds the BtoModel subclass named by the request's response class.
        JsonResponseParser parser = new JsonResponseParser() {
            @Override
            public Class<? extends BtoModel> getDataClass() {
                return request.getResponseClass();
            }
        };
        NativeAdViewHolder<ApiResult> client = new NativeAdViewHolder<>(AppContext.getApplication(), jsonRequest, parser, true);
        // Each response comes back through a new ResultCallback bound to this manager and the
        // caller's callback.
        client.enqueue(new ResultCallback(this, callback));
    }

    /**
     * 组装公共参数
     */
    public final void putCommonParams(JSONObject params) throws JSONException {
        String token = session.getToken();
        // The m key is left out entirely when the session has no token, rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            params.put("m", token);
        }
        // A fresh p value is computed for each request because it embeds the current time.
        params.put("p", buildEncodedToken());
        params.put("version", "1.0");
        params.put("appId", session.getAppId());
        params.put("clientId", AppContext.getClientId());
        // abgroup is whatever getDataClass reads from stored strings, which is an empty string
        // when nothing is stored.
        params.put("abgroup", getDataClass());
    }

    /**
     * Cache for getQueryString. It is public, so anything that clears it forces a rebuild on the
     * next call.
     */
    public String queryString;

    public final String getQueryString() {

        // Built once: after the aid suffix is appended the string is never empty, so later calls
        // return the cached value.
        if (TextUtils.isEmpty(queryString)) {
            queryString = SignUtil.getInstance()
                    .buildQueryString(AppContext.getContext(), AppContext.getClientId(), AppContext.getChannel(), "");
            // Appends the value read from system settings under the Settings.Secure.ANDROID_ID key
            // name.
            queryString += "&aid=" + Settings.System.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return queryString;
    }

    /**
     * 生成 p 参数
     */
    public final String buildEncodedToken() {
        // Example: query "a=1&aid=x" at time 123 gives "a=1&aid=x&token=123" before encryption.
        String token = getQueryString() + "&" + "token=" + System.currentTimeMillis();
        // Encrypted with the key from FileHashUtils, passed through StringEncryptor.encode, then
        // URL-encoded on the next line so it can travel as a form value.
        String encrypt = StringEncryptor.encode(StringEncryptor.encrypt(token, FileHashUtils.getKey()));
        try {
            return URLEncoder.encode(encrypt, "UTF-8");
        } catch (Exception e) {
            // An encoding failure yields an empty p value instead of an exception.
            return "";
        }
    }

    /**
     * 按照 a-z 的升序方式组装参数
     */
    public final String buildSortedParams(JSONObject params) throws JSONException {

        // Despite the variable name, this map is unordered; the order comes from sorting the key
        // list below. Values are read with getString, so a number such as page 1 appears as "1".
        Map<String, String> sortedMap = new HashMap<>();
        Iterator<?> it = params.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            sortedMap.put(key, params.getString(key));
        }

        List<String> keys = new ArrayList<>(sortedMap.keySet());
        // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
        // ones. For example, "Zeta" precedes "appId", and "abgroup" precedes "appId" because b
        // comes before p.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            builder.append(key);
            builder.append("=");
            builder.append(sortedMap.get(key));
            // "&" goes only between pairs, so {appId: "x", version: "1.0"} yields
            // "appId=x&version=1.0" and an empty object yields "". Values are not URL-encoded
            // here.
            if (i != keys.size() - 1) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * Adapts the network result to the caller's callback. The result is delivered straight away
     * when the callback asks for delivery on the calling thread; otherwise it is posted to
     * CALLBACK_EXECUTOR.
     */
    public static final class ResultCallback
            implements app.net.request.ResultCallback<ApiResult> {

        /**
         * manager and callback are kept so the success and error tasks can reach them later on
         * another thread.
         */
        private final TaskManager manager;
        private final app.net.task.ResultCallback callback;

        ResultCallback(TaskManager manager, app.net.task.ResultCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onSuccess(NetworkResult<ApiResult> result) {
            // A callback that asks for the calling thread gets the result on whichever thread the
            // network client invokes onSuccess. Every other callback is posted to the bolts UI
            // thread executor.
            if (callback.deliversOnCallingThread()) {
                deliverResult(manager, result.data, callback);
            } else {
                // The whole result is handed on; SuccessTask unwraps result.data when it runs.
                Task.call(new SuccessTask(this, result), Task.UI_THREAD_EXECUTOR);
            }

        }

        @Override
        public void onError(Exception e) {
            if (callback.deliversOnCallingThread()) {
                deliverError(manager, e, callback);
            } else {
                Task.call(new ErrorTask(this, e), Task.UI_THREAD_EXECUTOR);
            }

        }

        /**
         * Runs on the UI thread executor and returns null, since Task.call needs a Callable and
         * there is no value to return.
         */
        public static final class SuccessTask implements Callable<Object> {

            private final ResultCallback parent;
            private final NetworkResult<ApiResult> result;

            SuccessTask(ResultCallback parent, NetworkResult<ApiResult> result) {
                this.parent = parent;
                this.result = result;
            }

            @Override
            public Object call() {
                deliverResult(parent.manager, result.data, parent.callback);
                return null;
            }

        }

        public static final class ErrorTask implements Callable<Object> {

            private final ResultCallback parent;
            private final Exception error;

            ErrorTask(ResultCallback parent, Exception error) {
                this.parent = parent;
                this.error = error;
            }

            @Override
            public Object call() {
                deliverError(parent.manager, error, parent.callback);
                return null;
            }

        }
    }

    public static void deliverError(TaskManager manager, Exception e,
                                    app.net.task.ResultCallback callback) {
        manager.notifyError(e, callback);
    }

    public final void notifyError(Exception e, app.net.task.ResultCallback callback) {
        // Every transport failure is reported with the fixed code -103 and the exception's
        // message, then onFinish.
        callback.onError(-103, e.getMessage());
        callback.onFinish();
    }

    public static void deliverResult(
            TaskManager manager, ApiResult result, app.net.task.ResultCallback callback) {
        manager.deliverResult(result, callback);
    }

    /**
     * Success is decided by result.isSuccess(), not by the transport. onFinish follows onSuccess
     * or onError in both branches, so each delivered response ends with exactly one onFinish.
     */
    public final void deliverResult(ApiResult result, app.net.task.ResultCallback callback) {
        if (result.isSuccess()) {
            callback.onSuccess(result.getData());
            callback.onFinish();
        } else {
            callback.onError(result.getCode(), result.getMessage());
            callback.onFinish();
        }
    }

    /**
     * Reads the stored string under this key, with an empty string as the default; the value
     * becomes the abgroup parameter.
     */
    public final String getDataClass(){
        return AppContext.getString("vP1Fime","");
    }
}
