/*
 * Describes a catalog query for lists of newspapers and other titles. Mutable public fields set
 * what to select, and getters resolve the fields that overlap: getMode prefers filterType over
 * mode, and getSearchQuery takes the first non-empty of three text fields. The long constructor
 * fills every field from its arguments under a bit mask of defaults. setService keeps the chosen
 * service first in services, and clone gives a copy with its own lists. equals and hashCode
 * compare through the resolved getters and match referenced countries, categories and titles by id
 * and service id; only part of the filter goes into a Parcel.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model.Language;
import com.evsanor.pressreader.android.publications.model.Region;
import model.ArticleCategory;
import model.Country;

/**
 * What a list of newspapers shows: which newspapers (mode, an optional cid or cid set, a search
 * text, a country, category or language, the services asked), under what title and in what order.
 * Two filters are equal when they select and order the same way, so a filter can key cached lists.
 * <p>
 * The selection and the order have several names in the callers (Mode, FilterType and Type; SortType,
 * Sort and SortOrder); each converts to the one Mode and SortType the filter keeps, see
 * {@link #getMode()} and {@link #getSortType()}. The search text likewise arrives as searchText,
 * query or searchTerm; {@link #getSearchQuery()} gives the one set.
 */
public class NewspaperFilter implements Cloneable, android.os.Parcelable {

    /** Anything that names which newspapers a filter selects. */
    public interface Selection {
        /**
         * Each enum that names a selection converts to Mode through this, so the long constructor
         * accepts any of them.
         */
        Mode toMode();
    }

    /** Anything that names an order of the selected newspapers. */
    public interface Ordering {
        /**
         * Each enum that names an order converts to SortType through this, for the long
         * constructor and setSort.
         */
        SortType toSortType();
    }

    /** Which newspapers the filter selects. */
    public enum Mode implements Selection {
        All,
        Downloaded,
        Favorites,
        Featured,
        FeaturedByHotSpot,
        LatestIssueDates,
        Recently;

        @Override
        public Mode toMode() {
            return this;
        }
    }

    /** The selection as the hub's rows name it. */
    public enum FilterType implements Selection {
        All(Mode.All),
        Recently(Mode.Recently),
        Featured(Mode.Featured),
        Favorites(Mode.Favorites),
        Downloaded(Mode.Downloaded),
        FeaturedByHotSpot(Mode.FeaturedByHotSpot);

        /**
         * The Mode this hub row stands for; every FilterType maps to the Mode of the same name.
         */
        public final Mode mode;

        FilterType(Mode mode) {
            this.mode = mode;
        }

        @Override
        public Mode toMode() {
            return mode;
        }
    }

    /** The selection as the issue searches name it. */
    public enum Type implements Selection {
        /**
         * Only three modes have a Type; each maps to the Mode of the same name.
         */
        All(Mode.All),
        Downloaded(Mode.Downloaded),
        Favorites(Mode.Favorites);

        public final Mode mode;

        Type(Mode mode) {
            this.mode = mode;
        }

        @Override
        public Mode toMode() {
            return mode;
        }
    }

    /** Order of the selected newspapers. */
    public enum SortType implements Ordering {
        Title,
        Date,
        Rate,
        Order,
        FeaturedOrder,
        FeaturedByHotSpotOrder;

        @Override
        public SortType toSortType() {
            return this;
        }
    }

    /** The order as the details and publisher screens name it. */
    public enum Sort implements Ordering {
        /**
         * Only four orders have a Sort name; FeaturedOrder and FeaturedByHotSpotOrder can be given
         * only as SortType.
         */
        Title(SortType.Title),
        Date(SortType.Date),
        Rate(SortType.Rate),
        Order(SortType.Order);

        public final SortType sortType;

        Sort(SortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public SortType toSortType() {
            return sortType;
        }
    }

    /** The order as the search screen names it. */
    public enum SortOrder implements Ordering {
        Title(SortType.Title),
        Date(SortType.Date),
        Rate(SortType.Rate),
        Order(SortType.Order);

