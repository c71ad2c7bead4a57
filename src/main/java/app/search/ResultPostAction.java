/*
 * When invoked, marks the PublicationDetailsViewModel as fetching and posts a fixed issue list to
 * it as a successful result.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.core.Resource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ResultPostAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        // postValue moves delivery to the main thread, so invoke may run on any thread.
        owner.isFetching.set(true);
        owner.issuesResult.postValue(new Resource.Success<>(items, false, 2));
        return Unit.INSTANCE;
    }

    public ResultPostAction(PublicationDetailsViewModel some, List<? extends CatalogItem> itms) {
        super(0);
        this.owner = some;
        this.items = (List<CatalogItem>) itms;
    }

    public final PublicationDetailsViewModel owner;
    public final List<CatalogItem> items;
}
