/*
 * Provides either an EditionStore or a RemoteDataSource, chosen by which constructor built the
 * factory: the AppModule constructor sets kind 0 and the Cache constructor kind 1. Both branches
 * pull their two inputs from the injected providers on every get(), so each call builds a new
 * object. The stored source, module or cache, is only null-checked and is never passed on.
 */
package app.di;

import android.content.Context;

import java.util.Objects;

import api.RequestHelper;
import app.util.Cache;
import editions.EditionStore;
import javax.inject.Provider;
import mappers.ResponseMapper;
import remote.RemoteDataSource;
import services.ServiceSelection;

public final class RepositoryFactory implements Provider {
    // Selects which binding get() provides
    public final int kind;
    public final Object source;
    public final Provider<Context> contextProvider;
    public final Provider<ServiceSelection> sourceProvider;

    public RepositoryFactory(AppModule appModule, Provider provider, Provider provider2) {
        this.kind = 0;
        this.source = appModule;
        this.contextProvider = provider;
        this.sourceProvider = provider2;
    }

    public RepositoryFactory(Cache cache, Provider provider, Provider provider2) {
        this.kind = 1;
        this.source = cache;
        this.contextProvider = provider;
        this.sourceProvider = provider2;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                {
                    AppModule module = (AppModule) this.source;
                    Context context = contextProvider.get();
                    ServiceSelection selection = sourceProvider.get();
                    Objects.requireNonNull(module);
                    return new EditionStore(context, selection);
                }
            default:
                {
                    Cache cache = (Cache) this.source;
                    // In the Cache form the two providers supply a RequestHelper and a
                    // ResponseMapper, not the Context and ServiceSelection their field names
                    // suggest.
                    RequestHelper requestHelper = (RequestHelper) (Object) contextProvider.get();
                    ResponseMapper mapper = (ResponseMapper) (Object) sourceProvider.get();
                    Objects.requireNonNull(cache);
                    return new RemoteDataSource(requestHelper, mapper);
                }
        }
    }
}
