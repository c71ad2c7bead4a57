/*
 * A String-to-String query map that starts with two fixed entries: socialInfoArticles, left empty,
 * and comment, set to LatestByAll.
 */
package app.issuesearch;

import java.util.HashMap;

public final class SearchQueryParams
extends HashMap<String, String> {
    public SearchQueryParams() {
        this.put("socialInfoArticles", "");
        this.put("comment", "LatestByAll");
    }

    @Override
    public final boolean containsKey(Object object) {
        // Non-String arguments answer false without reaching HashMap, so containsKey(5) is false,
        // while null still goes through to the lookup. The same check guards containsValue and
        // remove.
        if (object == null ? false : !(object instanceof String)) {
            return false;
        }
        return super.containsKey((String) object);
    }

    @Override
    public final boolean containsValue(Object object) {
        if (object == null ? false : !(object instanceof String)) {
            return false;
        }
        return super.containsValue((String) object);
    }

    @Override
    public final boolean remove(Object object, Object object2) {
        if (object == null ? false : !(object instanceof String)) {
            return false;
        }
        if (object2 == null ? false : !(object2 instanceof String)) {
            return false;
        }
        return super.remove((String) object, (String) object2);
    }
}
