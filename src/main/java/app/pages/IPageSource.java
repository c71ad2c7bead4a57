package app.pages;

import articles.Article;
import articles.ArticleImage;

/**
 * Where the pages that show an article's image come from; the default source is the article's
 * issue online, opened at a page.
 */
public interface IPageSource {
    /** The article the pages belong to. */
    Article getArticle();

    /** The page the source opens at (from 0). */
    int getStartPage();

    /** The online source of the image's article, at pageIndex; exact opens there even past the image's page. */
    static IPageSource create(final ArticleImage image, final int pageIndex, final boolean exact) {
        return new IPageSource() {
            @Override
            public Article getArticle() {
                return image.article;
            }

            @Override
            public int getStartPage() {
                // With exact, or without an article, the page is used as given.
                if (exact || image.article == null) {
                    return pageIndex;
                }
                // Example: pageIndex 2 with the article on page 5 opens at 5, while pageIndex 7
                // opens at 7. The source never opens before the article's page.
                return Math.max(pageIndex, image.article.pageIndex);
            }
        };
    }
}
