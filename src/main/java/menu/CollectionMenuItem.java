package menu;

import java.util.HashSet;
import java.util.Set;

/**
 * The "save to collection" entry of the article menu; it knows the collections the article is in,
 * and its subtitle names them once they are loaded.
 */
public class CollectionMenuItem extends MenuItem2 {
    public final Set<String> collectionIds = new HashSet<>();

    public CollectionMenuItem(int id, int iconRes, String title, String subtitle, Runnable action) {
        super(id, iconRes, title, action);
        this.subtitle = subtitle;
    }

    /**
     * The ids are copied, so later changes to the given set do not reach this item.
     */
    public void setCollectionIds(Set<String> ids) {
        collectionIds.clear();
        if (ids != null) {
            collectionIds.addAll(ids);
        }
        // The entry shows as checked exactly when the article is in at least one collection; null
        // clears it.
        checked = !collectionIds.isEmpty();
    }
}
