package gifts;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.ServiceAccess;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Claims the gift of a campaign: POST to the campaign's claim address (absolute, or a path on the
 * current service) with {"hmac": ...}, signed in as the current account. The answer names the
 * gifted issue ({"cid", "title", "issueDate": "yyyy-MM-dd", "remainingIssues"}); a campaign with no gifts
 * left answers an error.
 */
public final class GiftService {
    private GiftService() {
    }

    /** The gifted issue. */
    public static final class Gift {
        public final String cid;
        public final Date issueDate;
        public final int remainingIssues;
        /** The gifted title's name; null when the answer gives none. */
        public String title;

        public Gift(String cid, Date issueDate, int remainingIssues) {
            this.cid = cid;
            this.issueDate = issueDate;
            this.remainingIssues = remainingIssues;
        }
    }

    public static Single<Gift> request(String accountUrl, String hmac) {
        Service service = ServiceAccess.getService();
        // A full http or https address is used as it is; anything else is a path on the current
        // service, and null or empty falls back to "v1/gifts/claim".
        ApiRequest request = accountUrl != null && (accountUrl.startsWith("http://") || accountUrl.startsWith("https://"))
                ? new ApiRequest(accountUrl, service, "")
                : new ApiRequest(service, TextUtils.isEmpty(accountUrl) ? "v1/gifts/claim" : accountUrl);
        JsonObject body = new JsonObject();
        body.addProperty("hmac", hmac);
        request.setBody(body);
        // The request and the parsing run on the io scheduler; the gift, or the error, is
        // delivered on the main thread.
        return request.post().map(new Function<JsonElement, Gift>() {
            @Override
            public Gift apply(JsonElement answer) {
                JsonObject json = answer.getAsJsonObject();
                // A missing cid gives null.
                String cid = json.has("cid") ? json.get("cid").getAsString() : null;
                Date date = null;
                if (json.has("issueDate")) {
                    try {
                        // A new SimpleDateFormat for each answer, since one instance must not be
                        // shared across threads; Locale.US keeps the digits of the parse fixed.
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(json.get("issueDate").getAsString());
                    } catch (ParseException ignored) {
                        // An unreadable date opens the title's latest issue.
                    }
                }
                // A missing count is taken as 0 issues left.
                int remaining = json.has("remainingIssues") ? json.get("remainingIssues").getAsInt() : 0;
                Gift gift = new Gift(cid, date, remaining);
                gift.title = json.has("title") ? json.get("title").getAsString() : null;
                return gift;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
