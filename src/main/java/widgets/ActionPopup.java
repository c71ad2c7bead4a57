package widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.List;

import app.theme.ViewStateUtils;
import menu.MenuItem2;
import menu.OptionAdapter;

/** A popup menu under an anchor: a line per option; choosing one tells the option's listener. */
public class ActionPopup extends ListPopupWindow {
    public ActionPopup(Context context) {
        super(context);
        // Modal, so the popup takes focus while it shows.
        setModal(true);
    }

    public ActionPopup(Context context, final List<MenuItem2> items) {
        this(context);
        setAdapter(new OptionAdapter(context, items));
        // The width is fixed at 240 dp converted to pixels, whatever the options' lengths.
        setContentWidth(ViewStateUtils.dpToPx(240));
    }

    /** An empty popup; the caller gives it its options, its anchor and shows it. */
    public static ActionPopup create(Context context) {
        return new ActionPopup(context);
    }

    /** Shows the popup under anchor. */
    public void showAsDropDown(View anchor) {
        // The anchor has to be set before show(), which positions the popup against it.
        setAnchorView(anchor);
        show();
    }

    /** The list of the options while the popup shows, else null. */
    public View getContentView() {
        return getListView();
    }
}
