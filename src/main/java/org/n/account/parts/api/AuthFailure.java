/*
 * Wraps the cause of a signing failure in a checked exception.
 */
package org.n.account.parts.api;

/**
 * The account could not sign a request.
 */
public class AuthFailure extends Exception {

    public AuthFailure(Throwable cause) {
        super(cause);
    }
}
