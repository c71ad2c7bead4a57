/*
 * Sorts service items by their service's localized name using the given Collator, so the order
 * follows locale rules; any item that is not a ServiceManager.ServiceItem makes the cast throw.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

public class LocalizedNameComparator implements Comparator {
    public final Collator collator;

    public LocalizedNameComparator(ServiceManager serviceManager, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object item, Object otherItem) {
        return this.collator.compare(((ServiceManager.ServiceItem) item).service.getLocalizedName(), ((ServiceManager.ServiceItem) otherItem).service.getLocalizedName());
    }
}
