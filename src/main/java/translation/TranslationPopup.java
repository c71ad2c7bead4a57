/*
 * Shows a drop-down list of translation languages and routes the user's pick. setup must run
 * first: it stores the source, the listener and the callback, and it registers the popup with the
 * callback's view. showAt fills the list with the source alone, shows it, then loads the service's
 * languages on an io thread. On the main thread it appends each one not equal to the source and
 * binds the list again. A click calls pick, which dismisses the popup before routing the choice.
 */
package translation;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleTranslationCallback;

import java.util.ArrayList;
import java.util.List;

import api.ArticlesApi;
import app.analytics.AppNavigator;
import app.reading.TranslationLanguageListener;
import app.theme.ViewStateUtils;
import app.util.ServiceAccess;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import languages.TranslationLanguages;

/**
 * The language choice of a translation: the article's own language first (back to the original),
 * then the languages the service translates into, as it lists them. A pick goes to the listener;
 * picking the original goes to the callback.
 */
public class TranslationPopup extends PopupWindow {
    public final Context context;
    public final ListView listView;
    public final List<TranslationLanguages.Language> languages = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public TranslationLanguages.Language source;
    public TranslationLanguageListener listener;
    public TranslationOrigin origin;
    public AppNavigator.ReadingSource readingSource;
    public ArticleTranslationCallback callback;

    public TranslationPopup(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        setContentView(listView);
        setWidth(ViewStateUtils.dpToPx(240));
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Clearing on dismiss disposes a language load still in flight, so a late answer cannot
        // rebind a closed popup.
        setOnDismissListener(disposables::clear);
        // Positions match the languages list because bind builds the adapter's names from it in
        // the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> pick(languages.get(position)));
    }

    /**
     * Must run before showAt, which puts source first and reports a failed load to callback.
     */
    public void setup(TranslationLanguages.Language source, TranslationLanguageListener listener, TranslationOrigin origin,
                      AppNavigator.ReadingSource readingSource, ArticleTranslationCallback callback) {
        this.source = source;
        this.listener = listener;
        this.origin = origin;
        this.readingSource = readingSource;
        this.callback = callback;
        // the article view closes the popup it opened when it goes away
        callback.view.translationPopup = this;
    }

    /** Shows the popup under anchor and loads the languages of the service into it. */
    public void showAt(View anchor) {
        // Each showing starts over from the source alone, so a second showAt does not duplicate
        // the service's languages.
        languages.clear();
        languages.add(source);
        bind();
        showAsDropDown(anchor);
        Service service = ServiceAccess.getService();
        disposables.add(ArticlesApi.translationLanguages(service)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    for (TranslationLanguages.Language language : found) {
                        // The source already heads the list as the way back to the original, so it
                        // is left out here.
                        if (!language.equals(source)) {
                            languages.add(language);
                        }
                    }
                    bind();
                }, error -> callback.onLanguagesFailed(error)));
    }

    private void bind() {
        List<String> names = new ArrayList<>();
        // With no listener, or no translated language, current is null and no row gets the check
        // mark.
        String current = listener != null ? listener.getTranslatedLanguageIso() : null;
        for (TranslationLanguages.Language language : languages) {
            // A row whose iso equals current gets a check mark and a space before its name; the
            // others show the bare name.
            names.add((language.iso.equals(current) ? "\u2713 " : "") + language.name);
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    public void pick(TranslationLanguages.Language language) {
        dismiss();
        // The original goes to the callback even without a listener; other picks are dropped when
        // no listener was set.
        if (language.equals(source)) {
            callback.onOriginalSelected();
        } else if (listener != null) {
            listener.onLanguageSelected(language);
        }
    }
}
