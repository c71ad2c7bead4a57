package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

/**
 * Which titles a section of the hub configuration is limited to: all titles, the service's main
 * titles, or one title by its cid.
 */
public abstract class CidFilter {

    /**
     * Package-private, so only the classes nested here can extend it.
     */
    CidFilter() {
    }

    /** No limit. */
    public static final class All extends CidFilter {
        /**
         * The only instance, since the constructor is private, so comparing by identity without an
         * equals override is enough. The same holds for Main.
         */
        public static final All INSTANCE = new All();

        private All() {
        }

        @Override
        public String toString() {
            return "All";
        }
    }

    /** The main titles of the service (the configuration's own list). */
    public static final class Main extends CidFilter {
        public static final Main INSTANCE = new Main();

        private Main() {
        }

        @Override
        public String toString() {
            return "Main";
        }
    }

    /** One title. */
    public static final class Cid extends CidFilter {
        private final String cid;

        public Cid(String cid) {
            this.cid = cid;
        }

        public String getCid() {
            return cid;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cid && Objects.equals(cid, ((Cid) o).cid);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(cid);
        }

        @Override
        public String toString() {
            return "Cid(" + cid + ")";
        }
    }

    /**
     * The filter a configuration names: "all" (or nothing), "main", or a cid.
     */
    public static CidFilter parse(String value) {
        // Matching ignores case but not spaces: "ALL" gives All, while " all" or "main " falls
        // through to Cid.
        if (value == null || value.isEmpty() || "all".equalsIgnoreCase(value)) {
            return All.INSTANCE;
        }
        if ("main".equalsIgnoreCase(value)) {
            return Main.INSTANCE;
        }
        // Any other value becomes the cid exactly as given, with no trimming or case change.
        return new Cid(value);
    }
}
