package com.dalvolor.rom.feature.update.TextResources;

/** A row of the city list: id, title, url and checksum. */
public class UpdateInfo {
    private String id;
    private String title;
    private String url;
    private String checksum;

    public UpdateInfo(String id, String title, String url, String checksum) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.checksum = checksum;
    }

    /** Parses an "id#title#url#checksum" line; null when a part is missing. */
    public static UpdateInfo parse(String data) {
        try {
            String[] tokens = data.split("#", -1);
            return new UpdateInfo(tokens[0], tokens[1], tokens[2], tokens[3]);
        } catch (Exception e) {
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAltTitle() {
        return url;
    }

    public String getChecksum() {
        return checksum;
    }
}
