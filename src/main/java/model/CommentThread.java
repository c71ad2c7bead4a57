package model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonUtils;

/**
 * The comments of an article as the service sends them: the article's title and votes, then its
 * comments, each reply right after the comment it answers.
 */
public class CommentThread {
    public String articleId;
    /** The id of the user who asked (0 for no one signed in): the author of the user's own comments. */
    public long viewerId;
    public String title;
    public int userVote;
    public int voteUpCount;
    public int voteDownCount;
    public final List<PageRef> comments = new ArrayList<>();

    public int getCount() {
        return comments.size();
    }

    public PageRef getComment(int index) {
        return comments.get(index);
    }

    /** The comments that are not deleted. */
    public int getLiveCount() {
        int count = 0;
        for (PageRef comment : comments) {
            // Deleted comments stay in the list and in getCount; only this count skips them.
            count += comment.deleted ? 0 : 1;
        }
        return count;
    }

    public void setVotes(JsonObject json) {
        // A missing field counts as 0.
        userVote = JsonUtils.optInt(json, 0, "userVote");
        voteUpCount = JsonUtils.optInt(json, 0, "upVotes");
        voteDownCount = JsonUtils.optInt(json, 0, "downVotes");
    }

    public static CommentThread parse(JsonObject json) {
        CommentThread thread = new CommentThread();
        thread.articleId = JsonUtils.optString(json, null, "articleId");
        thread.title = JsonUtils.optString(json, null, "title");
        thread.viewerId = JsonUtils.optInt(json, 0, "viewerId");
        thread.setVotes(json);
        Map<String, PageRef> byId = new HashMap<>();
        for (JsonElement item : JsonUtils.optArray(json, "comments")) {
            PageRef comment = parseComment(item.getAsJsonObject());
            String parentId = JsonUtils.optString(item.getAsJsonObject(), null, "parentId");
            // A parent is found only when it came earlier in the list. One that is later or absent
            // leaves parent null.
            comment.parent = parentId != null ? byId.get(parentId) : null;
            // On a duplicate id, later replies attach to the newer comment; both stay in comments.
            byId.put(comment.id, comment);
            thread.comments.add(comment);
        }
        return thread;
    }

    public static PageRef parseComment(JsonObject json) {
        PageRef comment = new PageRef();
        update(comment, json);
        return comment;
    }

    /** Takes the values of the service's JSON of the comment. */
    public static void update(PageRef comment, JsonObject json) {
        comment.id = JsonUtils.optString(json, null, "id");
        comment.userId = JsonUtils.optInt(json, 0, "userId");
        comment.username = JsonUtils.optString(json, null, "userName");
        // A missing text becomes "", never null.
        comment.text = JsonUtils.optString(json, "", "text");
        // -1 stands for a missing post time.
        comment.postTime = json.has("postTime") ? json.get("postTime").getAsLong() : -1;
        comment.deleted = JsonUtils.optBoolean(json, false, "deleted");
        comment.userVote = JsonUtils.optInt(json, 0, "userVote");
        comment.voteUpCount = JsonUtils.optInt(json, 0, "upVotes");
        comment.voteDownCount = JsonUtils.optInt(json, 0, "downVotes");
        // A color resource id, not a color value.
        comment.neutralColor = android.R.color.white;
    }
}
