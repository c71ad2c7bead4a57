package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PublicationsSectionsAdapter;
import app.core.Resource;
import app.navigation.ConductorActivity;
import app.search.PublicationDetailsViewModel;

/**
 * The tab pages of a title's details: its issues, and when it has them its supplements, its
 * regional editions and its online stories. A supplement or edition opens its own details.
 */
public class PublicationDetailsAdapter extends PagerAdapter {
    private static final int ISSUES = 0;
    private static final int SUPPLEMENTS = 1;
    private static final int EDITIONS = 2;
    private static final int STORIES = 3;

    public final ConductorActivity activity;
    public final LifecycleOwner lifecycleOwner;
    public final PublicationDetailsViewModel viewModel;
    private final List<Integer> pages = new ArrayList<>();
    private final List<HubItem.Newspaper> issues = new ArrayList<>();
    /** The page of the issues, once it was made. */
    public PublicationDetailsView detailsView;

    public PublicationDetailsAdapter(ConductorActivity activity, LifecycleOwner lifecycleOwner, PublicationDetailsViewModel viewModel,
            boolean showOnlineStories, boolean hasSupplements, boolean hasRegionalEditions) {
        this.activity = activity;
        this.lifecycleOwner = lifecycleOwner;
        this.viewModel = viewModel;
        pages.add(ISSUES);
        if (hasSupplements) {
            pages.add(SUPPLEMENTS);
        }
        if (hasRegionalEditions) {
            pages.add(EDITIONS);
        }
        if (showOnlineStories) {
            pages.add(STORIES);
        }
    }

    public PublicationDetailsView getDetailsView() {
        return detailsView;
    }

    /** The issues of the title, newest first; shown on the issues page. */
    public void setItems(List<? extends HubItem> items) {
        issues.clear();
        for (HubItem item : items) {
            if (item instanceof HubItem.Newspaper) {
                issues.add((HubItem.Newspaper) item);
            }
        }
        if (detailsView != null) {
            detailsView.showNewspapers(issues, lifecycleOwner, viewModel, false, false, true, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (pages.get(position)) {
            case SUPPLEMENTS:
                return activity.getString(R.string.catalog_supplements);
            case EDITIONS:
                return activity.getString(R.string.catalog_regional_editions);
            case STORIES:
                return activity.getString(R.string.online_stories);
            default:
                return activity.getString(R.string.catalog_issues);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View page;
        switch (pages.get(position)) {
            case SUPPLEMENTS:
                page = titles(context, viewModel.supplementItems.getValue());
                break;
            case EDITIONS:
                page = titles(context, viewModel.regionalEditionItems.getValue());
                break;
            case STORIES:
                TextView link = new TextView(context);
                Resource<String> stories = viewModel.resultMessage.getValue();
                link.setText(stories == null || stories.getData() == null ? "" : stories.getData());
                page = link;
                break;
            default:
                detailsView = new PublicationDetailsView(context);
                detailsView.showNewspapers(issues, lifecycleOwner, viewModel, false, false, true, false);
                page = detailsView;
        }
        container.addView(page);
        return page;
    }

    /** A list of related titles, each opening its own details. */
    private View titles(Context context, List<HubItem.Newspaper> titles) {
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        PublicationsSectionsAdapter.RouterSource router = new PublicationsSectionsAdapter.RouterSource() {
            @Override
            public Router getRouter() {
                return activity.getRouter();
            }
        };
        if (titles != null) {
            for (HubItem.Newspaper title : titles) {
                list.addView(PublicationsSectionsAdapter.titleCell(context, title.getNewspaper(), router));
            }
        }
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (object == detailsView) {
            detailsView = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
