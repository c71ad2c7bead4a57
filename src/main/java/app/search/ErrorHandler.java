/*
 * Turns RxJava errors into error states on ContentViewModel's LiveData feeds: each accept prints
 * the stack trace, then sets one feed to an error Resource carrying the server-contact message
 * looked up through the view model's resource manager. The id fixed at construction picks both the
 * feed and how the error is built.
 */
package app.search;

import com.evsanor.calgarysun.market2.R;
import app.core.Resource;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
    // Selects which of the view model's feeds receives the error.
    public final int id;
    public final ContentViewModel receiver;

    public ErrorHandler(ContentViewModel obj, int i) {
        this.id = i;
        this.receiver = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Ids 0 and 2 write bookResults; 1 and any other id write bookSections. Ids 0 and 1
        // replace the feed with a new Resource.Error, while the rest derive the error from the
        // feed's current value.
        switch (this.id) {
            case 0:
                ContentViewModel contentViewModel = this.receiver;
                Throwable error = (Throwable) obj;
                error.printStackTrace();
                // A fresh Error is set here, so any data the feed held is not kept.
                contentViewModel.bookResults.setValue(new Resource.Error<>(contentViewModel.resourceManager.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            case 1:
                ContentViewModel contentViewModel2 = this.receiver;
                Throwable error2 = (Throwable) obj;
                error2.printStackTrace();
                contentViewModel2.bookSections.setValue(new Resource.Error<>(contentViewModel2.resourceManager.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            case 2:
                ContentViewModel contentViewModel3 = this.receiver;
                Throwable error3 = (Throwable) obj;
                error3.printStackTrace();
                androidx.lifecycle.MutableLiveData resultFeed = contentViewModel3.bookResults;
                Resource current = (Resource) resultFeed.getValue();
                String message = contentViewModel3.resourceManager.getString(R.string.error_contacting_server);
                Resource latest = (Resource) contentViewModel3.bookResults.getValue();
                // Building the error from the current value and passing its data carries the
                // earlier results into the error state instead of dropping them.
                resultFeed.setValue(current.toError(message, true, latest.getData(), false));
                return;
            default:
                ContentViewModel contentViewModel4 = this.receiver;
                Throwable error4 = (Throwable) obj;
                error4.printStackTrace();
                androidx.lifecycle.MutableLiveData sections = contentViewModel4.bookSections;
                Resource current2 = (Resource) sections.getValue();
                String message2 = contentViewModel4.resourceManager.getString(R.string.error_contacting_server);
                Resource latest2 = (Resource) contentViewModel4.bookSections.getValue();
                sections.setValue(current2.toError(message2, true, latest2.getData(), false));
                return;
        }
    }
}
