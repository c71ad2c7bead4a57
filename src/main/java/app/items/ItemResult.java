package app.items;

/**
 * One item as a request's result.
 */
public final class ItemResult {
    public final Item item;

    public ItemResult(Item item) {
        this.item = item;
    }
}
