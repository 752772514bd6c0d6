/*
 * Holds one completed download's values, set once in the constructor and never changed afterwards,
 * and turns three of them into display text through helpers of other classes. The size goes
 * through FormatUtils.formatBytes with false, the duration through FormatUtils.formatDuration, and
 * the date through DateFormats.formatDate on the start time. getTitle and getPath both return the
 * same path field.
 */
package com.dalvolor.rom.feature.tracking.tabs;

import com.google.android.exoplayer2.MediaItem;
import com.dalvolor.rom.data.common.helpers.FormatUtils;
import com.dalvolor.rom.screens.update.activity.DateFormats;

/** A completed download: its request id, its title (stored as path in the request data), bytes, duration, start time and media item. */
public class MediaEntry {
    private String id;
    private String path;
    private long bytesDownloaded;
    private long duration;
    private long startTimeMs;
    private MediaItem mediaItem;

    public MediaEntry(String id, String path, long bytesDownloaded, long duration, long startTimeMs, MediaItem mediaItem) {
        this.id = id;
        this.path = path;
        this.bytesDownloaded = bytesDownloaded;
        this.duration = duration;
        this.startTimeMs = startTimeMs;
        this.mediaItem = mediaItem;
    }

    /**
     * Returns the request id, not a display name; callers that want the title use getTitle.
     */
    public String getName() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getTitle() {
        return path;
    }

    public String getSize() {
        return FormatUtils.formatBytes(bytesDownloaded, false);
    }

    public String getDurationText() {
        return FormatUtils.formatDuration(duration);
    }

    public String getDate() {
        return DateFormats.formatDate(startTimeMs);
    }
}
