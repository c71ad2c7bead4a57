package app.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The article requests in flight, so repeated reads of one article can share a request.
 */
public final class ArticleApi {
    /**
     * Single calls lock the list, but iterating it needs a synchronized block on the list itself.
     */
    public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private ArticleApi() {
    }

    /**
     * One article request: the article asked for and the service it goes to.
     */
    public static final class Request {
        public final String articleId;
        public final String serviceName;

        public Request(String articleId, String serviceName) {
            this.articleId = articleId;
            this.serviceName = serviceName;
        }
    }
}
