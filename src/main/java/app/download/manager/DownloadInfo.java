/*
 * Holds one download's id, status, byte counts, local path and source URI as read from the
 * download manager, with identity taken from the id alone.
 */
package app.download.manager;

public class DownloadInfo {
    public long id;
    public int status = 1;
    public long downloadedSize;
    public long totalSize;
    public String filePath;
    public String uri;

    @Override
    public boolean equals(Object obj) {
        // Records with the same id compare equal whatever their status or sizes, so snapshots of
        // one download taken at different times match.
        return obj instanceof DownloadInfo && ((DownloadInfo) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same way Long.hashCode does, which keeps
        // it consistent with equals using the id only.
        return (int) (id ^ (id >>> 32));
    }

    public DownloadInfo(long id, int status, long downloadedSize, long totalSize, String filePath, String uri) {
        this.id = id;
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.filePath = filePath;
        this.uri = uri;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getFileName() {
        // Takes the text after the last slash: "/sdcard/Download/a.pdf" gives "a.pdf". A null,
        // empty or slash-free path gives an empty string.
        String fileName = "";
        if (filePath != null && !filePath.isEmpty()) {
            int lastSlashPos = filePath.lastIndexOf("/");
            if (lastSlashPos > -1) {
                fileName = filePath.substring(lastSlashPos + 1);
            }
        }
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return new StringBuilder("{id: ").append(id)
                .append(", status: ").append(status)
                .append(", downloadedSize: ").append(downloadedSize)
                .append(", totalSize: ").append(totalSize)
                .append(", filePath: \"").append(filePath).append("\"}").toString();
    }
}
