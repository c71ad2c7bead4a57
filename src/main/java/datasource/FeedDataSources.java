package datasource;

import com.evsanor.pressreader.android.core.Service;

import app.util.ServiceAccess;

/**
 * The feeds the home screen can show.
 */
public final class FeedDataSources {
    private FeedDataSources() {
    }

    /** The feed of whatever service is current when it loads. */
    public static FeedDataSource defaultSource() {
        // No fixed service is given; service() looks up the current one on every call instead.
        return new ServiceFeedDataSource(null) {
            @Override
            protected Service service() {
                return ServiceAccess.getService();
            }
        };
    }
}
