/*
 * Orders countries by name with the given Collator, putting the entry whose ISO code is "_i" ahead
 * of the rest.
 */
package app.database;

import java.text.Collator;
import java.util.Comparator;

import model.Country;

public class CountryNameComparator implements Comparator {
    public final Collator collator;

    public CountryNameComparator(ServiceManager serviceManager, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object item, Object otherItem) {
        Country country = (Country) item;
        Country otherCountry = (Country) otherItem;
        // the "_i" entry always sorts first
        if ("_i".equals(country.isoCode)) {
            return -1;
        }
        // The collator compares by locale rules rather than raw char codes, so accented names can
        // sort next to their plain forms, depending on its strength.
        return "_i".equals(otherCountry.isoCode) ? 1 : this.collator.compare(country.name, otherCountry.name);
    }
}
