/*
 * A callback with one method that receives a ready download task.
 */
package app.download;

/** Visits a download task that DownloadTask2.acceptVisitor finds ready. */
public interface TaskVisitor {
    void visit(DownloadTask2 task);
}
