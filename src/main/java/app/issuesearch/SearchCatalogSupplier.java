/*
 * Supplies the app's data repository from AppServices when called; PublicationsSearchViewModel's
 * catalogLazy calls it once, on first access, through the shared INSTANCE.
 */
package app.issuesearch;

import app.di.AppServices;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchCatalogSupplier extends Lambda implements Function0 {
    public final static SearchCatalogSupplier INSTANCE = new SearchCatalogSupplier();

    public SearchCatalogSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return AppServices.getInstance().getDataRepository();
    }
}
