/*
 * Checked exception reported to ResultCallback.onError for HTTP statuses of 400 or more.
 */
package app.net.request;

public class ResponseCodeException extends Exception {
    public ResponseCodeException(String detailMessage) {
        super(detailMessage);
    }
}
