/*
 * Value object pairing a non-null article with the reason it changed; equality, hash code and text
 * form are all built from those two fields.
 */
package app.events;

import articles.Article;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleChangedEvent {

    public final Article article;
    public final ArticleChangedReason reason;

    public ArticleChangedEvent(Article article, ArticleChangedReason reason) {
        // Only article is null-checked; reason is stored as given.
        Intrinsics.checkNotNullParameter(article, "article");
        this.article = article;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArticleChangedEvent)) return false;
        ArticleChangedEvent event = (ArticleChangedEvent) obj;
        // areEqual compares null-safely and then by equals.
        if (!Intrinsics.areEqual(this.article, event.article)) return false;
        if (!Intrinsics.areEqual(this.reason, event.reason)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // This is the usual 31-multiplier combination of the article hash and the reason hash.
        int result = this.article.hashCode() * 31;
        return this.reason.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ArticleChangedEvent(article=" + this.article + ", reason=" + this.reason + ')';
    }
}
