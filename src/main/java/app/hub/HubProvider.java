package app.hub;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import io.reactivex.Single;

/**
 * The source of a feed's articles: its sections, each with its articles.
 */
public interface HubProvider {
    /** Loads the sections; runs on the subscriber's scheduler. */
    Single<List<HomeFeedSection>> loadSections();
}
