package parsers;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Function;
import social.SocialAccount;

/**
 * Parsers of account answers.
 */
public final class SubscriptionParsers {
    private SubscriptionParsers() {
    }

    /**
     * profile/ExternalSystems: an array of linked accounts, keyed here by their network id. An
     * answer that is not an array gives an empty map.
     */
    public static final Function<JsonElement, Map<String, SocialAccount>> PARSE_EXTERNAL_SYSTEMS =
            new Function<JsonElement, Map<String, SocialAccount>>() {
                @Override
                public Map<String, SocialAccount> apply(JsonElement json) {
                    // Never returns null: a null or non-array answer gives an empty map.
                    Map<String, SocialAccount> accounts = new HashMap<>();
                    if (json != null && json.isJsonArray()) {
                        for (JsonElement element : json.getAsJsonArray()) {
                            // Entries that are not objects are skipped.
                            if (element.isJsonObject()) {
                                SocialAccount account = SocialAccount.fromJson(element.getAsJsonObject());
                                // Accounts with no network id are dropped, and a later account
                                // with the same id replaces an earlier one.
                                if (account.networkId != null) {
                                    accounts.put(account.networkId, account);
                                }
                            }
                        }
                    }
                    return accounts;
                }
            };
}
