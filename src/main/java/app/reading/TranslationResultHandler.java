/*
 * Applies the result of an article translation to an article details view. Kind 0 takes the
 * translated article: it swaps it into the view and rebuilds the image list by merging translated
 * images onto copies of the originals. It then refreshes the header, content, gallery and paywall,
 * shows the translated-into header, and records success. Any other kind takes an error, records
 * failure and shows a connection-error dialog. Both branches report to the view's listener and
 * cache the outcome under the article key and the target ISO code.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.Resource;

import kotlin.Pair;

import dates.DateFormats;

import io.reactivex.functions.Consumer;

import languages.TranslationLanguages;

import articles.Article;
import articles.ArticleImage;

public final class TranslationResultHandler implements Consumer {
    public final int kind;
    public final ArticleDetailsView view;
    public final TranslationLanguages.Language language;

    public TranslationResultHandler(ArticleDetailsView articleDetailsView, TranslationLanguages.Language language, int kind) {
        this.kind = kind;
        view = articleDetailsView;
        this.language = language;
    }

    @Override
    public final void accept(Object obj) {
        TranslationLanguages.Language selected;
        switch (kind) {
            case 0:
                final Article article = (Article) obj;
                final ArticleDetailsView articleDetailsView = this.view;
                selected = this.language;
                final ColorDrawable time = ArticleDetailsView.EMPTY_DRAWABLE;
                // The translated article takes the language code of the article it replaces.
                article.language = articleDetailsView.article.language;
                articleDetailsView.article = article;
                final ArrayList<ArticleImage> list = new ArrayList<ArticleImage>();
                // Each translated image is matched two ways: against the main image by id, and
                // against every original image by URL.
                for (final ArticleImage item : articleDetailsView.article.getImages()) {
                    final ArticleImage tArticleImage = articleDetailsView.mainImage;
                    // A matching main image is replaced by a merged copy and reloaded at the
                    // view's maximum image width. The copy leaves the previous main image object
                    // unchanged.
                    if (tArticleImage != null && item.id == tArticleImage.id) {
                        final ArticleImage ai = new ArticleImage(tArticleImage);
                        ai.merge(item);
                        articleDetailsView.mainImage = ai;
                        articleDetailsView.loadMainImage(articleDetailsView.getImageMaxWidth());
                    }
                    final List<ArticleImage> v0 = articleDetailsView.originalImages;
                    if (v0 == null) {
                        continue;
                    }
                    final Iterator<ArticleImage> iter = v0.iterator();
                    while (iter.hasNext()) {
                        final ArticleImage tArticleImage2 = iter.next();
                        final String text1 = tArticleImage2.getUrl();
                        final String text2 = item.getUrl();
                        final SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
                        // URLs match when both are empty or null, or when the first is non-empty
                        // and they are equal ignoring case. For example, "A.jpg" and "a.jpg"
                        // match, but "" and "x.jpg" do not. One translated image can match several
                        // originals and add several entries.
                        final boolean b = (TextUtils.isEmpty(text1) && TextUtils.isEmpty(text2)) || (!TextUtils.isEmpty(text1) && text1.equalsIgnoreCase(text2));
                        if (!b) {
                            continue;
                        }
                        final ArticleImage e = new ArticleImage(tArticleImage2);
                        e.merge(item);
                        list.add(e);
                    }
                }
                // If no URL matched and there are no originals, or the counts differ, the
                // translated images are used as they are. Otherwise the images are paired by
                // position; for example, the third original is copied and merged with the third
                // translated image.
                if (list.isEmpty()) {
                    if (articleDetailsView.originalImages == null || articleDetailsView.article.getImages().size() != articleDetailsView.originalImages.size()) {
                        list.addAll(articleDetailsView.article.getImages());
                    } else {
                        for (int i = 0; i < articleDetailsView.article.getImages().size(); ++i) {
                            final ArticleImage t = articleDetailsView.article.getImages().get(i);
                            final ArticleImage t2 = new ArticleImage(articleDetailsView.originalImages.get(i));
                            t2.merge(t);
                            list.add(t2);
                        }
                    }
                }
                // originalImages is cleared once the merged list is assigned.
                articleDetailsView.article.imageList = list;
                articleDetailsView.images = articleDetailsView.article.getImages();
                articleDetailsView.originalImages = null;
                // The header, content, gallery and paywall are refreshed only after the article
                // and images are replaced, so each one reads the translated data.
                articleDetailsView.bindHeader();
                articleDetailsView.reloadContent();
                articleDetailsView.imageGallery.setImages(articleDetailsView.images, articleDetailsView.mainImage, articleDetailsView.imageMode, articleDetailsView.getImageMaxWidth());
                articleDetailsView.updatePaywall();
                final ArticleImage tArticleImage3 = articleDetailsView.mainImage;
                if (tArticleImage3 != null) {
                    // When a main image exists, it is inserted at the front of the list already
                    // assigned as the article's image list.
                    list.add(0, tArticleImage3);
                }
                // The target name comes from the selected ISO code shown in the device's default
                // locale; for example, "de" on an English device gives "German".
                final String format = articleDetailsView.getContext().getString(R.string.translated_into, new Locale(selected.iso).getDisplayLanguage(Locale.getDefault()));
                ((TextView) articleDetailsView.findViewById(R.id.translated_into)).setText(format);
                articleDetailsView.showTranslationHeader();
                final Resource.Success<Boolean> value = new Resource.Success<>(Boolean.TRUE, false);
                articleDetailsView.listener.onTranslationChanged(value, articleDetailsView.article);
                // The cache key is the pair of article key and target ISO, so each article and
                // language pair keeps only its latest outcome, and a repeat overwrites it.
                articleDetailsView.translations.put(new Pair<>(articleDetailsView.article.getKey(), selected.iso), value);
                return;
            default:
                final Throwable throwable = (Throwable) obj;
                final ArticleDetailsView articleDetailsView2 = this.view;
                selected = this.language;
                // Failure is reported as a Success resource carrying FALSE, not as an error
                // resource. It is cached under the same key a success would use, replacing any
                // earlier outcome.
                final Resource.Success<Boolean> value2 = new Resource.Success<>(Boolean.FALSE, false);
                articleDetailsView2.listener.onTranslationChanged(value2, articleDetailsView2.article);
                articleDetailsView2.translations.put(new Pair<>(articleDetailsView2.article.getKey(), selected.iso), value2);
                // The dialog's title is the connection-error string and its message is the
                // throwable's own message.
                articleDetailsView2.getUserNotification().createDialog(articleDetailsView2.getContext(), articleDetailsView2.getContext().getResources().getString(R.string.error_connection), throwable.getMessage()).show();
                return;
        }
    }
}
