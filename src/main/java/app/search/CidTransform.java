package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A catalog item as its cid, for joining the cids of a combined section.
 */
public final class CidTransform extends Lambda<CharSequence> implements Function1<CatalogItem, CharSequence> {
    public static final CidTransform INSTANCE = new CidTransform();

    private CidTransform() {
        // Arity 1, to match Function1.
        super(1);
    }

    @Override
    public CharSequence invoke(CatalogItem item) {
        // A null cid joins as empty text, so its separators stay in place.
        return item.cid == null ? "" : item.cid;
    }
}
