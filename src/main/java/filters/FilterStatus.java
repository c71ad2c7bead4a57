package filters;

import app.status.StatusInfo;

/**
 * The status of the explore hub's filter screen: whether its filter data is being loaded, and the
 * message of a failed load.
 */
public class FilterStatus extends StatusInfo {
    public final boolean loading;
    public final String error;

    /**
     * Both fields are final, so each change of state needs a new status.
     */
    public FilterStatus(boolean loading, String error) {
        this.loading = loading;
        this.error = error;
    }
}
