package subscription.ui;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Steps of a service's answers. Kind 13 turns the address of a title's online stories into a full
 * address under the service's own url (as a Single, for flatMap); any other kind passes the answer
 * on unchanged.
 */
@SuppressWarnings("rawtypes")
public final class ServiceMapper implements Function {
    public final Service service;
    public final int kind;

    public ServiceMapper(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Other kinds pass the value through as is, not wrapped in a Single.
        if (kind != 13) {
            return value;
        }
        String url = value == null ? "" : value.toString();
        // Empty or absolute addresses (containing "://") stay as they are.
        if (url.isEmpty() || url.contains("://") || service == null) {
            return Single.just(url);
        }
        // preferredUrl wins when it is not empty.
        String base = service.preferredUrl != null && !service.preferredUrl.isEmpty() ? service.preferredUrl : service.url;
        if (base == null || base.isEmpty()) {
            return Single.just(url);
        }
        return Single.just(base.endsWith("/") || url.startsWith("/")
                ? (base.endsWith("/") && url.startsWith("/") ? base + url.substring(1) : base + url)
                : base + "/" + url);
    }
}
