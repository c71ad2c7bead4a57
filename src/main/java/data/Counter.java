package data;

/**
 * A count shown as text; the text is built again after clear() is called on a changed value.
 */
public class Counter {
    public int value;
    private String text;

    public Counter(int value) {
        this.value = value;
    }

    /** Drops the text built for the old value. */
    public void clear() {
        text = null;
    }

    public String getText() {
        if (text == null) {
            // The text is cached, so changing value without calling clear() keeps returning the
            // old text.
            text = String.valueOf(value);
        }
        return text;
    }
}
