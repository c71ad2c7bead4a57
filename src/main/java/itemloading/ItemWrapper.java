package itemloading;

import java.util.concurrent.Callable;

import app.items.Item;

/**
 * Hands an account item over to the background step of its load.
 */
public final class ItemWrapper implements Callable<Item> {
    public final Item item;

    public ItemWrapper(Item item) {
        this.item = item;
    }

    @Override
    public Item call() {
        // Returns the very item it was given, with nothing copied or loaded.
        return item;
    }
}
