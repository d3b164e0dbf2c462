package me.jessyan.progressmanager.body;

/**
 * Stand-in for ProgressManager's ProgressInfo: how far a download has come.
 */
public class ProgressInfo {

    private final long currentbytes;
    private final long contentLength;

    public ProgressInfo(long currentbytes, long contentLength) {
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    /**
     * The whole size in bytes, -1 when the server didn't say.
     */
    public long getContentLength() {
        return contentLength;
    }

    /**
     * 0 to 100; 0 while the size is unknown.
     */
    public int getPercent() {
        return contentLength > 0 ? (int) (currentbytes * 100 / contentLength) : 0;
    }
}
