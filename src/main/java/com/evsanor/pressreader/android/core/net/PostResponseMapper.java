package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import posts.Post;

/**
 * A post as the service answers it (GET posts/{id}).
 */
public class PostResponseMapper implements Function<JsonElement, Post> {
    @Override
    public Post apply(JsonElement answer) {
        // Unlike NewPostResponseMapper, this keeps the published flag as Post.fromJson reads it.
        return Post.fromJson(answer);
    }
}
