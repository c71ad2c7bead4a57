package com.evsanor.pressreader.android.reading.pelridor;

/**
 * The article flow of the reader. Mode is what a flow shows; the feeds name it by several names.
 */
public final class PelriDor {
    /**
     * Holds only nested types and is never instantiated.
     */
    private PelriDor() {
    }

    /** The screen that shows a flow, as the flow's popups know it. */
    public interface FlowCallbacks {
    }

    /**
     * FlowMode maps these constants by identity, not by position, so their order matters only to
     * ordinal().
     */
    public enum Mode {
        Default,
        HomeFeed,
        Bookmarks,
        Collection,
        Category,
        Search
    }

    /** The modes under the name the home feed adapters use. */
    public static final class PelriDorMode {
        /**
         * These aliases are the very enum constants, so == and equals hold whichever name a caller
         * uses.
         */
        public static final Mode Default = Mode.Default;
        public static final Mode HomeFeed = Mode.HomeFeed;
        public static final Mode Bookmarks = Mode.Bookmarks;

        private PelriDorMode() {
        }
    }

    /** The modes under the name the collection adapters use. */
    public static final class FlowKind {
        public static final Mode Default = Mode.Default;
        public static final Mode Bookmarks = Mode.Bookmarks;
        public static final Mode Collection = Mode.Collection;

        private FlowKind() {
        }
    }

    /** The modes under the name the library adapters use. */
    public static final class FlowType {
        public static final Mode Default = Mode.Default;
        public static final Mode Bookmarks = Mode.Bookmarks;

        private FlowType() {
        }
    }
}
