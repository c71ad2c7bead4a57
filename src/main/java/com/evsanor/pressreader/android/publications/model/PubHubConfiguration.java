/*
 * Holds the section list of each hub in a mutable static slot, one slot per hub, starting from a
 * built-in list. The single Companion instance reads the slots and replaces them; its setters
 * ignore null. parse turns service JSON into a configuration that a caller can pass to a setter.
 * It accepts a bare array or an object with an "items" array, skips entries it cannot type, and
 * fills absent fields with fixed fallbacks. The slots are shared by every caller, so a getter
 * returns whichever configuration was set last.
 */
package com.evsanor.pressreader.android.publications.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sections of a publications hub, top to bottom. Three configurations exist: the default
 * explore hub, and the home and explorer hubs of OEM builds. Each has a built-in form that a
 * configuration sent by the service can replace (see {@link Companion#parse(String)}).
 */
public final class PubHubConfiguration {
    /**
     * Every accessor goes through this one instance, as in
     * PubHubConfiguration.Companion.getDefault().
     */
    public static final Companion Companion = new Companion();

    /**
     * The helper leaves each of these sections without a text title, a title key, a narrower cid
     * filter or a sub-configuration. The filter buttons come first and show neither a title nor
     * "see all".
     */
    private static PubHubConfiguration defaultConfiguration = new PubHubConfiguration(Arrays.asList(
            section(Type.CommonFilterButtons, false, false, Mode.Row, null),
            section(Type.Recommended, true, true, Mode.Row, Sort.Order),
            section(Type.TopNewspapers, true, true, Mode.Row, Sort.Rate),
            section(Type.TopMagazines, true, true, Mode.Row, Sort.Rate),
            section(Type.RecentlyRead, true, true, Mode.Row, Sort.Date),
            section(Type.HotSpot, true, true, Mode.Row, null),
            section(Type.CategoryButtons, true, false, Mode.Row, Sort.Title),
            section(Type.Categories, true, true, Mode.Row, Sort.Title),
            section(Type.Books, true, true, Mode.Row, null)));

    private static PubHubConfiguration oemHome = new PubHubConfiguration(Collections.singletonList(
            section(Type.All, false, false, Mode.Grid, Sort.Order)));

    /**
     * The first entry is written out in full so that it gets the string key "catalog_all_titles",
     * which the section helper always leaves null.
     */
    private static PubHubConfiguration oemExplorer = new PubHubConfiguration(Arrays.asList(
            new Section(Type.All, null, Sort.Order, true, "catalog_all_titles", Mode.Grid, true, CidFilter.All.INSTANCE, false, null),
            section(Type.Categories, true, true, Mode.Row, Sort.Title),
            section(Type.CategoryButtons, true, false, Mode.Row, Sort.Title),
            section(Type.Books, true, true, Mode.Row, null)));

    private final List<Section> items;

    public PubHubConfiguration(List<Section> items) {
        // The list is copied, so later changes to the caller's list do not reach the
        // configuration. It is then wrapped read-only, so calling add on getItems() throws
        // UnsupportedOperationException. A null list becomes an empty one.
        this.items = items == null ? Collections.<Section>emptyList() : Collections.unmodifiableList(new ArrayList<>(items));
    }

    public List<Section> getItems() {
        return items;
    }

    /**
     * The arguments run (type, showTitle, seeAll, mode, sort), not in the Section constructor's
     * order. Every section made here gets CidFilter.All, is not combined, and has no title, title
     * key or sub-configuration.
     */
    private static Section section(Type type, boolean showTitle, boolean seeAll, Mode mode, Sort sort) {
        return new Section(type, null, sort, showTitle, null, mode, seeAll, CidFilter.All.INSTANCE, false, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public PubHubConfiguration getDefault() {
            return defaultConfiguration;
        }

        public PubHubConfiguration getOem_home() {
            return oemHome;
        }

        public PubHubConfiguration getOem_explorer() {
            return oemExplorer;
        }

        /** The configuration of the catalog's own hub, the one the onboarding picker follows too. */
        public PubHubConfiguration getPubHubConfiguration() {
            // Reads the same slot as getDefault, so setDefault also changes what this returns.
            return defaultConfiguration;
        }

        /**
         * A null argument leaves the slot as it was. Passing a failed parse result here therefore
         * keeps the built-in or previous configuration.
         */
        public void setDefault(PubHubConfiguration configuration) {
            if (configuration != null) {
                defaultConfiguration = configuration;
            }
        }

        public void setOem_home(PubHubConfiguration configuration) {
            if (configuration != null) {
                oemHome = configuration;
            }
        }

        public void setOem_explorer(PubHubConfiguration configuration) {
            if (configuration != null) {
                oemExplorer = configuration;
            }
        }

        /**
         * Reads a configuration: {"items":[{"type":"TopNewspapers","title":..,"sort":"Rate",
         * "show_title":true,"title_res_key":..,"mode":"Grid","seeAll":true,"cidFilter":"all"|"main"|cid,
         * "combined":false,"subConfig":{"sort":"Title"}}]}. Sections of an unknown type are skipped;
         * null when the text is not such an object.
         */
        public PubHubConfiguration parse(String json) {
            try {
                // Malformed text throws a Gson RuntimeException, which the catch at the end turns
                // into null.
                JsonElement root = JsonParser.parseString(json);
                // For example, "[{...}]" is used as it stands and {"items":[...]} gives its array.
                // {"other":1} or a bare string gives null. If "items" holds something other than
                // an array, getAsJsonArray throws and the catch returns null.
                JsonArray array = root.isJsonArray() ? root.getAsJsonArray()
                        : root.isJsonObject() && root.getAsJsonObject().has("items")
                        ? root.getAsJsonObject().getAsJsonArray("items") : null;
                if (array == null) {
                    return null;
                }
                List<Section> sections = new ArrayList<>();
                for (JsonElement element : array) {
                    if (!element.isJsonObject()) {
                        continue;
                    }
                    JsonObject object = element.getAsJsonObject();
                    // Types are matched without regard to case, so "topnewspapers" works. An entry
                    // whose type is missing or matches no constant is skipped; the other entries
                    // are still read.
                    Type type = enumValue(Type.class, string(object, "type"));
                    if (type == null) {
                        continue;
                    }
                    SubConfig subConfig = null;
                    // A "subConfig" that is not an object is ignored. An object whose sort is
                    // missing or unknown still gives a SubConfig, with a null sort.
                    if (object.has("subConfig") && object.get("subConfig").isJsonObject()) {
                        subConfig = new SubConfig(enumValue(Sort.class, string(object.getAsJsonObject("subConfig"), "sort")));
                    }
                    Mode mode = enumValue(Mode.class, string(object, "mode"));
                    // When a field is absent, show_title and seeAll fall back to true, combined to
                    // false and mode to Row. Title, sort and title_res_key stay null.
                    sections.add(new Section(type, string(object, "title"), enumValue(Sort.class, string(object, "sort")),
                            bool(object, "show_title", true), string(object, "title_res_key"),
                            mode == null ? Mode.Row : mode, bool(object, "seeAll", true),
                            CidFilter.parse(string(object, "cidFilter")), bool(object, "combined", false), subConfig));
                }
                // An empty array gives a configuration with no sections, not null.
                return new PubHubConfiguration(sections);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static String string(JsonObject object, String name) {
            JsonElement value = object.get(name);
            // A JSON null counts as absent. A number comes back as its text.
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        private static boolean bool(JsonObject object, String name, boolean fallback) {
            JsonElement value = object.get(name);
            // Only a missing or JSON-null field takes the fallback.
            return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
        }

        /**
         * A linear, case-insensitive search of the constant names. A null or unmatched name gives
         * null, which the callers above treat as "not given".
         */
        private static <E extends Enum<E>> E enumValue(Class<E> type, String name) {
            if (name == null) {
                return null;
            }
            for (E constant : type.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name)) {
                    return constant;
                }
            }
            return null;
        }
    }
}
