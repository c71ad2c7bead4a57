/*
 * Takes the results of issue loads, writes them into the owning SearchViewModel and then hands the
 * newly stored Resource to the completion callback. Kind picks the path: a plain issue list, a
 * list shown under a header row, or a failure recorded on the header list. Each path replaces the
 * view model field before it calls completion, so the callback gets the object the view model now
 * holds.
 */
package app.issuesearch;

import java.util.List;

import app.core.Resource;
import app.issues.IssueListItem;
import app.search.model.IssueItem;

public final class ResultsCompletionHandler implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.functions.Function1 completion;
    /**
     * 0 treats the argument as the issue list, 1 as the list to show under the header, and any
     * other value as a Throwable.
     */
    public final int kind;
    public final SearchViewModel owner;

    public ResultsCompletionHandler(SearchViewModel searchViewModel, kotlin.jvm.functions.Function1 completion, int kind) {
        this.kind = kind;
        this.owner = searchViewModel;
        this.completion = completion;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                List list = (List) object;
                SearchViewModel owner = this.owner;
                kotlin.jvm.functions.Function1 completion = this.completion;
                Resource<List<IssueItem>> issues = owner.issues;
                owner.issues = Resource.success$default(issues, list, false, 2, null);
                completion.invoke(owner.issues);
                break;
            }
            case 1: {
                List list = (List) object;
                SearchViewModel owner = this.owner;
                kotlin.jvm.functions.Function1 completion = this.completion;
                // The header item always stays in front of the loaded issues.
                List items = kotlin.collections.CollectionsKt.mutableListOf(new IssueListItem[]{IssueListItem.Header.INSTANCE});
                // Index 1 is valid because the list holds only the header, so loading [a, b] gives
                // [Header, a, b] and an empty load leaves just [Header].
                items.addAll(1, list);
                owner.issueList = Resource.success$default(owner.issueList, items, false, 2, null);
                completion.invoke(owner.issueList);
                break;
            }
            default: {
                Throwable throwable = (Throwable) object;
                SearchViewModel owner = this.owner;
                kotlin.jvm.functions.Function1 completion = this.completion;
                Resource<List<IssueListItem>> issueList = owner.issueList;
                String message = throwable.getMessage();
                // A Throwable with no message is stored with an empty string.
                owner.issueList = Resource.error$default(issueList, message == null ? "" : message, false, null, false, 12, null);
                completion.invoke(owner.issueList);
            }
        }
    }
}
