package app.books;

import app.core.SubscriptionStore;
import app.di.AppContainer;
import app.di.AppServices;
import fd.BooksApi;
import fd.ContentApi;
import fd.ServiceHelper;
import licensing.LicenseApi;

/**
 * Chooses the book repository: the one over the book services while the configuration turns books
 * on (AppConfig.config, from catalog_books_section), else the null repository whose lists are
 * empty. AppContainer.bookRepositoryProvider hands it out.
 */
public final class BookRepositories {

    /**
     * One shared null repository; every call while books are off returns this same instance.
     */
    private static final BookRepository NONE = new NullBooksRepository();

    private BookRepositories() {
    }

    /**
     * The app's book repository as the configuration stands now: the container's repository over
     * the book services, made on first use, or the null repository while books are off.
     */
    public static BookRepository get() {
        AppServices services = AppServices.getInstance();
        // Checked on every call, so turning books off takes effect at once, without consulting the
        // container.
        if (!services.getSettings().config.enabled) {
            return NONE;
        }
        // Without the AppContainer, each call builds a fresh repository over new services; nothing
        // is cached.
        if (services.components instanceof AppContainer) {
            return ((AppContainer) services.components).booksRepositoryProvider.get();
        }
        return createDefault(services);
    }

    /**
     * A repository over the book, licensing and content services of the current service.
     */
    public static DefaultBooksRepository createDefault(AppServices services) {
        SubscriptionStore store = services.getSubscriptionStore();
        // One helper over the store is shared by the books and licensing apis and by the
        // repository.
        ServiceHelper helper = new ServiceHelper(store);
        return new DefaultBooksRepository(new BooksApi(helper), new LicenseApi(helper),
                new ContentApi(store, services.getContext()), helper);
    }
}
