/*
 * Declares a source of filter options as LiveData, along with the status it inherits from
 * FilterStatusSource. FilterData is a value holder for categories, countries, languages, regions
 * and top-level filters. Its equals, hashCode and toString cover those five fields only.
 */
package app.search;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;

import catalog.browse.CatalogKey;
import model.ArticleCategory;
import model.Country;
import app.model.Language;
import app.model.ListHashUtils;
import app.text.ToStringHelper;
import kotlin.jvm.internal.Intrinsics;

public interface FilterDataSource extends FilterStatusSource {
    /**
     * selection is mutable and left out of equals, hashCode and toString, so two FilterData that
     * differ only in selection compare equal and hash alike.
     */
    final class FilterData {
        public final List<ArticleCategory> categories;
        public final List<Country> countries;
        public final List<Language> languages;
        public final RegionsInfo regions;
        public final List<CatalogKey> topLevelFilters;
        /** The filter chosen from these options, if any; the hub's toolbar shows its title. */
        public com.evsanor.pressreader.android.core.catalog.NewspaperFilter selection;

        /**
         * Countries and languages must not be null; the other three may be. The casts only widen
         * the wildcard list types and keep the same list objects.
         */
        public FilterData(List<ArticleCategory> categories, List<? extends Country> countries, List<? extends Language> languages, RegionsInfo regions, List<? extends CatalogKey> topLevelFilters) {
            Intrinsics.checkNotNullParameter(countries, "countries");
            Intrinsics.checkNotNullParameter(languages, "languages");
            this.categories = categories;
            this.countries = (List<Country>) countries;
            this.languages = (List<Language>) languages;
            this.regions = regions;
            this.topLevelFilters = (List<CatalogKey>) topLevelFilters;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FilterData)) {
                return false;
            }
            FilterData data = (FilterData) obj;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null
            // categories, regions or topLevelFilters compare without throwing.
            return Intrinsics.areEqual(this.categories, data.categories) && Intrinsics.areEqual(this.countries, data.countries) && Intrinsics.areEqual(this.languages, data.languages) && Intrinsics.areEqual(this.regions, data.regions) && Intrinsics.areEqual(this.topLevelFilters, data.topLevelFilters);
        }

        @Override
        public int hashCode() {
            // categories may be null, since the constructor accepts null; it then hashes as 0.
            int combine = ListHashUtils.combine(this.languages, ListHashUtils.combine(this.countries, (this.categories == null ? 0 : this.categories.hashCode()) * 31, 31), 31);
            RegionsInfo regionsInfo = this.regions;
            int i = 0;
            // Regions and the top-level filter list each add 0 when null, so the same two nullable
            // fields are handled consistently with equals.
            int hashCode = (combine + (regionsInfo == null ? 0 : regionsInfo.hashCode())) * 31;
            List<CatalogKey> list = this.topLevelFilters;
            if (list != null) {
                i = list.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("FilterData(categories=");
            builder.append(this.categories);
            builder.append(", countries=");
            builder.append(this.countries);
            builder.append(", languages=");
            builder.append(this.languages);
            builder.append(", regions=");
            builder.append(this.regions);
            builder.append(", topLevelFilters=");
            return ToStringHelper.appendValue(builder, this.topLevelFilters, ')');
        }
    }

    LiveData<FilterData> getFilterData();
}
