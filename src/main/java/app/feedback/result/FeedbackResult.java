/*
 * A marker type with no members; it bounds what a ResultCallback accepts.
 */
package app.feedback.result;

public interface FeedbackResult {
}
