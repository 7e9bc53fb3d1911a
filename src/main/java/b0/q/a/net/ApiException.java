/*
 * A checked exception that carries a numeric error code alongside its message, read back through
 * getErrorCode.
 */
package b0.q.a.net;

public class ApiException extends Exception {
    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int errorCode;

    public int getErrorCode() {
        return this.errorCode;
    }
}
