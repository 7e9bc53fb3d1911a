/*
 * Checked exception that carries only a message; no constructor takes a cause.
 */
package app.account.sdk.core.error;

/**
 * Raised when the stored account cannot sign a request (no account, missing session, failed hash),
 * or when no login serves an account type (LoginRequester.Factory).
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
