package app.consent;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import io.reactivex.functions.Action;

/**
 * The service accepted a password recovery: the form is enabled again, the user is told where the
 * instructions went, and the screen goes back to the sign-in form with that user name.
 */
public final class RecoveryResponseHandler implements Action {
    public final AuthorizationController controller;
    public final String userName;
    public final View root;
    /** 0: the recovery above; 1: a page set's pages were changed; 2: pages were saved to collections. */
    public final int kind;
    public final Object target;
    public final java.util.Set<?> values;
    public final Object extra;

    public RecoveryResponseHandler(AuthorizationController controller, String userName, View root) {
        this.controller = controller;
        this.userName = userName;
        this.root = root;
        this.kind = 0;
        this.target = null;
        this.values = null;
        this.extra = null;
    }

    /** The page set of region now holds pages; item's page list is read again. */
    public RecoveryResponseHandler(com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem item, pages.TextRegion region,
                                   java.util.Set<Integer> pages) {
        // For kind 1 the target is the region, the values the pages and the extra the item.
        this(null, null, null, 1, region, pages, item);
    }

    /** The pages of loader were saved to collections (their ids). */
    public RecoveryResponseHandler(collections.load.PagesCollectionLoader loader, java.util.Set<?> collections,
                                   java.util.Set<String> ids) {
        // For kind 2 the target is the loader, the values the ids and the extra the collections.
        this(null, null, null, 2, loader, ids, collections);
    }

    private RecoveryResponseHandler(AuthorizationController controller, String userName, View root, int kind, Object target,
                                    java.util.Set<?> values, Object extra) {
        this.controller = controller;
        this.userName = userName;
        this.root = root;
        this.kind = kind;
        this.target = target;
        this.values = values;
        this.extra = extra;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (kind == 1) {
            pages.TextRegion region = (pages.TextRegion) target;
            // Replaced, not added to, so the region holds exactly the given pages.
            region.pages.clear();
            // The unchecked cast needs the values to hold Integers for kind 1.
            region.pages.addAll((java.util.Set<Integer>) values);
            // The item's pages are read again only after the region holds the new ones.
            new api.LibraryItemRefresh((com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem) extra, 0).run();
            return;
        }
        if (kind == 2) {
            collections.load.PagesCollectionLoader loader = (collections.load.PagesCollectionLoader) target;
            // A loader without a region records nothing.
            if (loader.region != null) {
                loader.region.collectionIds.clear();
                loader.region.collectionIds.addAll((java.util.Set<String>) values);
            }
            return;
        }
        // Only kind 0 reaches here, and only the first constructor sets a controller.
        AuthorizationController c = controller;
        c.hideProgressDialog();
        // Both the dialog and the recovery page's loading state are reset before the message.
        c.setRecoveryLoading(false);
        Activity activity = c.getActivity();
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.recovery_sent, userName), Toast.LENGTH_LONG).show();
        }
        if (c.getUserNameLayout() != null && c.getUserNameLayout().getEditText() != null) {
            // The sign-in field gets the name used for recovery, so the user can sign in with it.
            c.getUserNameLayout().getEditText().setText(userName);
        }
        // Goes back from the recovery page to the sign-in form.
        c.handleBack();
    }
}
