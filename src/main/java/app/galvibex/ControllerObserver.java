package app.galvibex;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.core.ViewExtensionsKt;

/**
 * What the tabbed home does with its view model's states. kind 0: the RSS collections arrived and
 * become the tabs; kind 1: the state of the issues, shown by the loading status; kind 2: the view
 * model asks for a reload of the pages.
 */
public final class ControllerObserver implements Observer<Object> {
    public final MultipleGalviBexController controller;
    public final int kind;

    public ControllerObserver(MultipleGalviBexController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // Either a Resource's data or a bare value is accepted; anything that is not a
                // List leaves the tabs as they are.
                Object data = value instanceof Resource ? ((Resource<?>) value).getData() : value;
                if (data instanceof List) {
                    List<Collection> collections = new ArrayList<>();
                    // Entries that aren't Collections are dropped, so there may be fewer tabs than
                    // list entries; an empty list clears the tabs.
                    for (Object item : (List<?>) data) {
                        if (item instanceof Collection) {
                            collections.add((Collection) item);
                        }
                    }
                    controller.pagerAdapter.setCollections(collections);
                }
                return;
            }
            case 1: {
                if (value instanceof Resource) {
                    ViewExtensionsKt.showLoadingStatus((Resource<?>) value, controller.loadingStatusView, null);
                }
                return;
            }
            default:
                // Any kind other than 0 and 1 redraws the pages, whatever the value.
                controller.pagerAdapter.notifyDataSetChanged();
        }
    }
}
