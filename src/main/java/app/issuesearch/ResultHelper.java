package app.issuesearch;

/**
 * Remembers the query whose result the search shows, so a screen can tell a new result from a
 * repeated one.
 */
public final class ResultHelper {
    private String shownQuery;

    public boolean isNewResult(String query) {
        boolean changed = query == null ? shownQuery != null : !query.equals(shownQuery);
        shownQuery = query;
        return changed;
    }
}
