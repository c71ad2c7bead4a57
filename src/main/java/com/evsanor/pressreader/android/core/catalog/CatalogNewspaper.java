package com.evsanor.pressreader.android.core.catalog;

/**
 * A newspaper of the catalog as a publication search lists it.
 */
public class CatalogNewspaper extends CatalogItem {
}
