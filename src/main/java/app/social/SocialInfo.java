/*
 * Fills a user's social profile from a Gson element, trying several key spellings for each field
 * through JsonUtils. Each call gives the default value first, then the accepted keys.
 */
package app.social;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * A user's public social profile: name, photo, how many follow them and whom they follow, and
 * whether the signed-in user follows them.
 */
public final class SocialInfo {
    public String userId;
    public String nickname;
    public String photoUrl;
    public int followers;
    public int following;
    public boolean isFollowing;

    public SocialInfo(JsonElement element) {
        // A null or non-object element leaves every field at its Java default: null strings, zero
        // counts and false.
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        userId = JsonUtils.optString(object, null, "UserId", "userId", "Id", "id");
        nickname = JsonUtils.optString(object, null, "Nickname", "nickname", "Name", "name");
        photoUrl = JsonUtils.optString(object, null, "PhotoUrl", "photoUrl", "Photo", "photo");
        followers = JsonUtils.optInt(object, 0, "Followers", "followers", "FollowersCount", "followersCount");
        following = JsonUtils.optInt(object, 0, "Following", "following", "FollowingCount", "followingCount");
        isFollowing = JsonUtils.optBoolean(object, false, "IsFollowing", "isFollowing");
    }
}
