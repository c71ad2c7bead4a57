package app.catalog;

/**
 * A query of the catalog: the titles of a type in a country and language.
 */
public class CatalogQuery extends CachedQuery {
    public final String typeId;
    public final String countryCode;
    public final int languageId;

    public CatalogQuery(String typeId, String countryCode, int languageId) {
        this.typeId = typeId;
        this.countryCode = countryCode;
        this.languageId = languageId;
    }

    /**
     * Keys the query in caches: type "1", country "ca" and language 2 give "1|ca|2".
     */
    public String key() {
        return typeId + "|" + countryCode + "|" + languageId;
    }
}
