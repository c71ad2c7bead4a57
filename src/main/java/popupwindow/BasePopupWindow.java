package popupwindow;

import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

/**
 * A popup of the reading screens; it may start a screen for a result and is told the result.
 */
public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }

    /**
     * Empty here; a subclass overrides it to handle a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
