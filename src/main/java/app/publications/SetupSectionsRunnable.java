package app.publications;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

import app.adapters.PublicationsSectionsAdapter;

/**
 * Puts the hub's first rows on screen once its list is laid out: builds the sections adapter of
 * the hub page, which opens what its rows lead to on the page's router.
 */
public final class SetupSectionsRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final PageFragment page;
    public final List<HubItemView<?>> sections;

    public SetupSectionsRunnable(RecyclerView recyclerView, PageFragment page, RecyclerView list, List<HubItemView<?>> sections) {
        // A non-null list argument is used instead of recyclerView.
        this.recyclerView = list != null ? list : recyclerView;
        this.page = page;
        this.sections = sections;
    }

    @Override
    public void run() {
        // The first run builds the adapter; later runs feed new sections to the same adapter, so
        // the page keeps one adapter across runs.
        if (page.sectionsAdapter == null) {
            page.sectionsAdapter = new PublicationsSectionsAdapter(new PublicationsSectionsAdapter.RouterSource() {
                @Override
                public Router getRouter() {
                    // The router is asked of the page each time a row opens something, not
                    // captured when the adapter is built.
                    return page.getRouter();
                }
            }, sections);
        } else {
            page.sectionsAdapter.updateSections(sections, recyclerView.getContext());
        }
        // The adapter is set only when another one is attached, so a run that only updated
        // sections does not attach the adapter again.
        if (recyclerView.getAdapter() != page.sectionsAdapter) {
            recyclerView.setAdapter(page.sectionsAdapter);
        }
    }
}
