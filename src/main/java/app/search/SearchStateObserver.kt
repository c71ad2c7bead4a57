/*
 * Derives the search screen's combined states from the view model's live data. Each instance is
 * fixed to one kind, ignores the value it receives, and rereads articlesResult,
 * publicationsResult, bookSections and bookResults on every change. Depending on the kind, it
 * rebuilds section items, sets loadingState, or reduces the sources into one Resource on
 * addResult, deleteResult or updateResult. Each reduction first checks whether any source has
 * settled enough to judge: if none has, it publishes Loading(null); otherwise it walks an ordered
 * chain of checks where the first match wins.
 */
package app.search

import androidx.lifecycle.Observer
import app.core.Resource
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R

// One observer type for several search live data sources; the kind selects which state it updates.
internal class SearchStateObserver(
    private val viewModel: SearchViewModel2,
    private val kind: Int
) : Observer<Resource<*>?> {

    /**
     * The argument t is never read, so the outcome depends only on the view model's current values
     * at the moment any observed source changes.
     */
    override fun onChanged(t: Resource<*>?) {
        when (kind) {
            // Kinds 0 and 1 do the same work: each replaces sectionsRequest with a freshly built
            // list from buildSectionItems.
            KIND_ADD_OBSERVER -> viewModel.sectionsRequest.setValue(viewModel.buildSectionItems())
            KIND_DELETE_OBSERVER -> viewModel.sectionsRequest.setValue(viewModel.buildSectionItems())
            // True while articles or publications are Resource.Loading; bookSections counts only
            // when sectionsEnabled is set, so loading sections with sections disabled leave this
            // false.
            KIND_LOADING_OBSERVER -> viewModel.loadingState.setValue(
                viewModel.articlesResult.getValue() is Resource.Loading
                        || viewModel.publicationsResult.getValue() is Resource.Loading
                        || (viewModel.sectionsEnabled && viewModel.bookSections.getValue() is Resource.Loading)
            )
            KIND_ADD_NEWSPAPERS_OBSERVER -> {
                val articles = viewModel.articlesResult.getValue()
                val publications = viewModel.publicationsResult.getValue()
                // A source counts as settled when it is non-null, not Idle, and not a failure
                // without data. Example: articles Idle and publications an error with null data
                // means neither counts, so addResult becomes Loading(null).
                if (articles != null && !(articles is Resource.Idle || (ViewStateUtils.isFailure(articles) && articles.data == null))
                    || publications != null && !(publications is Resource.Idle || (ViewStateUtils.isFailure(publications) && publications.data == null))
                ) {
                    // Publication failures are judged here, not article ones; this branch can run
                    // even when the publications error has no data, as long as articles passed the
                    // check above.
                    if (publications != null && ViewStateUtils.isFailure(publications)) {
                        var message = (publications as Resource.Error<*>).message
                        // A message that is blank after trimming is replaced with the
                        // contacting-server string, so this error never carries empty text.
                        if ((message as CharSequence).trim().isEmpty()) {
                            message = viewModel.resourceManager.getString(R.string.error_contacting_server)
                        }
                        viewModel.addResult.setValue(Resource.Error(message, false))
                    } else if (publications != null && ViewStateUtils.isSuccess(publications)
                        && publications.data?.newspapers?.data.isNullOrEmpty()
                    ) {
                        // A successful publications result whose newspapers list is missing or
                        // empty becomes an error, formatted with the repository's
                        // newspaperResults.
                        viewModel.addResult.setValue(
                            Resource.Error(
                                String.format(
                                    viewModel.resourceManager.getString(R.string.error_searching),
                                    viewModel.repository.newspaperResults
                                ), false
                            )
                        )
                    } else {
                        // Reached when publications neither matched the first check nor succeeded
                        // with an empty newspaper list.
                        viewModel.addResult.setValue(Resource.Success(true))
                    }
                } else {
                    viewModel.addResult.setValue(Resource.Loading(null))
                }
            }
            // Same shape as the newspapers path, but the outcome is judged from articlesResult;
            // publications only matter for the settled check.
            KIND_DELETE_ARTICLES_OBSERVER -> {
                val articles = viewModel.articlesResult.getValue()
                val publications = viewModel.publicationsResult.getValue()
                if (articles != null && !(articles is Resource.Idle || (ViewStateUtils.isFailure(articles) && articles.data == null))
                    || publications != null && !(publications is Resource.Idle || (ViewStateUtils.isFailure(publications) && publications.data == null))
                ) {
                    // Unlike the add path, the articles error message is passed on unchanged, with
                    // no fallback for blank text.
                    if (articles != null && ViewStateUtils.isFailure(articles)) {
                        val message = (articles as Resource.Error<*>).message
                        viewModel.deleteResult.setValue(Resource.Error(message, false))
                    } else if (articles != null && ViewStateUtils.isSuccess(articles)
                        && articles.data?.items?.isEmpty() == true
                    ) {
                        // Only items that are present and empty match, because the check requires
                        // isEmpty() to be true; null items fall through to Success.
                        viewModel.deleteResult.setValue(
                            Resource.Error(
                                String.format(
                                    viewModel.resourceManager.getString(R.string.error_searching),
                                    viewModel.repository.newspaperResults
                                ), false
                            )
                        )
                    } else {
                        viewModel.deleteResult.setValue(Resource.Success(true))
                    }
                } else {
                    viewModel.deleteResult.setValue(Resource.Loading(null))
                }
            }
            else -> {
                // Used by every kind not named above; sections and books take part only when their
                // enabled flags are set.
                val articles = viewModel.articlesResult.getValue()
                val publications = viewModel.publicationsResult.getValue()
                val sections = viewModel.bookSections.getValue()
                val books = viewModel.bookResults.getValue()
                // This check tests isLoading instead of isFailure: a source counts once it is not
                // Idle and not loading without data, so failures without data do count here.
                if (articles != null && !(articles is Resource.Idle || (ViewStateUtils.isLoading(articles) && articles.data == null))
                    || publications != null && !(publications is Resource.Idle || (ViewStateUtils.isLoading(publications) && publications.data == null))
                    || (viewModel.sectionsEnabled && sections != null && !(sections is Resource.Idle || (ViewStateUtils.isLoading(sections) && sections.data == null)))
                    || (viewModel.booksEnabled && books != null && !(books is Resource.Idle || (ViewStateUtils.isLoading(books) && books.data == null)))
                ) {
                    // The first match wins. This case needs articles failed, every enabled
                    // sections and books source failed, and no newspapers in publications; the
                    // articles error message is surfaced.
                    if (articles != null && ViewStateUtils.isFailure(articles)
                        && (!viewModel.sectionsEnabled || sections != null && ViewStateUtils.isFailure(sections))
                        && (!viewModel.booksEnabled || books != null && ViewStateUtils.isFailure(books))
                        && ViewStateUtils.dataOrNull(publications)?.newspapers?.data.isNullOrEmpty()
                    ) {
                        val message = (articles as Resource.Error<*>).message
                        viewModel.updateResult.setValue(Resource.Error(message, false))
                    } else if ((articles == null || articles is Resource.Idle
                                || ViewStateUtils.isSuccess(articles) && articles.data?.query != viewModel.repository.newspaperResults)
                        && (!viewModel.sectionsEnabled || sections != null && ViewStateUtils.isFailure(sections))
                        && (!viewModel.booksEnabled || books != null && ViewStateUtils.isFailure(books))
                        && publications != null && ViewStateUtils.isFailure(publications)
                    ) {
                        // Articles are absent, Idle, or a success whose query differs from
                        // newspaperResults; every enabled sections and books source failed and
                        // publications failed. The result is the contacting-server error flagged
                        // true.
                        viewModel.updateResult.setValue(
                            Resource.Error(
                                viewModel.resourceManager.getString(R.string.error_contacting_server),
                                true
                            )
                        )
                    } else if ((articles == null || articles is Resource.Idle
                                || ViewStateUtils.isSuccess(articles) && articles.data?.query != viewModel.repository.newspaperResults)
                        && (!viewModel.sectionsEnabled || sections != null && ViewStateUtils.isSuccess(sections) && sections.data?.isEmpty() == true)
                        && (!viewModel.booksEnabled || books != null && ViewStateUtils.isSuccess(books) && books.data?.isEmpty() == true)
                        && publications != null && ViewStateUtils.isSuccess(publications)
                        && publications.data?.newspapers?.data.isNullOrEmpty()
                    ) {
                        // Same missing or differing-query articles, but enabled sections and books
                        // succeeded empty and publications succeeded without newspapers, giving
                        // error_searching flagged true.
                        viewModel.updateResult.setValue(
                            Resource.Error(
                                String.format(
                                    viewModel.resourceManager.getString(R.string.error_searching),
                                    viewModel.repository.newspaperResults
                                ), true
                            )
                        )
                    } else if (articles != null && ViewStateUtils.isSuccess(articles) && articles.data?.items?.isEmpty() == true
                        && (!viewModel.sectionsEnabled || sections != null && ViewStateUtils.isSuccess(sections) && sections.data?.isEmpty() == true)
                        && (!viewModel.booksEnabled || books != null && ViewStateUtils.isSuccess(books) && books.data?.isEmpty() == true)
                        && publications != null && ViewStateUtils.isSuccess(publications)
                        && publications.data?.newspapers?.data.isNullOrEmpty()
                    ) {
                        // Example: sections and books disabled, articles Success with query equal
                        // to newspaperResults and no items, publications Success with empty
                        // newspapers. The previous case misses because the query matches, so this
                        // one sets the same message flagged false.
                        viewModel.updateResult.setValue(
                            Resource.Error(
                                String.format(
                                    viewModel.resourceManager.getString(R.string.error_searching),
                                    viewModel.repository.newspaperResults
                                ), false
                            )
                        )
                    } else if (ViewStateUtils.dataOrNull(articles)?.items?.isEmpty() == true
                        && (!viewModel.sectionsEnabled || ViewStateUtils.dataOrNull(sections)?.isEmpty() == true)
                        && (!viewModel.booksEnabled || ViewStateUtils.dataOrNull(books)?.isEmpty() == true)
                        && ViewStateUtils.dataOrNull(publications)?.newspapers?.data.isNullOrEmpty()
                        && (articles != null && ViewStateUtils.isFailure(articles)
                                || viewModel.sectionsEnabled && sections != null && ViewStateUtils.isFailure(sections)
                                || publications != null && ViewStateUtils.isFailure(publications))
                    ) {
                        // All data that dataOrNull yields is empty, and articles, enabled sections
                        // or publications failed; a books failure is not part of this test.
                        viewModel.updateResult.setValue(
                            Resource.Error(
                                viewModel.resourceManager.getString(R.string.error_network_error),
                                false
                            )
                        )
                    } else {
                        // Any other settled combination, including partial results, is reported as
                        // success.
                        viewModel.updateResult.setValue(Resource.Success(true))
                    }
                } else {
                    viewModel.updateResult.setValue(Resource.Loading(null))
                }
            }
        }
    }

    /**
     * Kinds are fixed at construction; values outside 0 to 4 go through the else branch.
     */
    companion object {
        internal const val KIND_ADD_OBSERVER = 0
        internal const val KIND_DELETE_OBSERVER = 1
        internal const val KIND_LOADING_OBSERVER = 2
        internal const val KIND_ADD_NEWSPAPERS_OBSERVER = 3
        internal const val KIND_DELETE_ARTICLES_OBSERVER = 4
    }
}
