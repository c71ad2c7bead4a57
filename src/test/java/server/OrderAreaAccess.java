package server;

import com.google.gson.JsonObject;

import java.util.List;

/** The tests' view of the stand-in's order part: the orders it recorded. */
public final class OrderAreaAccess {
    private OrderAreaAccess() {
    }

    public static List<JsonObject> orders() {
        return OrderArea.orders();
    }
}
