/*
 * Built from the promo-block JSON through four small readers: strings and integers that are
 * missing or JSON null become null or the fallback. The nested objects are read the same way. auth
 * and promo always exist, so callers never get null for them. A block that is absent only leaves
 * their fields null. isOpen is the single test of whether a gift can still be claimed.
 * withoutGifts builds a campaign that fails that test.
 */
package campaign;

import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A gifted-issue campaign as its promo block describes it (v1/gifts/campaigns/{id}/promoblock):
 * its branding (colours, texts, logo, background image), the promo block to show, where and how
 * its gift is claimed (accountUrl, key, auth.hmac), its status (40 = open) and how many gifted
 * issues are left.
 */
public class Campaign {
    public static final int STATUS_OPEN = 40;

    public static class Auth {
        public String hmac;
    }

    public static class Promo {
        public String type;
        public String title;
        public String text;
        public String imageUrl;
    }

    public String id;
    public String key;
    public String accountUrl;
    public Auth auth = new Auth();
    public Promo promo = new Promo();
    public int status;
    public int remainingIssues;
    public String imageUrl;
    public String logoUrl;
    public String backgroundColor;
    public String backgroundImageUrl;
    public String buttonColor;
    /**
     * Opaque white in ARGB; kept when textColor is missing, empty or unreadable.
     */
    public int textColor = 0xFFFFFFFF;
    public String customText1;
    public String customText2;

    public Campaign() {
    }

    public Campaign(JsonObject json) {
        id = string(json, "id");
        key = string(json, "key");
        accountUrl = string(json, "accountUrl");
        status = integer(json, "status", 0);
        remainingIssues = integer(json, "remainingIssues", 0);
        // A missing logo becomes the empty string rather than null.
        logoUrl = or(string(json, "logoUrl"), "");
        backgroundColor = string(json, "backgroundColor");
        backgroundImageUrl = string(json, "backgroundImageUrl");
        // The image falls back to the background image, then to the empty string. For example,
        // with no imageUrl and a background of "bg.png", imageUrl becomes "bg.png".
        imageUrl = or(string(json, "imageUrl"), or(backgroundImageUrl, ""));
        buttonColor = string(json, "buttonColor");
        String text = string(json, "textColor");
        if (text != null && !text.isEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // which the catch below handles.
                textColor = Color.parseColor(text);
            } catch (IllegalArgumentException ignored) {
                // An unreadable colour keeps the default white text.
            }
        }
        customText1 = string(json, "customText1");
        customText2 = string(json, "customText2");
        JsonObject authJson = object(json, "auth");
        if (authJson != null) {
            auth.hmac = string(authJson, "hmac");
        }
        JsonObject promoJson = object(json, "promo");
        if (promoJson != null) {
            promo.type = string(promoJson, "type");
            promo.title = string(promoJson, "title");
            promo.text = string(promoJson, "text");
            promo.imageUrl = string(promoJson, "imageUrl");
        }
    }

    /** A campaign that has no gifts to give (closed, none left). */
    public static Campaign withoutGifts(String id) {
        // Status stays 0, so isOpen() is false whatever remainingIssues holds.
        Campaign campaign = new Campaign();
        campaign.id = id;
        campaign.logoUrl = "";
        campaign.imageUrl = "";
        return campaign;
    }

    public boolean isOpen() {
        // Both must hold: status 40 with 3 issues left is open, while status 40 with 0 left is
        // closed. Any non-zero count, negative included, passes the second test.
        return status == STATUS_OPEN && remainingIssues != 0;
    }

    private static String or(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static JsonObject object(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // A key holding anything but an object reads as absent.
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int integer(JsonObject json, String key, int fallback) {
        JsonElement element = json.get(key);
        // A missing key or JSON null gives the fallback; otherwise Gson's getAsInt converts the
        // element.
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }
}
