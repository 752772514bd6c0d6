/*
 * Mutable list entry in which many accessors alias the same few fields. Eight getters return the
 * key, four setters write the flagged state, and four setters plus three getters share the order.
 * value and order start at 0 and change only through their setters.
 */
package com.dalvolor.rom.data.favorites.model;

/**
 * A tracked/favourite list entry: key, title, enabled and flagged, with a value and a list
 * order kept while the list is shown.
 */
public class FavoriteItem {
    /**
     * Returned by getKey, getId, getName, getCode, getSubtitle, getDetail, getDescription,
     * getSizeText and getCategory alike.
     */
    private String key;
    private String title;
    private boolean enabled;
    /**
     * Read by isFlagged and isFavorite and written by setFlagged, setFavorite, setMarked and
     * setFlag, so any one of them changes what all the others see.
     */
    private boolean flagged;
    private float value;
    /**
     * One value behind getOrder, getIndex and getPosition and the setters setOrder, setIndex,
     * setPosition and setSortOrder; setting it through any one changes all.
     */
    private int order;

    /**
     * value and order are not arguments and stay 0 until set.
     */
    public FavoriteItem(String key, String title, boolean enabled, boolean flagged) {
        this.key = key;
        this.title = title;
        this.enabled = enabled;
        this.flagged = flagged;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return key;
    }

    public String getName() {
        return key;
    }

    public String getCode() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return key;
    }

    public String getDetail() {
        return key;
    }

    public String getDescription() {
        return key;
    }

    public String getSizeText() {
        return key;
    }

    public String getCategory() {
        return key;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFavorite() {
        return flagged;
    }

    public void setFavorite(boolean flagged) {
        this.flagged = flagged;
    }

    public void setMarked(boolean flagged) {
        this.flagged = flagged;
    }

    public void setFlag(boolean flagged) {
        this.flagged = flagged;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIndex() {
        return order;
    }

    public void setIndex(int order) {
        this.order = order;
    }

    public int getPosition() {
        return order;
    }

    public void setPosition(int order) {
        this.order = order;
    }

    public void setSortOrder(int order) {
        this.order = order;
    }
}
