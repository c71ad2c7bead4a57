package model;

/**
 * A country of a service's catalog, as stored in the "countries" table. The entry with iso code
 * "_i" stands for international titles and sorts first.
 */
public class Country {
    public long serviceId;
    /**
     * "_i" marks the international entry, not an ISO country.
     */
    public String isoCode;
    public String name;

    @Override
    public String toString() {
        return "Country(serviceId=" + serviceId + ", isoCode=" + isoCode + ", name=" + name + ")";
    }
}
