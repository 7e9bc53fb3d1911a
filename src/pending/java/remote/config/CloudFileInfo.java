/*
 * Read-only view over a FileEntry. It keeps the entry it is given, and each getter reads the
 * matching field from that entry when called, so later changes to the entry show through.
 */
package remote.config;

import app.core.FileEntry;

public class CloudFileInfo {

    /**
     * Public and reassignable. If it holds null, every getter throws NullPointerException.
     */
    public FileEntry file;

    /**
     * The entry is stored as given, with no copy and no null check.
     */
    public CloudFileInfo(FileEntry file) {
        this.file = file;
    }

    public String getName() {
        return file.name;
    }

    public int getSize() {
        return file.size;
    }

    public String getTag() {
        return file.tag;
    }

    public String getDescription() {
        return file.description;
    }

    public String getAuthor() {
        return file.author;
    }

    public String getId() {
        return file.id;
    }

    public String getThumbnail() {
        return file.thumbnail;
    }

    public String getMimeType() {
        return file.mimeType;
    }

    public String getPath() {
        return file.path;
    }

    public String getHash() {
        return file.hash;
    }

    public String getUrl() {
        return file.url;
    }

    public int getPriority() {
        return file.priority;
    }

    public String getSource() {
        return file.source;
    }

    public int getRevision() {
        return file.revision;
    }

    public String getOwner() {
        return file.owner;
    }

    public String getCategory() {
        return file.category;
    }

    public String getDetail() {
        return file.detail;
    }

    public String getSummary() {
        return file.summary;
    }

    public String getLabel() {
        return file.label;
    }
}