        public final SortType sortType;

        SortOrder(SortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public SortType toSortType() {
            return sortType;
        }
    }

    /** A part of the books catalog that a books filter shows. */
    public static final class Section {
        public enum Type {
            ALL,
            FEATURED,
            NEWS_RELEASES,
            JUST_ADDED
        }

        public final Type type;
        public final Integer categoryId;
        public final Integer genreId;
        public final String tagId;
        public final String tagName;

        public Section(Type type, Integer categoryId, Integer genreId, String tagId, String tagName) {
            this.type = type;
            this.categoryId = categoryId;
            this.genreId = genreId;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        /**
         * Each set bit of the mask (1 type, 2 categoryId, 4 genreId, 8 tagId, 16 tagName) takes the
         * default (ALL, or null) instead of the value passed.
         */
        public Section(Type type, Integer categoryId, Integer genreId, String tagId, String tagName, int mask) {
            // Example: mask 6 (2 | 4) keeps type, tagId and tagName but sets categoryId and
            // genreId to null; mask 1 turns any type into ALL.
            this((mask & 1) != 0 ? Type.ALL : type,
                    (mask & 2) != 0 ? null : categoryId,
                    (mask & 4) != 0 ? null : genreId,
                    (mask & 8) != 0 ? null : tagId,
                    (mask & 16) != 0 ? null : tagName);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Section)) {
                return false;
            }
            Section that = (Section) o;
            // type compares by identity and the rest null-safely, so sections with the same values
            // are equal and, with hashCode below, key alike in hash maps.
            return type == that.type && Objects.equals(categoryId, that.categoryId)
                    && Objects.equals(genreId, that.genreId) && Objects.equals(tagId, that.tagId)
                    && Objects.equals(tagName, that.tagName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, categoryId, genreId, tagId, tagName);
        }
    }

    /** The kind of content a carousel of the search screen shows. */
    public enum Filter {
        All,
        Newspapers,
        Magazines,
        Books
    }

    /** The filter a list of issues was made with, handed to the items of that list. */
    public static final class Criteria {
        public final NewspaperFilter filter;

        public Criteria(NewspaperFilter filter) {
            // The filter is kept as given, not copied, so later changes to it show through the
            // criteria.
            this.filter = filter;
        }
    }

    /** The mode and order a filter falls back to; see {@link #applyDefaults(Defaults)}. */
    public static final class Defaults {
        /**
         * Either may be null; applyDefaults skips a null one.
         */
        public final Mode mode;
        public final SortType sortType;

        public Defaults(Mode mode, SortType sortType) {
            this.mode = mode;
            this.sortType = sortType;
        }
    }

