package app.navigation;

/**
 * The drawable of a menu item, and the one shown while the item is selected.
 */
public final class NavigationIcon {
    /**
     * Both are drawable resource ids. An item whose look does not change can pass the same id
     * twice.
     */
    public final int resId;
    public final int selectedResId;

    public NavigationIcon(int resId, int selectedResId) {
        this.resId = resId;
        this.selectedResId = selectedResId;
    }

    public int getResId() {
        return resId;
    }

    public int getSelectedResId() {
        return selectedResId;
    }
}
