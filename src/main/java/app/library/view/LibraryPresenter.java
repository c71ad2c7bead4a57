package app.library.view;

/** The part that shows the reader's library (its downloaded issues and books). */
public interface LibraryPresenter {
}
