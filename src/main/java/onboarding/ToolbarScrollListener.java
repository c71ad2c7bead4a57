/*
 * Drives the toolbar fade from the main grid's scrolling. On each scroll while the Publications
 * screen is current, it asks ViewRefresher how much of the top cell hides behind the toolbar,
 * using the toolbar's current height, and passes that fraction to updateToolbarOffset.
 */
package onboarding;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewRefresher;

import model.OnboardingScreen;

import app.publications.picker.PublicationsViewModel;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    public final OnboardingFragment fragment;
    public final Toolbar toolbar;

    public ToolbarScrollListener(OnboardingFragment onboardingFragment, Toolbar toolbar) {
        super();
        this.fragment = onboardingFragment;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        PublicationsViewModel viewModel = fragment.viewModel;

        // Scrolling while any other screen is current leaves the toolbar untouched here.
        if (viewModel.destination.getValue() == OnboardingScreen.Publications) {
            fragment.updateToolbarOffset(ViewRefresher.getTopCellHiddenPart(recyclerView, toolbar.getHeight()));
        }
    }

}
