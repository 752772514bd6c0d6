/*
 * Holds six string fields parsed from one line separated by #@#. fromString splits with limit -1
 * so trailing empty fields are kept, and returns null when fewer than six fields are present.
 */
package app.model;

public class ItemRecord
{
    private String id;
    private String name;
    private String description;
    private String path;
    private String timestamp;
    private String extra;
	
    /**
     * Every field but id is trimmed, so a null for any of the other five throws
     * NullPointerException.
     */
    public ItemRecord(final String id, final String name, final String description, final String path, final String timestamp, final String extra) {
        this.id = id;
        this.name = name.trim();
        this.description = description.trim();
        this.path = path.trim();
        this.timestamp = timestamp.trim();
        this.extra = extra.trim();
    }
	
    public String getTimestamp() {
        return this.timestamp;
    }
	
    public String getExtra() {
        return this.extra;
    }
	
    public String getId() {
        return this.id;
    }
	
    public String getPath() {
        return this.path;
    }
	
    public String getDescription() {
        return this.description;
    }
	
    public String getName() {
        return this.name;
    }
	
    public static ItemRecord fromString(final String s) {
        try {
            // "1#@#a#@#b#@#c#@#d#@#" gives six parts with an empty extra; parts after the sixth
            // are ignored.
            final String[] split = s.split("#@#", -1);
            return new ItemRecord(split[0], split[1], split[2], split[3], split[4], split[5]);
        }
        catch (Exception ex) {
            return null;
        }
    }
}
