/*
 * Sends sign-in requests whose JSON body sets type to the BRISK condition. signIn sends it to the
 * activity endpoint under the SIGN_IN_7 key. signInWithType sends it to the double-request
 * endpoint for the given numeric type.
 */
package app.withdraw.task;

import org.json.JSONException;
import org.json.JSONObject;

import app.withdraw.task.bean.TaskPromotionBto;
import reward.withdraw.ConditionType;
import reward.withdraw.WithdrawType;

public class SignInRequest {
    public static void signIn(TaskCallback<TaskPromotionBto> callback) {
        TaskApi.fetchTaskWithParams(buildSignInBody(), WithdrawType.SIGN_IN_7.toString(), callback);
    }

    public static void signInWithType(int type, TaskCallback<TaskPromotionBto> callback) {
        TaskApi.fetchTaskById(type, buildSignInBody(), callback);
    }

    /**
     * If JSON building throws, the trace is printed and an empty body is returned instead of the
     * exception.
     */
    public static String buildSignInBody() {
        JSONObject latest = new JSONObject();
        try {
            latest.put("type", ConditionType.BRISK.toString());
            return latest.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
