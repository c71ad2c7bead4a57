/*
 * Pages are Conductor child routers rather than plain views. instantiateItem adds a frame with a
 * generated id and gets the host's child router for it. The first time, that router gets an
 * RssCollectionController root; otherwise rebindIfNeeded shows its stack again. The router is the
 * page object: isViewFromObject matches it to its frame by container id, and destroyItem removes
 * both. Because getItemPosition answers POSITION_NONE, each setCollections or refresh rebuilds
 * every page.
 */
package app.pellevia;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;

import app.collection.RssCollectionController;

/**
 * The pages of the tabbed home: one page per RSS collection, each an RSS collection screen in its own
 * child router of the home, with the collection's name as its tab title.
 */
public class HomePagerAdapter extends PagerAdapter {
    public final Controller host;
    public List<Collection> collections = new ArrayList<>();

    public HomePagerAdapter(Controller host) {
        this.host = host;
    }

    /** Shows these collections as the pages. */
    public void setCollections(List<Collection> newCollections) {
        // The list is copied, so later changes to the caller's list do not change the pages; null
        // gives no pages.
        collections = newCollections != null ? new ArrayList<>(newCollections) : new ArrayList<Collection>();
        notifyDataSetChanged();
    }

    /** Draws the pages again, as the connection or their content changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return collections != null ? collections.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be within the current list, or get throws.
        return collections.get(position).name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        // A generated id tells this frame apart from the others, so isViewFromObject and
        // destroyItem can find it through the router's container id.
        page.setId(View.generateViewId());
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Collection collection = collections.get(position);
        // The tag is "page:" plus the collection id, for example "page:7".
        Router router = host.getChildRouter(page, "page:" + collection.id);
        if (!router.hasRootController()) {
            Bundle args = new Bundle();
            args.putParcelable("COLLECTION", collection);
            router.setRoot(RouterTransaction.with(new RssCollectionController(args)));
        } else {
            router.rebindIfNeeded();
        }
        return router;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Router router = (Router) object;
        // The frame is looked up before the router is removed, while its container id can still be
        // read.
        View page = container.findViewById(router.getContainerId());
        host.removeChildRouter(router);
        if (page != null) {
            container.removeView(page);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        Router router = (Router) object;
        return view.getId() == router.getContainerId();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and instantiate again every page on each
        // notifyDataSetChanged, even when the list is unchanged.
        return POSITION_NONE;
    }
}
