package app.latest;

import app.issuesearch.LatestIssuesRepository;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The title a publisher's home shows first, with the loads of its latest issues: disposables for
 * the watches of its issues and pendingDisposables for loads still to finish.
 */
public final class LatestIssuesTracker {
    public final String cid;
    public final LatestIssuesRepository loader;
    public final Object disposables = new CompositeDisposable();
    public final Object pendingDisposables = new CompositeDisposable();

    public String getCid() {
        return cid;
    }

    public LatestIssuesTracker(String cid, LatestIssuesRepository loader) {
        this.cid = cid;
        this.loader = loader;
    }
}
