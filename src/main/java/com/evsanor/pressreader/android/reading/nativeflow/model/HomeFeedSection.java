package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import articles.Article;

/**
 * A section of the home feed: its id, its title and the articles it holds, newest first. Only
 * the id and title travel in a Parcel; the articles are loaded again by whoever opens it.
 */
public class HomeFeedSection implements Parcelable {
    public final String id;
    public final String title;
    /**
     * Final: fill or clear it, never replace it, so every holder sees the same list.
     */
    public final List<Article> articles = new ArrayList<>();
    /**
     * What the service may send with a section: a second line under its title, its type (0 top
     * stories, 4 recommended, 6 a category, 7 a topic; -1 when it sends none) and category, the
     * interests and the page sets that it shows.
     */
    public String subtitle;
    public int type = -1;
    public String category;
    public final List<search.SearchSuggestion> interests = new ArrayList<>();
    public final List<pages.PageSet> pageSets = new ArrayList<>();

    public HomeFeedSection(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /** The section of the articles that share a topic. */
    public HomeFeedSection(articles.ArticleTag tag) {
        // Takes tag.id and tag.name, so tag must not be null.
        this(tag.id, tag.name);
    }

    /** The section that a search suggestion opens. */
    public HomeFeedSection(app.feed.Section section) {
        this(section.id, section.title);
    }

    /**
     * Only id and title come back: subtitle and category are null, type is -1, and the lists are
     * empty.
     */
    protected HomeFeedSection(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
