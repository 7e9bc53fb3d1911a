/*
 * A single process-wide flag that starts false; every reader and writer shares this one object's
 * value.
 */
package app.video.core.feature.shared

/** Marks that the task page's chest box has changed the task state. */
object TaskStatusHolder {
    var updated = false
}