    /** Which newspapers: the mode, as given by any of its names. */
    public Mode mode;
    /** The same selection under the hub's name; assigning it changes what {@link #getMode()} gives. */
    public FilterType filterType;
    public String title;
    public String name;
    /** The one newspaper shown, or null when the filter is not limited to one cid. */
    public String cid;
    /** The newspapers shown when the filter is limited to a set of cids. */
    public List<String> cids = new ArrayList<>();
    /** True when the list was narrowed by a cid filter of the configuration. */
    public boolean cidFiltered;
    /** True when only the cids of the filter may show, with no other newspapers. */
    public boolean cidOnly;
    public boolean applyCidFilter;
    public boolean applyCidFilterToLatest;
    /**
     * Never null when set through setSortType, which maps null to Title; only the parcel creator
     * assigns it directly and may leave it null.
     */
    private SortType sortType = SortType.Title;
    /** The service whose catalog is asked, or null for the current one. */
    public Service service;
    /**
     * setService keeps this in step with service; setServiceId changes it alone, leaving service
     * and services untouched.
     */
    public long serviceId;
    /** The services asked; the first is the one a search runs against. */
    public List<Service> services = new ArrayList<>();
    /** Tells apart filters that select alike but belong to different rows. */
    public String tag;
    /** The cids of the featured content of a hot spot, for FeaturedByHotSpot. */
    public List<String> hotSpotCids = new ArrayList<>();
    /** Items a search is limited to, when set. */
    public List<?> items;
    public boolean exactMatch;
    public String searchText;
    public String query;
    public String searchTerm;
    /** Several cids or words, any of which matches. */
    public List<String> keywords = new ArrayList<>();
    public Country country;
    public Object region;
    public ArticleCategory customCategory;
    public CatalogItem.AnalyticsCategory category;
    public CatalogItem.Type type;
    public Language language;
    public Section section;
    /** The title whose supplements are listed. */
    public CatalogItem supplementsOf;
    /** The title whose regional editions are listed. */
    public CatalogItem regionalEditionsOf;
    /** Related titles (supplements, editions) are included. */
    public boolean loadRelated;
    /** Only the latest issue of each title. */
    public boolean loadLatest;
    /** Every issue of the matching titles, not one line per title. */
    public boolean allIssues;
    public boolean onboarding;
    public boolean onboardingLayout;
    /**
     * offset and limit default to 0 and take part in equals, so different pages of the same query
     * are different keys.
     */
    public int offset;
    public int limit;
    /**
     * Captured at construction from the mode and sort of that moment; later changes to mode or
     * sortType do not update it.
     */
    public Defaults defaults;

    public NewspaperFilter(Mode mode) {
        this(mode, null);
    }

    public NewspaperFilter(Mode mode, String title) {
        this.mode = mode;
        this.title = title;
        this.name = title;
        // sortType still holds its initial Title here, so the defaults are the given mode with
        // Title.
        this.defaults = new Defaults(mode, sortType);
    }

