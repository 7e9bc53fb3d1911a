/*
 * IOException subclass thrown by checkCancelled, so a cancellation travels along the same paths as
 * network errors.
 */
package app.net.request;

import java.io.IOException;

public class CancelledException extends IOException {
}
