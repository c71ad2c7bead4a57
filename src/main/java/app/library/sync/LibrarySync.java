package app.library.sync;

import app.books.BookRepository;
import app.library.view.LibraryPresenter;

/** Keeps the library that the presenter shows in step with the reader's books. */
public final class LibrarySync {
    public final LibraryPresenter presenter;
    public final BookRepository repository;

    /**
     * Both are kept as given; nothing is read or checked here.
     */
    public LibrarySync(LibraryPresenter presenter, BookRepository repository) {
        this.presenter = presenter;
        this.repository = repository;
    }
}
