/*
 * Carries a response's code, message and typed data payload. Only code 1 counts as success, and
 * JsonResponseParser fills data only on success.
 */
package app.net.response;

import app.withdraw.task.bean.BtoModel;

public class ApiResult<T extends BtoModel> {

    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

}
