/*
 * Plain data holder that pairs a key and value with a label and a description.
 */
package app.core;

public class KeyValueHolder {
    public String key;
    public String value;
    public String label;
    public String description;
}
