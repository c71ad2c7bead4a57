package app.issuesearch

import androidx.lifecycle.MutableLiveData
import app.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/** A search among the issues of the reader's library: [results] holds the titles found there. */
class IssueSearchController {
    @JvmField val results = MutableLiveData<Resource<PublicationsSearchResult>>()
}
