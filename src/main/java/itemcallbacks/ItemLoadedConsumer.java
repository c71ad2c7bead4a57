package itemcallbacks;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.items.Item;
import app.viewmodel.ServiceViewModel;
import io.reactivex.functions.Consumer;

/**
 * An account item finished loading: it replaces the item with the same id in the list shown, or
 * is added to it, and the loading state ends.
 */
public final class ItemLoadedConsumer implements Consumer<Item> {
    public final ServiceViewModel viewModel;
    public final Item item;

    public ItemLoadedConsumer(ServiceViewModel viewModel, Item item) {
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public void accept(Item loaded) {
        Resource<List<Item>> current = viewModel.items.getValue();
        // A new list is built, so the LiveData gets a new value and the list shown is not changed
        // in place.
        List<Item> items = new ArrayList<>();
        boolean replaced = false;
        if (current != null && current.getData() != null) {
            for (Item each : current.getData()) {
                // Only the first item with a matching id is replaced; an item with a null id is
                // never replaced.
                if (!replaced && each.id != null && each.id.equals(loaded.id)) {
                    items.add(loaded);
                    replaced = true;
                } else {
                    items.add(each);
                }
            }
        }
        // With no list held yet, or no item with that id, the loaded item goes last.
        if (!replaced) {
            items.add(loaded);
        }
        viewModel.items.setValue(new Resource.Success<>(items));
        viewModel.isLoading.setValue(Boolean.FALSE);
    }
}
