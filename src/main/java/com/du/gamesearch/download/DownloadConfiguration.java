package com.du.gamesearch.download;

/**
 * Shapes of the download engine's records as the app reads them.
 */
public class DownloadConfiguration {

    /**
     * One row of the download table: what was asked for, where it goes and how far it got.
     */
    public static class DownloadItemOutput {

        public enum DownloadStatus {
            STATUS_PENDING, STATUS_RUNNING, STATUS_PAUSED, STATUS_SUCCESSFUL, STATUS_FAILED
        }

        public enum DownloadReason {
            CANCEL_UPDATE
        }

        long downloadId;
        String url;
        String title;
        String appData;
        String destPath;
        long currentBytes;
        long totalBytes;
        DownloadStatus status;
        // HTTP status of a refused request, or an android.app.DownloadManager ERROR_* code
        int errorCode;
        private DownloadReason reason;

        public long getDownloadId() {
            return downloadId;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getAppData() {
            return appData;
        }

        public String getDestPath() {
            return destPath;
        }

        public long getCurrentBytes() {
            return currentBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public DownloadStatus getStatus() {
            return status;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setReason(DownloadReason reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "DownloadItemOutput[" + downloadId + " " + url + " " + status + " " + currentBytes + "/" + totalBytes + "]";
        }
    }
}
