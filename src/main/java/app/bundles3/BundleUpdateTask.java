/*
 * Runs one of two actions, chosen by which constructor built it. Kind 0 removes every bundle state
 * with a matching id from the owning view model's bundle-state resource, but only while that view
 * model still shows the same service. Kind 1 records a vote on an article in VoteStore, then
 * updates the article's up and down counts and its current vote, and publishes the result as an
 * ArticleVote on the event bus.
 */
package app.bundles3;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import bus.EventBus;
import app.core.Resource;
import model.BundleState;
import app.requests.ArticleVote;
import storage.VoteStore;
import app.theme.ViewStateUtils;
import votes.VoteRecord;

public final class BundleUpdateTask implements io.reactivex.functions.Action {
    public final int bundleId;
    public final Service service;
    public final Object owner;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BundlesViewModel viewModel = (BundlesViewModel) this.owner;
                // A task built for a service the view model has since left is dropped without
                // touching any state.
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.service, viewModel.currentService)) {
                    ArrayList<BundleState> remaining;
                    List<BundleState> list = (List<BundleState>) ViewStateUtils.dataOrNull(viewModel.bundleStatesSubject.getValue());
                    // With no data yet, null rather than an empty list goes to withData.
                    if (list == null) {
                        remaining = null;
                    } else {
                        remaining = new ArrayList<>();
                        for (BundleState state : list) {
                            if (state.bundleId != this.bundleId) {
                                remaining.add(state);
                            }
                        }
                    }
                    // The current resource keeps its status and only its data is swapped. Example:
                    // states with ids 3, 5, 3 and bundleId 3 leave just the state for 5.
                    Object current = viewModel.bundleStatesSubject.getValue();
                    viewModel.bundleStatesSubject.onNext(((Resource) current).withData(remaining));
                    return;
                }
                return;
            default:
                Article article = (Article) this.owner;
                VoteRecord voteRecord = new VoteRecord(article.getId(), this.bundleId);
                // A stored record for this article and service decides between save and update,
                // and the update is given that record's previous vote.
                VoteRecord byIds = (VoteRecord) VoteStore.find(voteRecord, this.service);
                if (byIds == null) {
                    VoteStore.save(this.service, voteRecord);
                } else {
                    VoteStore.update(this.service, voteRecord, byIds.previousVote);
                }
                int upVotes = article.upVotes;
                int downVotes = article.downVotes;
                // The vote already counted is undone first: from the stored record if there is
                // one, else from the article's currentVote, where 0 means no vote.
                if (byIds != null) {
                    if (byIds.getVote() == 1) {
                        upVotes--;
                    } else {
                        downVotes--;
                    }
                } else {
                    int i = article.currentVote;
                    if (i != 0) {
                        if (i == 1) {
                            upVotes--;
                        } else {
                            downVotes--;
                        }
                    }
                }
                // bundleId is the new vote, where 1 counts as up and any other value as down.
                // Example: 10 up, 2 down, currentVote 1, no stored record and bundleId 2 give 9 up
                // and 3 down.
                if (this.bundleId == 1) {
                    upVotes++;
                } else {
                    downVotes++;
                }
                article.currentVote = this.bundleId;
                article.upVotes = upVotes;
                article.downVotes = downVotes;
                EventBus bus = EventBus.INSTANCE;
                // The array holds, in order, the current vote, the up count and the down count.
                ArticleVote articleVote = new ArticleVote(article.getId(), new int[]{article.currentVote, article.upVotes, article.downVotes});
                bus.subject.onNext(articleVote);
                return;
        }
    }

    public BundleUpdateTask(Service service, BundlesViewModel owner, int bundleId) {
        this.kind = 0;
        this.service = service;
        this.owner = owner;
        this.bundleId = bundleId;
    }

    public BundleUpdateTask(Article owner, int bundleId, Service service) {
        this.kind = 1;
        this.owner = owner;
        this.bundleId = bundleId;
        this.service = service;
    }
}
