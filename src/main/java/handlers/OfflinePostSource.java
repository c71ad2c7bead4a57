package handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import app.di.AppServices;
import posts.Post;

/**
 * The draft kept on the device while offline: a new post is taken from it (or begins empty), and
 * an unpublished post is stored in it until it can be sent.
 */
public final class OfflinePostSource implements Callable<Post> {
    public static final OfflinePostSource INSTANCE = new OfflinePostSource();
    private static final String PREFERENCES = "post_drafts";
    private static final String DRAFT = "draft";

    private OfflinePostSource() {
    }

    private static SharedPreferences preferences() {
        // Needs AppServices set up; the file is private to the app.
        return AppServices.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public Post call() {
        String stored = preferences().getString(DRAFT, null);
        // No stored draft begins an empty post.
        Post post = stored == null ? new Post() : Post.fromJson(JsonParser.parseString(stored));
        // Whatever was stored, the post handed out is always marked unpublished.
        post.published = false;
        return post;
    }

    public void store(Post post) {
        // Only one draft is kept: storing replaces it. apply() writes in the background.
        preferences().edit().putString(DRAFT, post.toJson().toString()).apply();
    }

    public void clear() {
        preferences().edit().remove(DRAFT).apply();
    }
}
