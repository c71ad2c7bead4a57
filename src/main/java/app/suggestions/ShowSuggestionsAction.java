/*
 * Wraps the suggestions so they can be passed as a one-argument Kotlin function; invoking it hands
 * the stored items to the suggestions view.
 */
package app.suggestions;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;

import java.util.List;

import app.model.SuggestionItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Puts the suggestions into their view once it is laid out.
 */
public final class ShowSuggestionsAction extends Lambda<Unit> implements Function1<View, Unit> {
    private final SearchSuggestionsView view;
    private final List<SuggestionItem> items;

    public ShowSuggestionsAction(SearchSuggestionsView view, List<SuggestionItem> items) {
        // 1 is the arity given to Lambda, matching Function1.
        super(1);
        this.view = view;
        this.items = items;
    }

    @Override
    public Unit invoke(View laidOut) {
        view.setItems(items);
        return Unit.INSTANCE;
    }
}
