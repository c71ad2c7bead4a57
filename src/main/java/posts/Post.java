package posts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A post of the user: its id on the service (null for a draft not sent yet), its content, and
 * whether it is published. A draft is kept until it is published.
 */
public class Post {
    public String id;
    public boolean published;
    /**
     * Set for a post that has been created for the editor (on the service or as a new draft), and
     * on the editor's empty post while that is being created.
     */
    public boolean created;
    private PostContent content = new PostContent();

    public PostContent getContent() {
        return content;
    }

    public void setContent(PostContent content) {
        this.content = content == null ? new PostContent() : content;
    }

    /** No title and no item with words, an image or a video. */
    public boolean isEmpty() {
        String title = content.getTitle().getText();
        if (title != null && !title.trim().isEmpty()) {
            return false;
        }
        for (PostContent.PostItem item : content.getItems()) {
            if (!"text".equals(item.getKind()) && !"title".equals(item.getKind())) {
                return false;
            }
            if (item.getBody() != null && !item.getBody().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** A new plain text item. */
    public static PostContent.PostItem newItem() {
        PostContent.PostItem item = new PostContent.PostItem();
        item.setKind("text");
        item.setType(0);
        return item;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (id != null) {
            json.addProperty("id", id);
        }
        json.addProperty("published", published);
        json.add("content", content.toJson());
        return json;
    }

    /** A post as the service answers it: {"id", "published", "content": {...}}. */
    public static Post fromJson(JsonElement answer) {
        Post post = new Post();
        if (answer == null || !answer.isJsonObject()) {
            return post;
        }
        JsonObject json = answer.getAsJsonObject();
        post.id = PostContent.string(json, "id", null);
        post.published = json.has("published") && !json.get("published").isJsonNull() && json.get("published").getAsBoolean();
        JsonElement content = json.get("content");
        post.setContent(PostContent.fromJson(content != null && content.isJsonObject() ? content.getAsJsonObject() : null));
        return post;
    }
}
