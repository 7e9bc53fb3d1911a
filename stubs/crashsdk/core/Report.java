package crashsdk.core;

import android.os.Parcel;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.crash.CrashReport;

/** Stand-in for the crash SDK's report: a stack section, a report section, named contents and files. */
final class Report implements CrashReport, CrashReport.ContentStore, CrashReport.FileStore {
    private final StringBuilder stack = new StringBuilder();
    private final StringBuilder report = new StringBuilder();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    Report(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        stack.append(trace);
    }

    public FileStore getFileStore() { return this; }

    public ContentStore getContentStore() { return this; }

    public void addReport(String str, ReportType reportType) {
        if (reportType != ReportType.REPORT) stack.append(str).append('\n');
        if (reportType != ReportType.STACK) report.append(str).append('\n');
    }

    public void writeStream(String name, @NonNull InputStream input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException ignored) {
        }
        contents.put(name, out.toByteArray());
    }

    public void writeString(String name, String content) {
        contents.put(name, content.getBytes(StandardCharsets.UTF_8));
    }

    public void appendString(String name, String content) {
        byte[] old = contents.get(name);
        writeString(name, (old == null ? "" : new String(old, StandardCharsets.UTF_8)) + content);
    }

    public void writeFile(String name, File file) throws FileNotFoundException {
        FileInputStream input = new FileInputStream(file);
        writeStream(name, input);
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    public byte[] readBytes(String name) { return contents.get(name); }

    public void saveFile(@NonNull String name, @NonNull File file) { files.put(name, file); }

    public File getFile(@NonNull String name) { return files.get(name); }

    String text() {
        StringBuilder text = new StringBuilder("stack:\n").append(stack).append("\nreport:\n").append(report);
        for (Map.Entry<String, byte[]> entry : contents.entrySet()) {
            text.append('\n').append(entry.getKey()).append(":\n").append(new String(entry.getValue(), StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return text.toString();
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel dest, int flags) { dest.writeString(text()); }
}
