package app.issuesearch;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import app.core.NullableValue;
import app.handlers.Logger;
import io.reactivex.functions.Function;

/**
 * Mappers of a publication's details loads.
 */
public final class IssueMappers {

    /** A failed load of supplements or editions lists none. */
    public static final Function<Throwable, List<HubItem.Newspaper>> NEWSPAPERS_FALLBACK = new Function<Throwable, List<HubItem.Newspaper>>() {
        @Override
        public List<HubItem.Newspaper> apply(Throwable error) {
            Logger.error("PublicationDetails", error);
            return Collections.emptyList();
        }
    };

    /** A failed load of the title from the service leaves the kept title. */
    public static final Function<Throwable, NullableValue<HubItem>> STATUS_FALLBACK = new Function<Throwable, NullableValue<HubItem>>() {
        @Override
        public NullableValue<HubItem> apply(Throwable error) {
            Logger.error("PublicationDetails", error);
            return NullableValue.of(null);
        }
    };

    /** The address of the title's online stories in the service's answer; empty for none. */
    public static final Function<JsonElement, String> STORIES_MAPPER = new Function<JsonElement, String>() {
        @Override
        public String apply(JsonElement answer) {
            if (answer != null && answer.isJsonObject() && answer.getAsJsonObject().has("url")
                    && !answer.getAsJsonObject().get("url").isJsonNull()) {
                return answer.getAsJsonObject().get("url").getAsString();
            }
            return "";
        }
    };

    private IssueMappers() {
    }
}
