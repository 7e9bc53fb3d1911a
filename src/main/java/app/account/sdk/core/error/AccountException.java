package app.account.sdk.core.error;

/**
 * Raised when the stored account cannot sign a request (no account, missing session, failed hash).
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }
}
