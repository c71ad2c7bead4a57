package social;

import com.google.gson.JsonObject;

/**
 * A social network that an account can be linked to, as the service lists it: its id (the key of
 * linked accounts in the profile's external systems) and its title. The row icon is a generic
 * share icon drawn on a round button in the network's colours.
 */
public class SocialNetwork {
    public final String id;
    public final String title;
    public final int color;
    public final int borderColor;

    public SocialNetwork(String id, String title, int color, int borderColor) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.borderColor = borderColor;
    }

    /** A network from the service's list: {"id": "...", "title": "..."}. */
    public static SocialNetwork fromJson(JsonObject json) {
        // A missing id becomes empty and a missing title becomes the id, so neither is ever null.
        String id = json.has("id") && !json.get("id").isJsonNull() ? json.get("id").getAsString() : "";
        String title = json.has("title") && !json.get("title").isJsonNull() ? json.get("title").getAsString() : id;
        // An opaque white fill, and a black border with alpha 0x1F, so the border is mostly
        // see-through.
        return new SocialNetwork(id, title, 0xFFFFFFFF, 0x1F000000);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        // Every network gets the same system share icon.
        return android.R.drawable.ic_menu_share;
    }

    public int getColorRes() {
        return android.R.color.white;
    }

    public int getBorderColorRes() {
        return android.R.color.darker_gray;
    }

    @Override
    public String toString() {
        // Shows only the id.
        return "SocialNetwork(" + id + ")";
    }
}
