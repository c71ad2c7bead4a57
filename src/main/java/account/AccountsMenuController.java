package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.payment2.BaseFragment2;
import holder.ObservableHolder;

/**
 * The list of the accounts on this device, one row per service that a user is signed in to (the
 * service's name, the user name); a tap shows that account through the listener, the screen that
 * holds this list (AccountsController).
 */
public final class AccountsMenuController extends BaseFragment2 {
    /** What the screen that holds the list does for it; it is also the host of the account details. */
    public interface Listener extends AccountDetailsController.AccountHostListener {
        Service getSelectedService();

        void selectService(Service service);

        void clearSelection();

        void showSignOutDialog();

        void showDeleteAccountDialog();

        /** Closing the account shown beside the list leaves the list without a selection. */
        @Override
        default void close() {
            clearSelection();
        }
    }

    /** Whether the list and the account share one pane (phones). */
    public boolean singlePane = true;
    /**
     * Null while there is no view, and refresh returns early then.
     */
    private LinearLayout rows;

    public AccountsMenuController() {
        super();
    }

    public AccountsMenuController(Bundle args) {
        super(args);
    }

    /** The title is the holder's own. */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Null when the parent is not a Listener; the rows still show, but taps do nothing.
     */
    public Listener getListener() {
        Controller parent = getParentController();
        return parent instanceof Listener ? (Listener) parent : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The rows sit in a scroll view, so a long list of accounts can scroll.
        ScrollView scroll = new ScrollView(container.getContext());
        rows = new LinearLayout(container.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        // The rows are filled as soon as they exist, with no row marked on this first draw.
        refresh(false);
        return scroll;
    }

    @Override
    public void onDestroyView(View view) {
        // Dropping the rows makes a later refresh return early instead of filling a layout with no
        // view.
        rows = null;
        super.onDestroyView(view);
    }

    /** Lists the accounts again; highlightSelection marks the one shown beside the list (two panes). */
    public void refresh(boolean highlightSelection) {
        if (rows == null || getActivity() == null) {
            return;
        }
        // Rows are rebuilt from scratch, so repeated refreshes do not add duplicates.
        rows.removeAllViews();
        Listener listener = getListener();
        Service selected = listener != null ? listener.getSelectedService() : null;
        List<Service> services = ObservableHolder.signedIn();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final Service service : services) {
            View row = inflater.inflate(R.layout.account_line, rows, false);
            ((android.widget.TextView) row.findViewById(R.id.label)).setText(service.getDisplayName());
            android.widget.TextView description = row.findViewById(R.id.description_text);
            description.setText(service.userName);
            description.setVisibility(View.VISIBLE);
            // A row is marked only in two panes and only when asked. Services are matched by id,
            // not by object.
            if (highlightSelection && !singlePane && selected != null && selected.id == service.id) {
                row.setBackgroundColor(row.getResources().getColor(R.color.item_selected_background));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at tap time, since the parent may have changed
                    // after the rows were drawn.
                    Listener current = getListener();
                    if (current != null) {
                        current.selectService(service);
                    }
                }
            });
            rows.addView(row);
        }
    }
}