    /**
     * The full form: each set bit of mask (bit n for parameter n, from 0) takes the parameter's
     * default instead of the value passed: All, "", Title, null, 0, false or an empty list.
     */
    public NewspaperFilter(Selection mode, String title, Ordering sort, String cid, long serviceId,
            Country country, Object region, ArticleCategory customCategory, CatalogItem.AnalyticsCategory category,
            Language language, Section section, boolean exactMatch, String searchText, String query,
            String searchTerm, boolean cidFiltered, boolean cidOnly, boolean loadRelated, int offset, int limit,
            boolean loadLatest, String tag, boolean onboarding, boolean allIssues, CatalogItem.Type type,
            List<String> keywords, List<String> cids, List<Service> services, Service service,
            CatalogItem supplementsOf, CatalogItem regionalEditionsOf, List<String> hotSpotCids, int mask) {
        // Bit 0 or a null selection gives All, and any other Selection converts through toMode;
        // bit 1 gives the title "", not null, and that value also becomes name.
        this((mask & 1) != 0 || mode == null ? Mode.All : mode.toMode(), (mask & 2) != 0 ? "" : title);
        // Only a FilterType is remembered as filterType, which getMode then reads; a Mode or Type
        // leaves filterType null.
        if (mode instanceof FilterType && (mask & 1) == 0) {
            this.filterType = (FilterType) mode;
        }
        // Goes through setSortType, so a null sort also ends up as Title.
        setSortType((mask & 4) != 0 || sort == null ? SortType.Title : sort.toSortType());
        this.cid = (mask & 8) != 0 ? null : cid;
        this.serviceId = (mask & 16) != 0 ? 0 : serviceId;
        this.country = (mask & 32) != 0 ? null : country;
        this.region = (mask & 64) != 0 ? null : region;
        this.customCategory = (mask & 128) != 0 ? null : customCategory;
        this.category = (mask & 256) != 0 ? null : category;
        this.language = (mask & 512) != 0 ? null : language;
        this.section = (mask & 1024) != 0 ? null : section;
        // Booleans use (bit clear && value): a set bit forces false whatever was passed.
        this.exactMatch = (mask & 2048) == 0 && exactMatch;
        this.searchText = (mask & 4096) != 0 ? null : searchText;
        this.query = (mask & 8192) != 0 ? null : query;
        this.searchTerm = (mask & 16384) != 0 ? null : searchTerm;
        this.cidFiltered = (mask & 32768) == 0 && cidFiltered;
        this.cidOnly = (mask & 65536) == 0 && cidOnly;
        this.loadRelated = (mask & 131072) == 0 && loadRelated;
        // Example: mask 262144 | 524288 = 786432 resets offset and limit to 0 and keeps everything
        // else.
        this.offset = (mask & 262144) != 0 ? 0 : offset;
        this.limit = (mask & 524288) != 0 ? 0 : limit;
        this.loadLatest = (mask & 1048576) == 0 && loadLatest;
        this.tag = (mask & 2097152) != 0 ? null : tag;
        this.onboarding = (mask & 4194304) == 0 && onboarding;
        this.allIssues = (mask & 8388608) == 0 && allIssues;
        this.type = (mask & 16777216) != 0 ? null : type;
        // Lists are copied, so later changes to the caller's lists do not reach the filter; a null
        // list, like a set bit, keeps the empty list from the field initializer.
        if ((mask & 33554432) == 0 && keywords != null) {
            this.keywords = new ArrayList<>(keywords);
        }
        if ((mask & 67108864) == 0 && cids != null) {
            this.cids = new ArrayList<>(cids);
        }
        if ((mask & 134217728) == 0 && services != null) {
            this.services = new ArrayList<>(services);
        }
        // Runs after services is assigned because setService rebuilds services with the service
        // first; run earlier, the assignment above would overwrite that list.
        if ((mask & 268435456) == 0 && service != null) {
            setService(service);
        }
        this.supplementsOf = (mask & 536870912) != 0 ? null : supplementsOf;
        this.regionalEditionsOf = (mask & 1073741824) != 0 ? null : regionalEditionsOf;
        // Integer.MIN_VALUE is bit 31, the mask bit of the 32nd parameter, hotSpotCids.
        if ((mask & Integer.MIN_VALUE) == 0 && hotSpotCids != null) {
            this.hotSpotCids = new ArrayList<>(hotSpotCids);
        }
        // Made again after the mask work so that defaults hold the final mode and sort, not the
        // ones the delegated constructor saw.
        this.defaults = new Defaults(this.mode, this.sortType);
    }

    /**
     * The selection: the hub's filter type when one was assigned, else the mode.
     */
    public Mode getMode() {
        // Example: mode All with filterType Favorites gives Favorites, which equals, hashCode,
        // toString and the parcel all use.
        return filterType != null ? filterType.toMode() : mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // name follows title here; assigning title directly leaves name unchanged, and getName
        // then still returns the old name.
        this.title = title;
        this.name = title;
    }

    public String getName() {
        return name != null ? name : title;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        // Null maps to Title, so getSortType gives null only after the parcel creator has stored a
        // null sort.
        this.sortType = sortType != null ? sortType : SortType.Title;
    }

    public void setSort(Ordering sort) {
        setSortType(sort == null ? null : sort.toSortType());
    }

    /**
     * Asks this service's catalog; the service also becomes the first of {@link #services}.
     */
    public void setService(Service service) {
        this.service = service;
        // A null service clears the service field but leaves serviceId and services as they were.
        if (service != null) {
            this.serviceId = service.getId();
            List<Service> list = new ArrayList<>();
            list.add(service);
            for (Service other : services) {
                // Duplicates match by reference or id. Example: services [A id 1, B id 2] and
                // service C with id 2 give [C, A], because B has C's id.
                if (other != service && other.getId() != service.getId()) {
                    list.add(other);
                }
            }
            this.services = list;
        }
    }

