package app.bookshelf;

import app.books.BookRepository;
import app.library.view.LibraryPresenter;

/** Loads the reader's books from the repository for the library that shows them. */
public final class BookshelfLoader {
    public final BookRepository repository;
    public final LibraryPresenter presenter;

    /**
     * Both are kept as given, with no null checks.
     */
    public BookshelfLoader(BookRepository repository, LibraryPresenter presenter) {
        this.repository = repository;
        this.presenter = presenter;
    }
}
