package formutils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import app.di.AppServices;
import formfields.RegistrationField;

/**
 * Reads the forms of the registration and billing screens: their fields' configuration (a raw
 * JSON list of {id (the view's id name), name, required, pattern}) and the values the views show.
 */
public final class FormHelper {
    private FormHelper() {
    }

    /** Puts the fields that the raw resource configures into fields, by view id. */
    public static void loadConfig(SparseArray<RegistrationField> fields, int rawResource) {
        // Assumes the app graph is already set up.
        Context context = AppServices.getInstance().getContext();
        try (InputStream stream = context.getResources().openRawResource(rawResource);
             Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject field = element.getAsJsonObject();
                // The configured id is a view id name, resolved in this package's resources.
                int id = context.getResources().getIdentifier(field.get("id").getAsString(), "id", context.getPackageName());
                // A name with no matching view id is skipped, so the configuration may list fields
                // the layouts lack.
                if (id == 0) {
                    continue;
                }
                // A missing pattern allows any value and a missing required makes the field
                // optional; a missing id or name throws.
                String pattern = field.has("pattern") ? field.get("pattern").getAsString() : null;
                // A later entry with the same view id replaces the earlier one.
                fields.put(id, new RegistrationField(id, field.get("name").getAsString(),
                        field.has("required") && field.get("required").getAsBoolean(), pattern));
            }
        } catch (IOException e) {
            // Read failures become unchecked; malformed JSON already throws unchecked from Gson.
            throw new IllegalStateException("The form's configuration cannot be read", e);
        }
    }

    /** Takes the values of the views with these ids into their fields. */
    public static void readFields(SparseArray<RegistrationField> fields, View content, int... ids) {
        // Ids with no configured field are passed over.
        for (int id : ids) {
            RegistrationField field = fields.get(id);
            if (field != null) {
                field.readFrom(content);
            }
        }
    }

    /** The text the view with this id shows, trimmed; null when content has no such view. */
    public static String getText(View content, int id) {
        return RegistrationField.textOf(content, id);
    }
}
