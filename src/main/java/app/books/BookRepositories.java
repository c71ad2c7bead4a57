package app.books;

import app.core.SubscriptionStore;
import app.di.AppServices;
import fd.BooksApi;
import fd.ContentApi;
import fd.ServiceHelper;
import licensing.LicenseApi;

/**
 * Chooses the book repository: the one over the book services when the configuration turns books
 * on, else the null repository whose lists are empty.
 */
public final class BookRepositories {

    private static BookRepository shared;

    private BookRepositories() {
    }

    /**
     * The app's one book repository, made on first use.
     */
    public static synchronized BookRepository get() {
        if (shared == null) {
            shared = create(AppServices.getInstance());
        }
        return shared;
    }

    public static BookRepository create(AppServices services) {
        if (!services.getSettings().config.enabled) {
            return new NullBooksRepository();
        }
        SubscriptionStore store = services.getSubscriptionStore();
        ServiceHelper helper = new ServiceHelper(store);
        return new DefaultBooksRepository(new BooksApi(helper), new LicenseApi(helper),
                new ContentApi(store, services.getContext()), helper);
    }
}
