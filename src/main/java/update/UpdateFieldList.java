package update;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Map;

import com.evsanor.pressreader.android.registration.RegistrationConfig;

/**
 * The fields of an update in the order the service reads them: first those that are not card
 * fields; the card fields are added after them by the caller, in the card's order.
 */
public class UpdateFieldList extends ArrayList<Pair<String, String>> {

    public UpdateFieldList(UpdateData data) {
        for (Map.Entry<Integer, Pair<String, String>> entry : data.fields.entrySet()) {
            // Card field ids are skipped even when present, so card fields appear only where the
            // caller adds them.
            if (!RegistrationConfig.creditCardFieldIds.contains(entry.getKey())) {
                add(entry.getValue());
            }
        }
    }
}
