package app.publications;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.concurrent.Callable;

import api.PublicationRequests;
import app.di.AppServices;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * The titles the reader follows, kept by the service: following or unfollowing a title asks the
 * service, and the answer (the title's follow state) is also kept on the loaded catalog item.
 */
public class FavoritesRepository {

    /** Follows (favorite true) or unfollows the item's title; gives the state the service keeps. */
    public Single<Boolean> setFavorite(Service service, final CatalogItem item, boolean favorite) {
        // The service's answer is set on the given item, which may be a different object from the
        // one the catalog keeps. The second overload updates that one by cid.
        return setFavorite(service, item.cid, favorite).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean state) {
                item.isFavorite = state;
                return state;
            }
        });
    }

    /** Follows or unfollows the title of this cid. */
    public Single<Boolean> setFavorite(final Service service, final String cid, final boolean favorite) {
        // Deferred so that the request is made on subscription, and anew on each one.
        return Single.defer(new Callable<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {
                return PublicationRequests.setFavorite(service, cid, favorite);
            }
        }).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean state) {
                // Without the app services or their data repository, or when no loaded item has
                // this cid, only the answer is returned.
                CatalogItem known = AppServices.getInstance() == null || AppServices.getInstance().getDataRepository() == null
                        ? null : AppServices.getInstance().getDataRepository().findCatalogItem(cid);
                if (known != null) {
                    known.isFavorite = state;
                }
                // This is the state the service reports, which may differ from the favorite asked
                // for.
                return state;
            }
        });
    }
}
