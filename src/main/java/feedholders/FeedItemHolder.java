package feedholders;

import android.widget.TextView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Rows of feeds that show a title of the catalog.
 */
public final class FeedItemHolder {
    public static final Companion Companion = new Companion();

    private FeedItemHolder() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Shows the title of item in view; upperCase shows it in capitals. */
        public void bindTitle(CompositeDisposable disposables, CatalogItem item, TextView view, boolean upperCase) {
            // An item without a title shows an empty text.
            String title = item.title == null ? "" : item.title;
            // Capitals follow the default locale, so one title can come out differently on devices
            // with other locales.
            view.setText(upperCase ? title.toUpperCase(java.util.Locale.getDefault()) : title);
        }
    }
}
