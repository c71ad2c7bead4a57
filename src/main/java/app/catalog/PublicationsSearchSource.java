package app.catalog;

import io.reactivex.subjects.PublishSubject;

/**
 * A search of titles that takes the typed text keystroke by keystroke: each text goes to
 * queryChanges, and the search decides when to run it (NewspaperSearchViewModel, the one the app
 * uses, runs the last text typed within 300 ms).
 */
public abstract class PublicationsSearchSource {
    /**
     * A PublishSubject: text sent before a subscriber attaches is not replayed to it.
     */
    public final PublishSubject<String> queryChanges = PublishSubject.create();
}
