package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.callbacks.FlowListener;
import articles.Article;
import feedrefresh.RefreshDoneCallback;
import feeds.FeedOptions;

/**
 * The articles of a feed in a list that refreshes on pull. articles holds what the feed shows;
 * a refresh builds the adapter again from it.
 */
public class HomeFeedView extends FlowBlockListView {
    public final List<Article> articles = new ArrayList<>();
    public int layoutMode;
    public String categoryFilter;
    public FeedOptions displayOptions;
    public String pendingArticleId = "";
    public int pendingPosition = -1;
    public int pendingOffset;
    public Object pendingBanner;

    public HomeFeedView(Context context) {
        super(context);
    }

    public void setPendingBanner(Object banner) {
        pendingBanner = banner;
    }

    /** The articles that the feed of this listener shows. */
    public List<Article> getArticleReferences(FlowListener listener) {
        return new ArrayList<>(articles);
    }

    /**
     * An adapter of the articles, narrowed to categoryFilter when it is set; refresh tells done
     * once the adapter is in place.
     */
    public RecyclerView.Adapter createAdapter(FeedOptions options, List<Article> references, int layoutMode,
                                              String categoryFilter, FeedOptions displayOptions, Boolean refresh,
                                              RefreshDoneCallback done) {
        List<Article> shown = new ArrayList<>();
        for (Article article : references) {
            if (categoryFilter == null || categoryFilter.equals(article.sectionName)) {
                shown.add(article);
            }
        }
        ArticleAdapter adapter = new ArticleAdapter(shown, controller);
        setAdapter(adapter);
        if (done != null) {
            post(done);
        }
        return adapter;
    }

    static final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Article> articles;
        final FlowListener listener;

        ArticleAdapter(List<Article> articles, FlowListener listener) {
            this.articles = articles;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Article article = articles.get(position);
            ((TextView) holder.itemView).setText(article.title);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openArticleSection(article, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }
    }
}
