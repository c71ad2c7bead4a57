package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import discussion.CommentsInfo;
import io.reactivex.Single;
import model.CommentThread;

/**
 * Requests of article comments (JSON, under the service's url): GET v1/articles/{id}/comments
 * (the thread), POST v1/articles/{id}/comments {text, parentId} (a comment or a reply), PUT and
 * DELETE v1/comments/{id}, POST v1/comments/{id}/vote {vote}, POST v1/comments/{id}/report and
 * POST v1/articles/{id}/vote {vote}. All but the reading need a signed-in service.
 */
public final class CommentsApi {
    private CommentsApi() {
    }

    public static Single<CommentThread> thread(Service service, String articleId) {
        // The answer must be a JSON object. Otherwise getAsJsonObject throws and the Single fails.
        return new ServiceRequest(service, "v1/articles/" + articleId + "/comments").get()
                .map(json -> CommentThread.parse(json.getAsJsonObject()));
    }

    /** The comment count of the article. */
    public static Single<CommentsInfo> info(Service service, String articleId) {
        // Getting the count costs a fetch of the whole thread.
        return thread(service, articleId).map(thread -> new CommentsInfo(articleId, thread.getLiveCount()));
    }

    public static Single<JsonElement> post(Service service, String articleId, String text, String parentId) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        // A null parentId is stored as JSON null, which makes a new comment rather than a reply.
        body.addProperty("parentId", parentId);
        return signedIn(new ServiceRequest(service, "v1/articles/" + articleId + "/comments").setBody(body)).post();
    }

    public static Single<JsonElement> edit(Service service, String commentId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        return signedIn(new ServiceRequest(service, "v1/comments/" + commentId).setBody(body)).put();
    }

    public static Single<JsonElement> delete(Service service, String commentId) {
        return signedIn(new ServiceRequest(service, "v1/comments/" + commentId)).delete();
    }

    public static Single<JsonElement> vote(Service service, String commentId, int vote) {
        return signedIn(new ServiceRequest(service, "v1/comments/" + commentId + "/vote").setBody(voteBody(vote))).post();
    }

    public static Single<JsonElement> report(Service service, String commentId) {
        // The report is sent with an empty {} body.
        return signedIn(new ServiceRequest(service, "v1/comments/" + commentId + "/report").setBody(new JsonObject())).post();
    }

    /** The user's vote on the article itself; the answer holds its new counts. */
    public static Single<JsonElement> voteArticle(Service service, String articleId, int vote) {
        return signedIn(new ServiceRequest(service, "v1/articles/" + articleId + "/vote").setBody(voteBody(vote))).post();
    }

    /**
     * The vote is sent as given; no range is enforced here.
     */
    private static JsonObject voteBody(int vote) {
        JsonObject body = new JsonObject();
        body.addProperty("vote", vote);
        return body;
    }

    /**
     * This changes the request it is given and returns that same request, so calls can be chained.
     */
    private static ServiceRequest signedIn(ServiceRequest request) {
        request.requiresAuth = true;
        return request;
    }
}
