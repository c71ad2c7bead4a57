package app.publications;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.core.Resource;

/**
 * One observer class for the details screen's states; kind picks the state: 0 the reader's
 * account changed (the subscribe button is updated), 1 the title loaded (its name), 2 its issues,
 * 3 its online stories (or their error), 4 offline (no follow button), 5 a page to show over the
 * details, 6 and 7 its regional editions and supplements (the tabs), 8 the service chosen.
 */
public final class DetailsStateObserver implements Observer<Object> {
    public final PublicationDetailsController controller;
    public final int kind;

    public DetailsStateObserver(PublicationDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Without a view, a change is dropped and not kept for later.
        if (controller.getView() == null) {
            return;
        }
        switch (kind) {
            case 0:
                controller.updateSubscribeButton();
                break;
            case 1: {
                // value must be a CatalogItem or null; null changes nothing.
                CatalogItem item = (CatalogItem) value;
                if (item != null) {
                    if (controller.getMastheadView() != null) {
                        controller.getMastheadView().setText(item.title);
                    }
                    if (controller.getToolbar() != null) {
                        controller.getToolbar().setTitle(item.title);
                    }
                    // Related titles are loaded only once the title is known, again on every
                    // change of it.
                    controller.getViewModel().loadRelatedTitles();
                    controller.updateSubscribeButton();
                }
                break;
            }
            case 3: {
                Resource<?> stories = (Resource<?>) value;
                // An error is toasted, but the content is updated in every case.
                if (stories instanceof Resource.Error && controller.getActivity() != null) {
                    Toast.makeText(controller.getActivity(), ((Resource.Error<?>) stories).message, Toast.LENGTH_SHORT).show();
                }
                controller.updateContent();
                break;
            }
            case 4:
                if (controller.followButton != null) {
                    // TRUE means offline, and then the follow button is hidden; null or FALSE
                    // shows it.
                    controller.followButton.setVisibility(Boolean.TRUE.equals(value) ? View.GONE : View.VISIBLE);
                }
                break;
            case 5:
                if (value != null && controller.getWebViewerLayout() != null) {
                    // value must be a String; null keeps the page already shown.
                    controller.getWebViewerLayout().loadUrl((String) value);
                }
                break;
            case 8:
                if (value != null) {
                    // A null service starts no load.
                    controller.getViewModel().loadLatestIssue();
                }
                break;
            default:
                // 2, 6, 7: the issues and the related titles make the tab pages
                controller.updateContent();
        }
    }
}
