package xml;

import android.sax.EndTextElementListener;

import app.core.MutableHolder;

/**
 * Stores the trimmed text of an element of a service answer into a holder. The field code only
 * names which element it reads (status, challengeUrl, orderId...).
 */
public final class ValueListener implements EndTextElementListener {
    public final MutableHolder<String> holder;
    public final int field;

    public ValueListener(MutableHolder<String> holder, int field) {
        this.holder = holder;
        this.field = field;
    }

    @Override
    public void end(String body) {
        // A null body stores "". field is not read here, so every element is stored the same way.
        holder.value = body == null ? "" : body.trim();
    }
}
