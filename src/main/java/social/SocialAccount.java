package social;

import com.google.gson.JsonObject;

/**
 * An external (social) account linked to the user's profile: the network it belongs to, the
 * account id on that network and the name shown for it.
 */
public class SocialAccount {
    public final String networkId;
    public final String id;
    public final String displayName;

    public SocialAccount(String networkId, String id, String displayName) {
        this.networkId = networkId;
        this.id = id;
        this.displayName = displayName;
    }

    /** One entry of profile/ExternalSystems: {"type": network id, "id": ..., "name": ...}. */
    public static SocialAccount fromJson(JsonObject json) {
        // Any of the three may be null if the entry lacks it.
        return new SocialAccount(string(json, "type"), string(json, "id"), string(json, "name"));
    }

    private static String string(JsonObject json, String key) {
        // A missing key and a JSON null both give null.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
