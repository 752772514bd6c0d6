/*
 * Holds one feed record and converts it to and from a delimited text form. parse trims a line,
 * splits it on "@_@" into nine fields and builds the URL list from the fifth field through
 * parseUrls. joinUrls writes the "#2#"-separated form that parseUrls reads back. Entries built by
 * parse always start unselected.
 */
package app.model;

import java.util.ArrayList;

public class FeedEntry {
    private int kind;
    private String title;
    private String author;
    private String summary;
    /**
     * Kept by reference, so the list passed to the constructor and the one returned by getUrls are
     * this same object, and changes through either show here.
     */
    private ArrayList<String> urls;
    private long timestamp;
    private int count;
    private String path;
    private boolean selected;
    private boolean pinned;
    public FeedEntry(int kind, String title, String author, String summary,
                     ArrayList<String> urls, long timestamp, int count,
                     String path, boolean selected, boolean pinned) {
        this.kind = kind;
        this.title = title;
        this.author = author;
        this.summary = summary;
        this.urls = urls;
        this.timestamp = timestamp;
        this.count = count;
        this.path = path;
        this.selected = selected;

        this.pinned = pinned;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getAuthor() {
        return this.author;
    }

    public int getCount() {
        return this.count;
    }

    public int getKind() {
        return this.kind;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<String> getUrls() {
        return this.urls;
    }

    /**
     * A separator is added only once the builder holds text, so [a, b, c] gives a#2#b#2#c with no
     * trailing separator. A null list throws inside the try and yields an empty string.
     */
    public String joinUrls() {
        try {
            StringBuilder sb = new StringBuilder();
            for (String url : this.urls) {
                if (!sb.toString().isEmpty()) {
                    sb.append("#2#");
                }
                sb.append(url);
            }
            return sb.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Keeps only pieces starting with http, so httpA#2#x#2#httpB gives [httpA, httpB]. A null
     * input is caught and gives an empty list, never null.
     */
    public static ArrayList<String> parseUrls(String input) {
        ArrayList<String> urls = new ArrayList<String>();
        try {
            String[] parts = input.split("#2#");
            for (String part : parts) {
                if (part.startsWith("http")) {
                    urls.add(part);
                }
            }
        } catch (Exception ex) {
        }
        return urls;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns null instead of throwing when a line has fewer than nine fields or a numeric field
     * fails to parse, so callers must check for null.
     */
    public static FeedEntry parse(String input) {
        try {
            String[] parts = input.trim().split("@_@");
            // Field order is kind, title, author, summary, URLs, timestamp, count, path, then the
            // pinned flag. The entry is pinned only when the ninth field parses to exactly 1.
            FeedEntry entry = new FeedEntry(
                    Integer.parseInt(parts[0]),
                    parts[1],
                    parts[2],
                    parts[3],
                    parseUrls(parts[4]),
                    Long.parseLong(parts[5]),
                    Integer.parseInt(parts[6]),
                    parts[7],
                    false,
                    Integer.parseInt(parts[8]) == 1);
            return entry;
        } catch (Exception ex) {
            return null;
        }
    }
}
