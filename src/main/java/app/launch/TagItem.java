/*
 * Holds one tag's id, label and checked state, with several getter names returning the same
 * fields.
 */
package app.launch;

/** A selectable tag of a list: id, label and whether it is checked. */
public class TagItem {
    private String id;
    private String label;
    private boolean checked;

    public TagItem(String id, String label, boolean checked) {
        this.id = id;
        this.label = label;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    /**
     * getKey and getValue both return id, so getId, getKey and getValue can be used
     * interchangeably.
     */
    public String getKey() {
        return id;
    }

    public String getValue() {
        return id;
    }

    public String getName() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        return checked;
    }

    /**
     * setChecked sets the state directly while toggle flips it; isChecked and isSelected read the
     * same field.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggle() {
        checked = !checked;
    }

    /**
     * Returning the label means list widgets that render items through toString show the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
