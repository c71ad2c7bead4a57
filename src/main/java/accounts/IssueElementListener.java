package accounts;

import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

import app.core.MutableHolder;

/**
 * Reads the <issue> element of a confirmed order's answer: access is granted only for a result of
 * "0". Otherwise success turns false and errorTag takes the service's description of the refusal.
 * Seeing the element at all clears errorTag, so a caller can tell an answer without an issue from
 * a granted one.
 */
public final class IssueElementListener implements StartElementListener {
    public final MutableHolder<Boolean> success;
    public final MutableHolder<String> errorTag;

    public IssueElementListener(MutableHolder<Boolean> success, MutableHolder<String> errorTag) {
        this.success = success;
        this.errorTag = errorTag;
    }

    @Override
    public void start(Attributes attributes) {
        // Only the exact string "0" grants access; a missing result attribute counts as a refusal.
        String result = attributes.getValue("result");
        if ("0".equals(result)) {
            success.value = Boolean.TRUE;
            // errorTag may be null when the caller does not ask for the reason.
            if (errorTag != null) {
                errorTag.value = null;
            }
            return;
        }
        success.value = Boolean.FALSE;
        if (errorTag != null) {
            String description = attributes.getValue("result-full-description");
            if (TextUtils.isEmpty(description)) {
                description = attributes.getValue("result-description");
            }
            // The full description is preferred, then the short one. With neither, errorTag
            // becomes empty rather than null, so a refusal is still told apart from a grant.
            errorTag.value = TextUtils.isEmpty(description) ? "" : description;
        }
    }
}
