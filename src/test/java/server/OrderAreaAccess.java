package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** The tests' view of the stand-in's order part: the orders and cards it holds. */
public final class OrderAreaAccess {
    private OrderAreaAccess() {
    }

    public static List<JsonObject> orders() {
        return OrderArea.orders();
    }

    /** The card on file of the account (service name, user name), else null. */
    public static JsonObject card(String service, String userName) {
        Map<String, String> card = OrderArea.card(service, userName);
        // No card gives null rather than an empty object, so a test can tell an account with no
        // card from one whose card has no fields.
        if (card == null) {
            return null;
        }
        JsonObject object = new JsonObject();
        card.forEach(object::addProperty);
        return object;
    }

    /** Moves the stand-in's clock (millis) for its expiry checks; negative for the real time. */
    public static void setNow(long millis) {
        OrderArea.setNow(millis);
    }
}
