package app.core;

import app.books.BookRepository;
import app.config2.AppConfig;
import app.issuesearch.SearchRepository;

/** The search screens' content model (app.search.ContentViewModel) under the name the injector's factory gives it. */
public class ContentViewModel extends app.search.ContentViewModel {
    public ContentViewModel(SearchRepository searchRepository, BookRepository booksRepository, AppConfig appConfiguration,
            ResourceReader resourcesManager) {
        // All arguments pass through unchanged and nothing is added; the behaviour lives in
        // app.search.ContentViewModel.
        super(searchRepository, booksRepository, appConfiguration, resourcesManager);
    }
}
