/*
 * Supplies the app's data repository from AppServices when called; LatestIssuesRepository's
 * catalogLazy calls it once, on first access, through the shared INSTANCE.
 */
package app.issuesearch;

import app.di.AppServices;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LatestCatalogSupplier extends Lambda implements Function0 {
    public final static LatestCatalogSupplier INSTANCE = new LatestCatalogSupplier();

    public LatestCatalogSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        return AppServices.getInstance().getDataRepository();
    }
}
