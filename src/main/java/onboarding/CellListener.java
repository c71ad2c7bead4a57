package onboarding;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.core.IssueInfo;
import app.publications.picker.BitmapTargetAdapter;
import app.publications2.PublicationCellBinder;
import image.ImageRequest;
import issuesearch.CatalogRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The cells of one onboarding grid (the titles or the search results): a cell shows its title as
 * picked while the view model's selection holds it, a tap follows or unfollows the title, and a
 * cover is loaded from the title's preview url when the catalog gave one.
 */
public final class CellListener implements PublicationCellBinder.PublicationListener {
    public final OnboardingFragment fragment;
    public final boolean isSearch;

    public CellListener(OnboardingFragment fragment, boolean isSearch) {
        this.fragment = fragment;
        this.isSearch = isSearch;
    }

    @Override
    public boolean isSelected(IssueInfo issueInfo) {
        // With no view model yet, no cell shows as picked.
        return fragment.viewModel != null && fragment.viewModel.selectedPublications.contains(issueInfo);
    }

    @Override
    public void onSelect(IssueInfo issueInfo) {
        // Only catalog items toggle; any other IssueInfo is ignored.
        if (fragment.viewModel != null && issueInfo instanceof CatalogItem) {
            fragment.viewModel.toggleSelection(true, (CatalogItem) issueInfo);
        }
    }

    @Override
    public void fetch(ImageRequest imageRequest, Function1<? super Bitmap, Unit> callback) {
        String url = null;
        // Iterates under the lock on TITLES, so code locking the same map cannot change it during
        // the loop.
        synchronized (CatalogRepository.TITLES) {
            for (CatalogItem item : CatalogRepository.TITLES.values()) {
                // There is no break: the last matching item with a preview url wins.
                if (TextUtils.equals(item.cid, imageRequest.newspaper.cid) && !TextUtils.isEmpty(item.previewUrl)) {
                    url = item.previewUrl;
                }
            }
        }
        // Without a url, or once the fragment has left its activity, the callback is never called.
        if (url == null || fragment.getActivity() == null) {
            return;
        }
        // A missing or non-positive width loads the original width; the height is always original.
        int width = imageRequest.size == null || imageRequest.size.width <= 0 ? com.bumptech.glide.request.target.Target.SIZE_ORIGINAL : imageRequest.size.width;
        Glide.with(fragment.getActivity()).asBitmap().load(url)
                .into(new BitmapTargetAdapter(callback, width, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL));
    }
}
