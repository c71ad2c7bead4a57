package posts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import toolbar.ToolbarConfig;

/**
 * The content of a post: its title and its items in order (text, header text, image, video), as
 * the service keeps them: {"title": {"text": ..}, "items": [{"kind", "type", "body", "text",
 * "videoUrl"}]}.
 */
public class PostContent {

    /** The title of a post. */
    public static class PostTitle {
        private int type = 1;
        private String kind = "title";
        private String text;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One item of a post. Text items keep their words in body, with type 0 for plain text and 2 for
     * a header. Image items are named by their text: the image's name on the image server, which
     * their field shows and writes back through setUrl. Video items keep the video's address.
     */
    public static class PostItem extends ToolbarConfig.ToolbarHeader {
        private String kind = "text";
        private int type;
        private String body;
        private String text;
        private String videoUrl;

        public PostItem() {
            super(null);
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Overrides ToolbarHeader's getText, so code that reads the header gets this item's text
         * field (an image's name), not its body.
         */
        @Override
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /** The name of an image or video as its field shows it; an empty field keeps the name it has. */
        public void setUrl(String url) {
            // A blank field leaves the name unchanged, so clearing the field cannot erase it. A
            // kept name is trimmed: " a.png " becomes "a.png".
            if (url != null && !url.trim().isEmpty()) {
                this.text = url.trim();
            }
        }

        /** The image's name on the image server; empty for items that are not images. */
        public String getImageUrl() {
            // Never null. Items of another kind, and images with no name, give "".
            return "image".equals(kind) && text != null ? text : "";
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("kind", kind);
            json.addProperty("type", type);
            // Null fields are still written, since addProperty with null adds a JSON null.
            json.addProperty("body", body);
            json.addProperty("text", text);
            json.addProperty("videoUrl", videoUrl);
            return json;
        }

        static PostItem fromJson(JsonObject json) {
            PostItem item = new PostItem();
            // A missing or null kind reads as "text".
            item.kind = string(json, "kind", "text");
            // A missing or null type reads as 0, plain text.
            item.type = json.has("type") && !json.get("type").isJsonNull() ? json.get("type").getAsInt() : 0;
            item.body = string(json, "body", null);
            item.text = string(json, "text", null);
            item.videoUrl = string(json, "videoUrl", null);
            return item;
        }
    }

    private PostTitle title = new PostTitle();
    private List<PostItem> items = new ArrayList<>();

    public PostTitle getTitle() {
        return title;
    }

    public void setTitle(PostTitle title) {
        // Null becomes an empty title, so getTitle never returns null.
        this.title = title == null ? new PostTitle() : title;
    }

    public List<PostItem> getItems() {
        return items;
    }

    public void setItems(List<PostItem> items) {
        // The list is copied, so later changes to the caller's list do not reach the post. Null
        // gives an empty list.
        this.items = items == null ? new ArrayList<PostItem>() : new ArrayList<>(items);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // Only the title's text is written. Its kind and type are not sent and come back as
        // defaults through fromJson.
        JsonObject titleJson = new JsonObject();
        titleJson.addProperty("text", title.getText());
        json.add("title", titleJson);
        JsonArray array = new JsonArray();
        for (PostItem item : items) {
            array.add(item.toJson());
        }
        json.add("items", array);
        return json;
    }

    public static PostContent fromJson(JsonObject json) {
        PostContent content = new PostContent();
        // No content object gives an empty title and no items.
        if (json == null) {
            return content;
        }
        JsonElement titleJson = json.get("title");
        if (titleJson != null && titleJson.isJsonObject()) {
            content.title.setText(string(titleJson.getAsJsonObject(), "text", null));
        }
        JsonElement itemsJson = json.get("items");
        if (itemsJson != null && itemsJson.isJsonArray()) {
            for (JsonElement element : itemsJson.getAsJsonArray()) {
                // Entries that are not objects are skipped, so there may be fewer items than array
                // entries.
                if (element.isJsonObject()) {
                    content.items.add(PostItem.fromJson(element.getAsJsonObject()));
                }
            }
        }
        return content;
    }

    static String string(JsonObject json, String key, String fallback) {
        JsonElement element = json.get(key);
        // Missing and JSON null both give the fallback. A number comes back as its text: 5 becomes
        // "5".
        return element == null || element.isJsonNull() ? fallback : element.getAsString();
    }
}
