package bookshelf;

import app.books.BookRepository;

/**
 * The bookshelf's actions over the books the repository holds.
 */
public final class BookshelfInteractor {
    public final BookRepository repository;

    /**
     * Every bookshelf action goes through this repository.
     */
    public BookshelfInteractor(BookRepository repository) {
        this.repository = repository;
    }
}
