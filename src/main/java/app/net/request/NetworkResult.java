/*
 * Outcome of one request. It holds a code (0 by default, -1 for a thrown exception and -2 for an
 * HTTP error status, as NativeAdViewHolder sets them), the HTTP status, any error and the parsed
 * data.
 */
package app.net.request;

public class NetworkResult<T> {
    public int code = 0;
    public Throwable error;
    public int httpStatus = 200;
    public T data;

    public NetworkResult(int code, int httpStatus) {
        this(code, httpStatus, null);
    }

    public NetworkResult(int code, int httpStatus, Throwable error) {
        this.code = code;
        this.httpStatus = httpStatus;
        this.error = error;
    }

    public NetworkResult(int code) {
        this.code = code;
    }

    /**
     * Leaves code at 0 and httpStatus at 200. parseResponse overwrites httpStatus with the real
     * status.
     */
    public NetworkResult(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
       return "";
    }
}
