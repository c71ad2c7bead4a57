package com.evsanor.pressreader.android.oem.reading.nativeflow.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;

import app.blocks.TipsBlock;
import app.feed.holders.AdHolder;
import app.feed.holders.InterestsAdapter;
import app.feed.holders.InterestsCarouselHolder;
import app.feed.holders.LargeArticleViewHolder;
import app.feed.holders.PageSetHolder;
import app.feed.holders.SectionHeaderViewHolder;
import app.feed.holders.SectionTitleViewHolder;
import app.feed.holders.SimilarArticleHolder;
import app.feed.holders.SubtitledSectionHeaderHolder;
import app.feed.holders.TipsHolder;
import app.holders.FeedHolder;
import app.publications.PublicationsHolder;
import androidx.recyclerview.widget.LinearLayoutManager;

import listitems.AdBlock;
import listitems.HomeFeedItem;
import listitems.InterestsBlock;
import listitems.NewspaperListBlock;
import listitems.PageSetBlock;
import listitems.SectionHeaderBlock;
import listitems.SectionItem;
import listitems.SimilarArticlesBlock;

/**
 * Makes the rows of the home feed by the view type of their blocks; clickListener hears taps on
 * the banner rows.
 */
public class OemHubFlowBlockViewHolderFactory {
    public interface ClickListener {
        void onClick(View view);
    }

    public ClickListener clickListener;

    public FeedHolder<?> create(ViewGroup parent, int viewType) {
        switch (viewType) {
            case SectionHeaderBlock.VIEW_TYPE:
                // a header with its own title (a feed section) or with its type's
                return new SubtitledSectionHeaderHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false));
            case NewspaperListBlock.VIEW_TYPE:
                return PublicationsHolder.create(parent);
            case SectionItem.VIEW_TYPE:
                // "More from ..." under a section's articles
                return new SectionTitleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.kt_section_title, parent, false));
            case TipsBlock.VIEW_TYPE:
                return TipsHolder.create(parent);
            case AdBlock.VIEW_TYPE:
                return AdHolder.create(parent, this);
            case HomeFeedItem.VIEW_TYPE:
                // the header of a section of a type the service names
                return new SectionHeaderViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_section_header, parent, false));
            case InterestsBlock.VIEW_TYPE: {
                InterestsCarouselHolder holder = new InterestsCarouselHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.interests_carousel, parent, false));
                holder.getCarousel().setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
                holder.getCarousel().setAdapter(new InterestsAdapter(holder));
                return holder;
            }
            case PageSetBlock.VIEW_TYPE:
                return new PageSetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_set_row, parent, false));
            case SimilarArticlesBlock.LARGE_VIEW_TYPE:
                return new LargeArticleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.article_card_large, parent, false));
            case SimilarArticlesBlock.VIEW_TYPE:
            default:
                return new SimilarArticleHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.article_card, parent, false));
        }
    }
}
