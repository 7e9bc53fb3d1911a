/*
 * Exception that carries an HTTP-style status code alongside its message. The constructors differ
 * only in which of message and cause they pass on.
 */
package app.download;

public class HttpStatusException extends Exception{

    public int statusCode;

    public HttpStatusException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpStatusException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public HttpStatusException(int statusCode, Throwable cause) {
        super(cause);
        this.statusCode = statusCode;
    }

    /**
     * Always throws: 4xx/5xx keep their code, 3xx becomes 493, anything else 494.
     */
    public static HttpStatusException fromResponseCode(int responseCode, String responseMessage) throws HttpStatusException {
        // Worked cases: 404 and 503 keep their code, 302 maps to 493, and 200 or 600 map to 494.
        // The message always keeps the original code.
        String msg = "Unhandled HTTP response: " + responseCode + " " + responseMessage;
        if (responseCode >= 400 && responseCode < 600) {
            throw new HttpStatusException(responseCode, msg);
        } else if (responseCode >= 300 && responseCode < 400) {
            throw new HttpStatusException(493, msg);
        } else {
            throw new HttpStatusException(494, msg);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }
}
