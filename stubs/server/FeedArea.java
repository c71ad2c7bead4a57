package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.util.Map;

/**
 * The stand-in's part for the feed requests of the app (see ServiceStandIn). It knows none yet.
 */
final class FeedArea implements ServiceStandIn.Area {
    @Override
    public void reset() {
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
        return false;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }
}
