package mappers;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.HashMap;

import de.ServiceResult;
import fj.XmlNode;
import io.reactivex.functions.Function;
import payment.SubscriptionRepository;

/**
 * Reads the service's answer to a change of the card (update-credit-card): the card now on file,
 * by the service's field names (its <credit-card> attributes). A failed request or the service's
 * <error> fails with its message; the repository forgets the card it had read.
 */
public final class SubscriptionMapper implements Function<Object, HashMap<String, String>> {
    public final SubscriptionRepository repository;

    public SubscriptionMapper(SubscriptionRepository repository) {
        this.repository = repository;
    }

    @Override
    public HashMap<String, String> apply(Object value) throws Exception {
        // Anything other than a ServiceResult throws ClassCastException.
        ServiceResult result = (ServiceResult) value;
        if (!result.isSuccess()) {
            // Throws the request's own exception when there is one, otherwise a ResponseException
            // with code 0.
            throw result.error != null && result.error.exception != null ? result.error.exception
                    : new ResponseException(0, "No answer from the service");
        }
        XmlNode response = result.response.node;
        XmlNode error = response.getChild("error");
        if (error != null) {
            String code = error.getAttribute("code");
            // The service's code, or 0 when it is absent or not a number.
            throw new ResponseException(code == null ? 0 : parse(code), error.text.trim());
        }
        XmlNode card = response.getChild("credit-card");
        if (card == null) {
            throw new ResponseException(0, "The service did not take the card");
        }
        // Cards are cleared only once the service returned a card, so a failed change keeps them.
        repository.clearCards();
        // The caller gets a new HashMap holding the card's attributes by the service's names.
        return new HashMap<>(card.attributes);
    }

    private static int parse(String code) {
        try {
            // Examples: " 42 " gives 42; "abc" gives 0.
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
