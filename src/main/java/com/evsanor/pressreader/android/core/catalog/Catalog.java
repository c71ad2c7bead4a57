package com.evsanor.pressreader.android.core.catalog;

/**
 * The names the catalog shares across its items, e.g. Catalog.AnalyticsCategory.Book: the member
 * types of CatalogItem under the catalog's name. It is never instantiated.
 */
public final class Catalog extends CatalogItem {

    /**
     * The private constructor keeps Catalog from being built. It serves only as a name for
     * CatalogItem's member types.
     */
    private Catalog() {
    }
}
