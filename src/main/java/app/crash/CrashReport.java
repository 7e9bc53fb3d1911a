/*
 * Describes a crash report that can be both parcelled and serialized. It exposes a named-content
 * store and a named-file store, both Serializable, and addReport files a string under a
 * ReportType.
 */
package app.crash;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public interface CrashReport extends Parcelable, Serializable {

    FileStore getFileStore();

    ContentStore getContentStore();

    void addReport(String str, ReportType reportType);

    interface ContentStore extends Serializable {
        /**
         * The input stream must not be null.
         */
        void writeStream(String name, @NonNull InputStream input);

        void writeString(String name, String content);

        void appendString(String name, String content);

        void writeFile(String name, File file) throws FileNotFoundException;

        byte[] readBytes(String name);
    }

    interface FileStore extends Serializable {
        void saveFile(@NonNull String name, @NonNull File file) throws IOException;

        File getFile(@NonNull String name);
    }

    enum ReportType {
        STACK, REPORT, BOTH, ANY
    }
}
