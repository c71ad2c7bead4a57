/*
 * Turns each value from one of the onboarding view model's streams into updates of the fragment's
 * views, with one observer per stream and kind choosing the branch. Kind 0 ignores the value and
 * reads the search mode from the fragment. Every other kind skips null, and its cast needs the
 * stream to carry the matching type, else a ClassCastException.
 */
package onboarding;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.core.ErrorEvent;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import model.ContinueButtonState;
import model.NavigationEvent;
import model.OnboardingScreen;

/**
 * What the onboarding screen does with each state of its view model, by kind: 0 the page shown
 * (grid or search), 1 an error to offer a retry for, 2 a title whose selection changed, 3 the
 * grid's titles, 4 the search results, 5 the bottom button, 6 a move out of the picker.
 */
public final class StateObserver implements Observer<Object> {
    public final OnboardingFragment fragment;
    public final int kind;

    public StateObserver(OnboardingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                boolean search = fragment.isSearchMode();
                if (fragment.gridView != null) {
                    fragment.gridView.setVisibility(search ? View.GONE : View.VISIBLE);
                }
                if (fragment.searchGridView != null) {
                    fragment.searchGridView.setVisibility(search ? View.VISIBLE : View.GONE);
                }
                fragment.updateViewVisibility();
                if (fragment.searchView != null) {
                    if (search) {
                        fragment.searchView.showExpanded();
                    } else {
                        fragment.searchView.hideKeyboard();
                    }
                }
                // After a switch, the latest resource of the page now shown is handed over again,
                // so the grid or the search results show its state at once rather than at the next
                // change.
                Resource current = (Resource) (search ? fragment.viewModel.results.getValue() : fragment.viewModel.resultState.getValue());
                if (current != null) {
                    fragment.onContentResource(current, search ? OnboardingScreen.PublicationsSearch : OnboardingScreen.Publications);
                }
                return;
            }
            case 1:
                if (value != null) {
                    ViewExtensionsKt.showErrorDialog((ErrorEvent) value, fragment.getActivity());
                    // Clearing the error keeps it from being shown twice; the null this sets comes
                    // back through this observer and is ignored by the check above.
                    fragment.viewModel.filterStates.setValue(null);
                }
                return;
            case 2:
                if (value != null) {
                    // The cell is refreshed for both values of the flag, so the changed title's
                    // picked state shows wherever the fragment lays that title out.
                    fragment.updatePublicationCell((CatalogItem) value, false);
                    fragment.updatePublicationCell((CatalogItem) value, true);
                }
                return;
            case 3:
                if (value != null) {
                    fragment.onContentResource((Resource) value, OnboardingScreen.Publications);
                    fragment.updateViewVisibility();
                }
                return;
            case 4:
                if (value != null) {
                    fragment.onContentResource((Resource) value, OnboardingScreen.PublicationsSearch);
                }
                return;
            case 5:
                if (value != null) {
                    fragment.updateContinueButton((ContinueButtonState) value);
                }
                return;
            default:
                // Kind 6 and any unlisted kind end here; only Navigate events leave the picker,
                // and other values are dropped.
                if (value instanceof NavigationEvent.Navigate) {
                    OnboardingExit.leave(fragment, (NavigationEvent.Navigate) value);
                }
        }
    }
}
