package app.publications;

import androidx.viewpager.widget.ViewPager;

/** The details' tab pages: the app bar comes back out when another page is chosen. */
public final class PublicationPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final PublicationDetailsController controller;

    public PublicationPageChangeListener(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        // Without an app bar nothing is expanded. The one-argument setExpanded animates.
        if (controller.getAppBarLayout() != null) {
            controller.getAppBarLayout().setExpanded(true);
        }
    }
}
