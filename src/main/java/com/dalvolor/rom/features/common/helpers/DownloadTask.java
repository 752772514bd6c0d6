package com.dalvolor.rom.features.common.helpers;

/**
 * A download that has not completed (or a section heading of the downloads list, whose id is blank):
 * request id, title/path from the request data, state, percent done and sizes.
 */
public class DownloadTask {
    private String name;
    private String path;
    private int state;
    private float progress;
    private long bytesDownloaded;
    private long contentLength;
    private long totalSize;

    public DownloadTask(String name, String path, int state, float progress, long bytesDownloaded, long contentLength, long totalSize) {
        this.name = name;
        this.path = path;
        this.state = state;
        this.progress = progress;
        this.bytesDownloaded = bytesDownloaded;
        this.contentLength = contentLength;
        this.totalSize = totalSize;
    }

    /** The download request id. */
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** The download state (Download.STATE_*). */
    public int getTaskId() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
