package app.task2;

/**
 * The states of GYProgressButton, by the status number the button keeps; the code is the
 * position in this list.
 */
public enum DownloadStatus {
    READY_DOWNLOAD(1), DOWNLOADING(2), PAUSED(3), CANCELED(4), DOWNLOADED(5), ERROR_DOWNLOAD(6),
    READY_CLICKABLE(7), INSTALL(8);

    public final int status;

    DownloadStatus(int status) {
        this.status = status;
    }

    public static int codeOf(int status) {
        for (DownloadStatus s : values()) {
            if (s.status == status) {
                return s.ordinal();
            }
        }
        return -1;
    }
}
