/*
 * One class serves two menu roles: onItemClick needs the popup constructor, while bindView and
 * vote need the one taking an article with a menu item. Voting calls the service on the io
 * scheduler, applies the answer on the main thread, then rebinds the same view.
 */
package articleactions;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

import api.CommentsApi;
import app.util.ServiceAccess;
import articles.Article;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import json.JsonUtils;
import menu.MenuItem2;
import social.SocialInfoConsumer;

/**
 * Two entries of the article menu: Listen (for the popup: plays the article's audio) and the vote
 * row (for its menu entry: the up and down counts, a tap votes on the service).
 */
public final class ArticleActionHandler implements MenuItem2.OptionListener, MenuItem2.ViewBinder {
    public final ArticleActionsPopup popup;
    public final MenuItem2 item;
    public final Article article;

    public ArticleActionHandler(ArticleActionsPopup popup, Article article) {
        this.popup = popup;
        this.item = null;
        this.article = article;
    }

    public ArticleActionHandler(MenuItem2 item, Article article) {
        this.popup = null;
        this.item = item;
        this.article = article;
    }

    @Override
    public void onItemClick(View view, MenuItem2 clicked, int position) {
        // The popup is closed before either outcome, so a missing audio link still leaves it
        // dismissed.
        popup.dismiss();
        if (article == null || TextUtils.isEmpty(article.audioUrl)) {
            Toast.makeText(popup.themedContext, R.string.reading_no_audio, Toast.LENGTH_SHORT).show();
            return;
        }
        popup.themedContext.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(article.audioUrl), "audio/*"));
    }

    @Override
    public void bindView(final View view) {
        // Cached counts for this article id override the article's own, in the same user, up, down
        // order that a vote answer is applied in.
        int[] latest = SocialInfoConsumer.VOTES.get(article.getId());
        if (latest != null) {
            article.setVoteCounts(latest[0], latest[1], latest[2]);
        }
        ((TextView) view.findViewById(R.id.vote_up_count)).setText(String.valueOf(article.upVotes));
        ((TextView) view.findViewById(R.id.vote_down_count)).setText(String.valueOf(article.downVotes));
        view.findViewById(R.id.vote_up_image).setOnClickListener(v -> vote(view, 1));
        view.findViewById(R.id.vote_down_image).setOnClickListener(v -> vote(view, -1));
    }

    private void vote(final View view, int vote) {
        // Tapping the arrow that matches the current vote sends 0 and clears it; e.g. with
        // currentVote 1, a tap on up sends 0 and a tap on down sends -1.
        CommentsApi.voteArticle(ServiceAccess.getService(), article.getKey(), article.currentVote == vote ? 0 : vote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    article.setVoteCounts(JsonUtils.optInt(answer.getAsJsonObject(), 0, "userVote"),
                            JsonUtils.optInt(answer.getAsJsonObject(), 0, "upVotes"), JsonUtils.optInt(answer.getAsJsonObject(), 0, "downVotes"));
                    // The cache entry is dropped so the rebind below shows the counts just set
                    // rather than older cached ones; a field missing from the answer counts as 0.
                    SocialInfoConsumer.VOTES.remove(article.getId());
                    bindView(view);
                }, error -> Toast.makeText(view.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
