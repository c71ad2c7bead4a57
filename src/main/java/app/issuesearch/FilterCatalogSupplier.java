/*
 * Supplies the app's data repository from AppServices when called; NewspaperSearchViewModel's
 * catalogLazy calls it once, on first access, through the shared INSTANCE.
 */
package app.issuesearch;

import app.di.AppServices;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FilterCatalogSupplier extends Lambda implements Function0 {
    public final static FilterCatalogSupplier INSTANCE = new FilterCatalogSupplier();

    public FilterCatalogSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return AppServices.getInstance().getDataRepository();
    }
}
