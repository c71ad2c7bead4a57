package transforms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import posts.Post;
import posts.PostContent;

/**
 * Mappings of the post editor's answers.
 */
public final class ResponseTransforms {
    private ResponseTransforms() {
    }

    /** Marks a post as just created. */
    public static final Function<Post, Post> MAP_CREATED = new Function<Post, Post>() {
        @Override
        public Post apply(Post post) {
            post.created = true;
            return post;
        }
    };

    /**
     * The image item of an uploaded picture: the upload's answer names the image on the image
     * server ({"name": ...}, else its "url").
     */
    public static final Function<JsonElement, PostContent.PostItem> MAP_UPLOAD = new Function<JsonElement, PostContent.PostItem>() {
        @Override
        public PostContent.PostItem apply(JsonElement answer) {
            JsonObject json = answer.getAsJsonObject();
            PostContent.PostItem item = new PostContent.PostItem();
            item.setKind("image");
            String name = json.has("name") ? json.get("name").getAsString() : json.get("url").getAsString();
            item.setText(name);
            return item;
        }
    };
}
