/*
 * Four row types share one base: two headers whose labels come from string resources, and two
 * suggestion rows that return their text as both label and query. The package-private constructor
 * keeps further subclasses inside this package.
 */
package app.content;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;

import java.util.Objects;

import app.model.SuggestionItem;

/**
 * One row of the search screen's suggestions: a section header, or a suggested newspaper or
 * article search text.
 */
public abstract class ContentItem extends SuggestionItem {

    ContentItem() {
    }

    /** The header of the newspaper suggestions. */
    public static final class NewspapersHeader extends ContentItem {
        /**
         * A single shared instance. Equality is not overridden, so rows compare by identity and
         * this instance is the only header value.
         */
        public static final NewspapersHeader INSTANCE = new NewspapersHeader();

        private NewspapersHeader() {
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.search_trending);
        }
    }

    /** The header of the article suggestions. */
    public static final class ArticlesHeader extends ContentItem {
        public static final ArticlesHeader INSTANCE = new ArticlesHeader();

        private ArticlesHeader() {
        }

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.search_articles);
        }
    }

    /** A suggested newspaper search. */
    public static final class NewspaperItem extends ContentItem {
        public final String text;

        public NewspaperItem(String text) {
            this.text = text;
        }

        @Override
        public String getQuery() {
            return text;
        }

        @Override
        public String getLabel(Context context) {
            return text;
        }

        /**
         * Equal only to another NewspaperItem with the same text, so a newspaper suggestion and an
         * article suggestion with identical text stay distinct. A null text equals another null
         * text.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof NewspaperItem && Objects.equals(text, ((NewspaperItem) o).text);
        }

        @Override
        public int hashCode() {
            // Agrees with equals; a null text hashes to 0.
            return Objects.hashCode(text);
        }
    }

    /** A suggested article search. */
    public static final class ArticleItem extends ContentItem {
        public final String text;

        public ArticleItem(String text) {
            this.text = text;
        }

        @Override
        public String getQuery() {
            return text;
        }

        @Override
        public String getLabel(Context context) {
            return text;
        }

        @Override
        public boolean equals(Object o) {
            // Same rule as NewspaperItem: both the type and the text must match.
            return o instanceof ArticleItem && Objects.equals(text, ((ArticleItem) o).text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(text);
        }
    }
}
