/*
 * Supplies the shared DataRepository to Kotlin's lazy for the hub view model's repository.
 */
package app.search;

import app.database.DataRepository;
import app.di.AppServices;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepositoryProvider extends Lambda<DataRepository> implements Function0<DataRepository> {
    public static final RepositoryProvider INSTANCE = new RepositoryProvider();

    public RepositoryProvider() {
        super(0);
    }

    @Override
    public DataRepository invoke() {
        // Looked up on each call; the Lazy keeps the first result.
        return AppServices.getInstance().getDataRepository();
    }
}
