/*
 * Holds an immutable string key and value. toString returns the value, so widgets that display
 * items through toString show the value.
 */
package h.h.a.model.listener;

public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
