package model;

/**
 * A block of an article's text (its title, author line or a paragraph).
 */
public class TextBlock {
    public final String text;

    public TextBlock(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // A null text prints as "", so string concatenation never shows "null".
        return text == null ? "" : text;
    }
}
