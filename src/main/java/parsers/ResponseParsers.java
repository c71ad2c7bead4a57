package parsers;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;
import network.FileUploader;

/**
 * Readers of external servers' answers.
 */
public final class ResponseParsers {

    /** Keeps the access token of a token answer ({"access_token": ...}) for the uploads. */
    public static final Consumer<JsonElement> TO_TOKEN = new Consumer<JsonElement>() {
        @Override
        public void accept(JsonElement answer) {
            // Any other answer, or one without access_token, leaves the token kept before as it
            // was.
            if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("access_token")) {
                FileUploader.token = answer.getAsJsonObject().get("access_token").getAsString();
            }
        }
    };

    private ResponseParsers() {
    }
}
