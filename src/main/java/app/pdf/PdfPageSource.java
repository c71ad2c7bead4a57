package app.pdf;

import app.pages.IPageSource;
import articles.Article;
import articles.ArticleImage;
import ep.odyssey.ImageLoader;

/**
 * The pages of a downloaded issue read from its PDF, opened at the page of an article's image.
 */
public final class PdfPageSource implements IPageSource {
    public final ImageLoader loader;
    public final ArticleImage image;

    public PdfPageSource(ImageLoader loader, ArticleImage image) {
        this.loader = loader;
        this.image = image;
    }

    @Override
    public Article getArticle() {
        return image.article;
    }

    @Override
    public int getStartPage() {
        // Without an article the pages open at index 0. The image itself must be non-null.
        return image.article != null ? image.article.pageIndex : 0;
    }
}
