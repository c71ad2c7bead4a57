package accountapi;

import android.text.TextUtils;

import app.config2.GeneralInfo;
import app.di.AppComponent;
import app.di.AppServices;
import app.net.ApiClient;

/**
 * Builds the account requests to the service: the device's data (generalInfo) that they carry,
 * and the client that sends them (connection).
 */
public class RequestFactory {
    public static final Companion Companion = new Companion();

    public final GeneralInfo generalInfo;
    public final ApiClient connection;

    public RequestFactory(GeneralInfo generalInfo, ApiClient connection) {
        this.generalInfo = generalInfo;
        this.connection = connection;
    }

    /** The factory of the app's component: its device data and its client. */
    public static RequestFactory fromApp() {
        // Each call builds a new AppComponent and takes its device data and client.
        AppComponent component = new AppComponent();
        return new RequestFactory(component.generalInfoProvider.get(), component.apiClientProvider.get());
    }

    public static final class Companion {
        private Companion() {
        }

        /** The element name with the value as its text (the value as given: encode it first). */
        public static String tag(Companion companion, String name, String value) {
            // A null or empty value gives an empty element; for example, tag(c, "id", null) is
            // "<id></id>". The name and the value are not escaped.
            return "<" + name + ">" + (TextUtils.isEmpty(value) ? "" : value) + "</" + name + ">";
        }
    }
}
