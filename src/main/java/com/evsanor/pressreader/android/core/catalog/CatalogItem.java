package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import java.util.Date;

import com.evsanor.pressreader.android.core.Service;

import com.evsanor.pressreader.android.publications.model.Document;

import content.AppConfig;

/**
 * One title of a service's catalog (a newspaper, magazine, book or document) with the issue that
 * the catalog offers for it: the cid and date of that issue and the per-issue settings that the
 * reader and the library read through AppConfig.
 */
public class CatalogItem implements Cloneable, AppConfig {

    /**
     * The kind of title, as analytics and the catalog filters tell them apart.
     */
    /** A kind of title as analytics name it. */
    public interface Category {
        /**
         * The name analytics events report this kind of title under.
         */
        String getAnalyticsName();
    }

    public enum AnalyticsCategory implements Category {
        Newspaper("newspaper"),
        Magazine("magazine"),
        Book("book"),
        Document("document");

        public final String analyticsName;

        AnalyticsCategory(String analyticsName) {
            this.analyticsName = analyticsName;
        }

        /**
         * The name analytics events report the category under.
         */
        @Override
        public String getAnalyticsName() {
            return analyticsName;
        }
    }

    /**
     * The kind of content a catalog search asks for.
     */
    public enum Type {
        Newspaper,
        Magazine,
        Book,
        Document
    }

    /**
     * Id of the service whose catalog holds the item.
     */
    public long serviceId;
    public String serviceName;
    /**
     * Id of the item in its catalog (a book's id for books).
     */
    public String id;
    /**
     * Id of the content that analytics events report; null when the catalog gives none.
     */
    public String contentId;
    public String cid;
    public String title;
    /** The title's name in the service's web addresses; null when the service gave none. */
    public String slug;
    /**
     * Name under which the title is published, which the library prefers over its own display
     * name; null when the catalog gives none.
     */
    public String publishedName;
    public Date issueDate;
    /**
     * Items count as newspapers unless set otherwise.
     */
    public AnalyticsCategory category = AnalyticsCategory.Newspaper;
    public String parentCid;
    public String schedule;
    /**
     * Starts empty, not null, so getExpungeVersion needs no null check.
     */
    public String expungeVersion = "";
    public int issueVersion;
    public boolean enableSmart;
    public boolean supplements;
    public boolean freeAccess;
    public boolean radioSupported;
    public boolean rightToLeft;
    public boolean isFavorite;
    public String previewUrl;
    /** A demo (sample) issue, offered without an order. */
    public boolean demo;
    /** Size of the title's cover image in pixels; 0 when not known. */
    public int width;
    public int height;
    /** The date of the title's latest issue; null when not known. */
    public Date latestIssueDate;
    /** How many places of the issue matched the search that found it. */
    public int matchCount;
    /** The text of the search that found the item; null when it was not found by a search. */
    public String searchText;
    /** The name the item is shared and tracked under: its title when it was built from one. */
    public String name;
    /** The service the item was loaded from, when known. */
    public Service service;
    /** The catalog's document of an item of the Document category; null for other items. */
    public Document document;
    /** The title's masthead images, when the catalog sent them. */
    public Masthead masthead;

    /** The ids of a masthead's images on the image server: in colour and in white. */
    public static class Masthead {
        public String colorImageId;
        public String whiteImageId;
    }

    public CatalogItem() {
    }

    /** True when the title's issues open without a purchase. */
    public boolean isAvailable() {
        return freeAccess;
    }

    public CatalogItem(long serviceId, String cid, String title) {
        this.serviceId = serviceId;
        this.cid = cid;
        this.title = title;
        // name starts as the title. The no-argument constructor leaves it null.
        this.name = title;
    }

    /**
     * The published name, or the title when there is none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(publishedName) ? title : publishedName;
    }

    public String getId() {
        return id;
    }

    /**
     * The name analytics events report the content under: the title, or the published name when
     * there is no title.
     */
    public String getContentName() {
        // The opposite preference from getDisplayName: title first, then the published name.
        return TextUtils.isEmpty(title) ? publishedName : title;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isFree() {
        return freeAccess;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public boolean hasSupplements() {
        return supplements;
    }

    @Override
    public boolean isRadioSupported() {
        return radioSupported;
    }

    /** Where the item was found (the catalog's own note of it), handed on when its issue opens; null when none. */
    public String sourceInfo;

    public String getSourceInfo() {
        return sourceInfo;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    /** Whether the title is a supplement of another title (it has a parent). */
    public boolean isSupplement() {
        return !TextUtils.isEmpty(parentCid);
    }

    /** The issue date, under the name the bundle screens use. */
    public Date getDate() {
        return issueDate;
    }

    public void setDate(Date date) {
        this.issueDate = date;
    }

    /**
     * A shallow copy; the date is shared with the original.
     */
    @Override
    public CatalogItem clone() {
        // Masthead, document and service are shared with the copy as well, so changes to them show
        // in both items.
        try {
            return (CatalogItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // CatalogItem implements Cloneable, so super.clone does not throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "CatalogItem(cid=" + cid + ", title=" + title + ", serviceId=" + serviceId + ')';
    }

    /**
     * The user's services that offer this title: the one it was loaded from when known, else every
     * service of the user.
     */
    public java.util.List<Service> getServices() {
        java.util.List<Service> result = new java.util.ArrayList<>();
        app.di.AppServices services = app.di.AppServices.getInstance();
        if (services == null) {
            return result;
        }
        for (Service candidate : services.getSubscriptionStore().getServices()) {
            // With no serviceId (0), no serviceName and no service, every one of the user's
            // services is taken. Otherwise a service is taken when any one of the three matches
            // it; service is matched by reference.
            boolean known = serviceId != 0L || !TextUtils.isEmpty(serviceName) || service != null;
            if (!known || candidate == service || (serviceId != 0L && candidate.id == serviceId)
                    || (!TextUtils.isEmpty(serviceName) && serviceName.equals(candidate.name))) {
                result.add(candidate);
            }
        }
        return result;
    }

    /** The slug, else one made of the title (lower case, words joined by hyphens). */
    public String getSlug() {
        if (slug != null) {
            return slug;
        }
        // "The Daily  News!" gives "the-daily-news-". Non-ASCII letters also become hyphens, and
        // an empty slug field is returned as it is.
        return title == null ? null : title.trim().toLowerCase(java.util.Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    /** The title's id in the service's web addresses: its catalog id. */
    public String getPublicationId() {
        return id;
    }

    /** The title's name in the service's web addresses. */
    public String getUrlName() {
        // Unlike getSlug, there is no fallback, so this is null when the service gave no slug.
        return slug;
    }
}
