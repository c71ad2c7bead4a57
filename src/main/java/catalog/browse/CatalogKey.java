/*
 * Key for a catalog column made of a fixed slot and tag plus a mutable index and filter. equals
 * and hashCode both use all four fields, so changing index or filter after a key is stored in a
 * hash-based collection changes its hash and lookup.
 */
package catalog.browse;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public class CatalogKey {
    public final int slot;
    public final String tag;
    public int index;
    public NewspaperFilter filter;

    public CatalogKey(int r, String str) {
        slot = r;
        tag = str;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || CatalogKey.class != obj.getClass()) {
            return false;
        }
        CatalogKey that = (CatalogKey) obj;

        if (slot != that.slot) {
            return false;
        }
        if (index != that.index) {
            return false;
        }
        // Two null tags count as equal, as do two null filters below.
        if (tag != null ? !tag.equals(that.tag) : that.tag != null) {
            return false;
        }
        if (filter != null) {
            z = filter.equals(that.filter);
        } else if (that.filter != null) {
            z = false;
        }
        return z;

    }

    @Override
    public int hashCode() {
        int result = ((slot * 31) + (tag != null ? tag.hashCode() : 0)) * 31;
        // The two "+ 0" terms only multiply by 31, e.g. slot 2 with null tag, index 0 and null
        // filter gives 1922 here, then 1922·31³ before the final step.
        result = ((((((result + 0) * 31) + 0) * 31) + index) * 31) + (filter != null ? filter.hashCode() : 0);
        return (result * 31) + 1;
    }

}
