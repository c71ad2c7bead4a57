package smartpopup;

import android.content.Intent;
import android.view.View;

import articles.Article;
import pages.TextRegion;

/**
 * The popup of the reading screens: the menu of a page or an article, and an article's comments.
 */
public interface SmartPopup {
    /**
     * After this call, the popup has no listener to pass requests to.
     */
    void clearListener();

    void onDismissed();

    void setListener(PopupListener listener);

    void showPageMenu(int x, int y, String text, int pageIndex, boolean showSettings, boolean canShare, boolean showCollectionsButton);

    void showArticleMenu(Article article, TextRegion region, int x, int y, String selectedText, int pageIndex);

    void showMenuWithoutArticle(boolean font, boolean translate);

    void showComments(Article article, String selectedText);

    /**
     * The entries this popup may offer.
     */
    PopupFeatures getFeatures();

    void setAnchorView(View view);

    void showHtmlPopup(String html);

    /**
     * Forwards a screen's activity result to the popup, for requests that the popup started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
