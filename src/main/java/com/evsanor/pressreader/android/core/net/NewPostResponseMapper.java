package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import posts.Post;

/**
 * The post the service created for a new post (POST posts): a draft with its id.
 */
public class NewPostResponseMapper implements Function<JsonElement, Post> {
    @Override
    public Post apply(JsonElement answer) {
        Post post = Post.fromJson(answer);
        // A newly created post is always marked unpublished here, whatever the answer says about
        // it.
        post.published = false;
        return post;
    }
}
