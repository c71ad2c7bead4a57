package dialogs;

/**
 * Host of the menus of the article flow; MenuCallback receives what they pick.
 */
public interface FlowMenuHost {
    /**
     * Commands of the flow's menus. Each has a default that does nothing, so a screen handles
     * only the commands its menus offer.
     */
    interface MenuCallback extends InputDialog.Listener {
        default void onCommand(String command) {
        }

        default void showLoading(String message) {
        }

        default void showMessage(String message) {
        }

        default void openLink(String url) {
        }

        /**
         * Like every default here, this does nothing unless a screen overrides it.
         */
        default void onMenuClosed() {
        }

        /** The profile menu's "choose a photo" and "take a photo". */
        default void pickFromGallery() {
        }

        default void takePhoto() {
        }

        /**
         * Input dialog results are dropped unless a screen overrides this.
         */
        @Override
        default void onDialogResult(String result) {
        }
    }
}
