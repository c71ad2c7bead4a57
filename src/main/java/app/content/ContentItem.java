package app.content;

import java.util.Objects;

/**
 * One row of the search screen's suggestions: a section header, or a suggested newspaper or
 * article search text.
 */
public abstract class ContentItem {

    ContentItem() {
    }

    /** The header of the newspaper suggestions. */
    public static final class NewspapersHeader extends ContentItem {
        public static final NewspapersHeader INSTANCE = new NewspapersHeader();

        private NewspapersHeader() {
        }
    }

    /** The header of the article suggestions. */
    public static final class ArticlesHeader extends ContentItem {
        public static final ArticlesHeader INSTANCE = new ArticlesHeader();

        private ArticlesHeader() {
        }
    }

    /** A suggested newspaper search. */
    public static final class NewspaperItem extends ContentItem {
        public final String text;

        public NewspaperItem(String text) {
            this.text = text;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NewspaperItem && Objects.equals(text, ((NewspaperItem) o).text);
        }

        @Override
        public int hashCode() {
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
        public boolean equals(Object o) {
            return o instanceof ArticleItem && Objects.equals(text, ((ArticleItem) o).text);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(text);
        }
    }
}
