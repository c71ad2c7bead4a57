package datasource;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

import api.FeedApi;
import io.reactivex.Single;

/**
 * The article feed of one service, narrowed to a channel or a collection when one is chosen.
 */
public class ServiceFeedDataSource implements FeedDataSource {
    public final Service service;
    public String channel;
    public String collection;
    public String date;

    public ServiceFeedDataSource(Service service) {
        this.service = service;
    }

    /** The service whose feed is read; null without one. */
    protected Service service() {
        // Subclasses may override this to find the service later, in which case the field may stay
        // null.
        return service;
    }

    @Override
    public String getId() {
        Service current = service();
        // Example: service "x", channel "sport" and no collection give "feed:x:sport:"; null parts
        // become empty.
        return "feed:" + (current != null ? current.name : "") + ":" + (channel != null ? channel : "")
                + ":" + (collection != null ? collection : "");
    }

    @Override
    public Single<List<HomeFeedSection>> loadSections() {
        Service current = service();
        // Without a service the feed is an empty list, not an error.
        if (current == null) {
            return Single.just((List<HomeFeedSection>) new ArrayList<HomeFeedSection>());
        }
        // channel, collection and date are read at load time, so changes made after creation apply
        // to the next load.
        return FeedApi.sections(current, channel, collection, date);
    }
}
