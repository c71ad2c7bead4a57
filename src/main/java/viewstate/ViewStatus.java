package viewstate;

import app.status.StatusInfo;

/**
 * The status of a filtered list ("see all"): its title and whether it is being loaded.
 */
public class ViewStatus extends StatusInfo {
    /**
     * Both fields are final, so a new title or loading state needs a new status.
     */
    public final String title;
    public final boolean loading;

    public ViewStatus(String title, boolean loading) {
        this.title = title;
        this.loading = loading;
    }
}
