/*
 * Shows a dialog where the user ticks the collections that should hold an article or a set of
 * pages. On each start, the loader fetches the collections off the main thread and fills a list of
 * checkboxes, ticking those whose ids were passed in. The create row adds a collection through the
 * app container's repository and appends it already ticked. Save gathers the ticked collections
 * and sends them through the loader. A dismiss clears every pending request.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.di.AppContainer;
import app.di.AppServices;
import app.theme.ViewStateUtils;
import articles.Article;
import collections.load.CollectionLoader;
import collections.load.PagesCollectionLoader;
import collections.load.ServiceCollectionLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Saving to collections: the user's collections, ticked where the article (or the pages) already
 * is, a field to make a new one, and Save, which puts it in exactly the ticked ones on the service.
 */
public class SaveToCollectionDialog extends Dialog {
    public final Service service;
    /**
     * Ids of the collections the item was already in when the dialog opened; only the first load
     * reads them, to decide which boxes start ticked.
     */
    public final Set<String> existing;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final LinearLayout list;
    public final EditText newName;
    public final Button save;
    /**
     * Parallel to collections: the box at index i belongs to the collection at index i. addBox is
     * the only place that appends, and it appends to both.
     */
    public final List<CheckBox> boxes = new ArrayList<>();
    public final List<Collection> collections = new ArrayList<>();
    public CollectionLoader loader;
    /** The loader of the pages being saved, when pages (not an article) are saved. */
    public PagesCollectionLoader pagesLoader;

    /**
     * Article constructor: the ServiceCollectionLoader is set after the main constructor returns,
     * before onStart can call loader().
     */
    public SaveToCollectionDialog(Context context, Service service, JsonElement json, Set<String> collectionIds, Article article) {
        this(context, service, collectionIds);
        loader = new ServiceCollectionLoader(service, article, json, collectionIds);
    }

    public SaveToCollectionDialog(Context context, Service service, Set<String> existing) {
        super(context);
        this.service = service;
        // Copied into an ordered set, so later changes to the caller's set do not change what is
        // ticked; null means nothing starts ticked.
        this.existing = existing != null ? new LinkedHashSet<>(existing) : new LinkedHashSet<String>();
        setTitle(R.string.save_to_collection);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ViewStateUtils.dpToPx(16);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.save_to_collection);
        root.addView(title);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll);
        LinearLayout create = new LinearLayout(context);
        newName = new EditText(context);
        newName.setHint(R.string.reading_new_collection_hint);
        // Zero width with weight 1 lets the name field take all the row's width that the Add
        // button leaves free.
        create.addView(newName, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button add = new Button(context);
        add.setText(R.string.reading_new_collection);
        add.setOnClickListener(v -> createCollection());
        create.addView(add);
        root.addView(create);
        save = new Button(context);
        save.setText(R.string.reading_save);
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
        // clear() disposes pending loads, creations and saves but leaves the composite usable, so
        // the dialog can subscribe again when it is shown once more.
        setOnDismissListener(d -> disposables.clear());
    }

    private CollectionLoader loader() {
        // The article loader wins when both are set; pagesLoader is used only when no article
        // loader exists.
        return loader != null ? loader : pagesLoader;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so reopening the dialog reloads the list; the work runs on an IO
        // thread and the results and errors arrive on the main thread.
        disposables.add(loader().loadCollections(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCollections, this::fail));
    }

    public void showCollections(List<Collection> loaded) {
        // Clears all three together, so a reload cannot leave boxes and collections out of step or
        // show duplicates.
        list.removeAllViews();
        boxes.clear();
        collections.clear();
        for (Collection collection : loaded) {
            // For example, existing = {"a"} and loaded collections with ids "a" and "b" give a
            // ticked box for "a" and an unticked one for "b".
            addBox(collection, existing.contains(collection.id));
        }
    }

    private void addBox(Collection collection, boolean checked) {
        CheckBox box = new CheckBox(getContext());
        box.setText(collection.name);
        box.setChecked(checked);
        collections.add(collection);
        boxes.add(box);
        list.addView(box);
    }

    /** Makes a collection of the typed name and ticks it. */
    public void createCollection() {
        // Trimmed first, so a name of only spaces counts as empty and shows the hint text as the
        // field's error.
        String name = newName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            newName.setError(getContext().getString(R.string.reading_new_collection_hint));
            return;
        }
        disposables.add(((AppContainer) AppServices.getInstance().components).collectionsRepository.get()
                .createCollection(service, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(created -> {
                    newName.setText("");
                    // The new collection is ticked but not added to existing, so a later reload
                    // shows it unticked unless the save has gone through.
                    addBox(created, true);
                }, this::fail));
    }

    /** The ticked collections. */
    public Set<Collection> getSelected() {
        Set<Collection> selected = new LinkedHashSet<>();
        // Relies on boxes and collections sharing indices: with boxes [ticked, unticked, ticked]
        // the result holds the first and third collections, in list order.
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isChecked()) {
                selected.add(collections.get(i));
            }
        }
        return selected;
    }

    /** Saves to the ticked collections, unless nothing changed. */
    public void save() {
        Set<Collection> selected = getSelected();
        CollectionLoader current = loader();
        // When the loader reports that no fetch is needed, the dialog closes without contacting
        // the service.
        if (!current.needsFetch()) {
            dismiss();
            return;
        }
        // Disabled while the request runs, so a second tap cannot start another save; only the
        // error path enables it again, because success closes the dialog.
        save.setEnabled(false);
        disposables.add(current.fetchCollections(selected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Toast.makeText(getContext(), R.string.reading_saved, Toast.LENGTH_SHORT).show();
                    dismiss();
                }, error -> {
                    save.setEnabled(true);
                    fail(error);
                }));
    }

    private void fail(Throwable error) {
        // Shows the error's message in a long toast for failed loads, creations and saves alike.
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
