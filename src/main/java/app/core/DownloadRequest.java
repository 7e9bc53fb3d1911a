/*
 * Derives the temporary path by appending .tmp to the record's file path, so a.prop becomes
 * a.prop.tmp in the same directory.
 */
package app.core;

import java.io.File;

/** A property file to download: its record, and the temporary file it is written to first. */
public final class DownloadRequest {
    public final FileRecord ref;
    public final File file;

    public DownloadRequest(FileRecord ref) {
        this.ref = ref;
        this.file = new File(ref.getFile().getPath() + ".tmp");
    }
}