    public Service getService() {
        if (service != null) {
            return service;
        }
        // Without an explicit service, the first of services answers; the result is null when
        // there is neither.
        return services.isEmpty() ? null : services.get(0);
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The text searched for, whichever of searchText, query or searchTerm holds it; null for none.
     */
    public String getSearchQuery() {
        // Empty strings count as unset: searchText "" and query "news" give "news".
        if (searchText != null && !searchText.isEmpty()) {
            return searchText;
        }
        if (query != null && !query.isEmpty()) {
            return query;
        }
        if (searchTerm != null && !searchTerm.isEmpty()) {
            return searchTerm;
        }
        return null;
    }

    /**
     * The cids the filter is limited to: the single cid, the cid set and the keywords, in that
     * order and without repeats; empty when it is not limited.
     */
    public List<String> getCidList() {
        // Example: cid "a", cids ["a","b"], keywords ["b","c"] give ["a","b","c"]; the list is new
        // on every call, so changing it leaves the filter as it is.
        List<String> result = new ArrayList<>();
        if (cid != null && !cid.isEmpty()) {
            result.add(cid);
        }
        for (String each : cids) {
            if (each != null && !each.isEmpty() && !result.contains(each)) {
                result.add(each);
            }
        }
        for (String each : keywords) {
            if (each != null && !each.isEmpty() && !result.contains(each)) {
                result.add(each);
            }
        }
        return result;
    }

    /**
     * Takes the mode and order of the defaults where the filter has none.
     */
    public void applyDefaults(Defaults defaults) {
        if (defaults == null) {
            return;
        }
        // Only a null mode or sortType is replaced and set values stay; mode can be null through
        // the Mode constructors, sortType only through the parcel creator.
        if (mode == null && defaults.mode != null) {
            mode = defaults.mode;
        }
        if (sortType == null && defaults.sortType != null) {
            sortType = defaults.sortType;
        }
    }

    /**
     * A copy whose lists can be changed without touching this filter's.
     */
    @Override
    public NewspaperFilter clone() {
        try {
            // Object.clone copies fields shallowly, so each list is made again below; service,
            // section, country and catalog items stay shared with the original.
            NewspaperFilter copy = (NewspaperFilter) super.clone();
            copy.cids = new ArrayList<>(cids);
            copy.services = new ArrayList<>(services);
            copy.hotSpotCids = new ArrayList<>(hotSpotCids);
            copy.keywords = new ArrayList<>(keywords);
            copy.categories = new ArrayList<>(categories);
            copy.regions = new ArrayList<>(regions);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewspaperFilter that = (NewspaperFilter) o;
        // Compares through getMode and getSearchQuery, so filterType Favorites equals mode
        // Favorites, and the same text in query or searchText matches; service, services, name,
        // items, categories and regions take no part.
        return getMode() == that.getMode() && sortType == that.sortType && cidFiltered == that.cidFiltered
                && cidOnly == that.cidOnly && serviceId == that.serviceId && exactMatch == that.exactMatch
                && loadRelated == that.loadRelated && loadLatest == that.loadLatest && allIssues == that.allIssues
                && onboarding == that.onboarding && offset == that.offset && limit == that.limit
                && Objects.equals(title, that.title) && Objects.equals(cid, that.cid)
                && Objects.equals(cids, that.cids) && Objects.equals(tag, that.tag)
                && Objects.equals(getSearchQuery(), that.getSearchQuery()) && Objects.equals(keywords, that.keywords)
                && Objects.equals(hotSpotCids, that.hotSpotCids) && category == that.category && type == that.type
                && Objects.equals(section, that.section) && Objects.equals(language, that.language)
                && sameId(country, that.country) && Objects.equals(region, that.region)
                && sameCategory(customCategory, that.customCategory)
                && sameItem(supplementsOf, that.supplementsOf) && sameItem(regionalEditionsOf, that.regionalEditionsOf);
    }

    private static boolean sameId(Country a, Country b) {
        // Countries match by isoCode and service id rather than identity, so separately loaded
        // copies of one country still match; the two helpers below do the same for categories and
        // titles.
        return a == b || (a != null && b != null && Objects.equals(a.isoCode, b.isoCode) && a.serviceId == b.serviceId);
    }

    private static boolean sameCategory(ArticleCategory a, ArticleCategory b) {
        return a == b || (a != null && b != null && Objects.equals(a.id, b.id) && a.serviceId == b.serviceId);
    }

    private static boolean sameItem(CatalogItem a, CatalogItem b) {
        return a == b || (a != null && b != null && Objects.equals(a.cid, b.cid) && a.serviceId == b.serviceId);
    }

    @Override
    public int hashCode() {
        // Hashes only part of what equals compares, and the referenced objects by the same keys
        // equals uses, so equal filters always hash alike.
        return Objects.hash(getMode(), sortType, title, cid, cids, cidFiltered, cidOnly, serviceId, tag,
                getSearchQuery(), keywords, category, type, section,
                country == null ? null : country.isoCode, customCategory == null ? null : customCategory.id,
                supplementsOf == null ? null : supplementsOf.cid, regionalEditionsOf == null ? null : regionalEditionsOf.cid);
    }

    @Override
    public String toString() {
        return "NewspaperFilter(mode=" + getMode() + ", title=" + title + ", cid=" + cid + ", cids=" + cids
                + ", query=" + getSearchQuery() + ", sort=" + sortType + ", serviceId=" + serviceId + ")";
    }

    /** The article categories the filter narrows to; empty when it does not. */
    public List<ArticleCategory> categories = new ArrayList<>();
    /** The regions the filter narrows to; empty when it does not. */
    public List<Region> regions = new ArrayList<>();

    public void setRegions(List<Region> regions) {
        // The list is copied, so later changes to the caller's list do not reach the filter; null
        // gives an empty list.
        this.regions = regions != null ? new ArrayList<>(regions) : new ArrayList<Region>();
    }

    // A filter passed in a screen's arguments: the selection, order, title, cids, service id, type,
    // category and search text (the services themselves are found again by their id).

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the resolved getMode, so filterType itself is not carried; the creator reads
        // fields in this same order.
        out.writeString(getMode() == null ? null : getMode().name());
        out.writeString(sortType == null ? null : sortType.name());
        out.writeString(title);
        out.writeString(cid);
        // Fields not written here (services, service, country, section, keywords, flags, paging
        // and others) come back at their defaults.
        out.writeStringList(cids);
        out.writeLong(serviceId);
        out.writeString(type == null ? null : type.name());
        out.writeString(category == null ? null : category.name());
        out.writeString(searchText);
        out.writeString(query);
        out.writeString(searchTerm);
    }

    public static final Creator<NewspaperFilter> CREATOR = new Creator<NewspaperFilter>() {
        @Override
        public NewspaperFilter createFromParcel(Parcel in) {
            String mode = in.readString();
            // Built through the Mode constructor, whose defaults hold Title whatever sort the
            // parcel holds.
            NewspaperFilter filter = new NewspaperFilter(mode == null ? null : Mode.valueOf(mode));
            String sort = in.readString();
            // Assigned directly, not through setSortType, so a null written sort stays null.
            filter.sortType = sort == null ? null : SortType.valueOf(sort);
            // setTitle also sets name, so name comes back equal to title.
            filter.setTitle(in.readString());
            filter.cid = in.readString();
            // Fills the empty list that the field initializer made.
            in.readStringList(filter.cids);
            filter.serviceId = in.readLong();
            String type = in.readString();
            filter.type = type == null ? null : CatalogItem.Type.valueOf(type);
            String category = in.readString();
            filter.category = category == null ? null : CatalogItem.AnalyticsCategory.valueOf(category);
            filter.searchText = in.readString();
            filter.query = in.readString();
            filter.searchTerm = in.readString();
            return filter;
        }

        @Override
        public NewspaperFilter[] newArray(int size) {
            return new NewspaperFilter[size];
        }
    };
}
