package autodownload;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.core.AppConfig;
import app.di.AppServices;
import app.download.DownloadServiceApi;
import bus.EventBus;
import io.reactivex.Observable;

/**
 * The download state of an issue as its cover shows it: not in the library, downloading (with
 * its percent), paused, or downloaded. The state is read from the library's item of the issue, at
 * first and on each library event of the item (see SplashFragment).
 */
public class DownloadModel {

    public enum State {
        NONE,
        DOWNLOADING,
        PAUSED,
        DOWNLOADED
    }

    /**
     * One reading of the state; percent is 0..100.
     */
    public static final class Progress {
        public final State state;
        public final int percent;

        public Progress(State state, int percent) {
            this.state = state;
            this.percent = percent;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Progress && ((Progress) o).state == state && ((Progress) o).percent == percent;
        }

        @Override
        public int hashCode() {
            // Agrees with equals, which lets distinctUntilChanged in States drop a reading equal
            // to the last one.
            return state.hashCode() * 101 + percent;
        }
    }

    public final AppConfig issue;
    /** The state of the issue, kept current from the library's item events. */
    public final SplashFragment state;
    public final Observable<Progress> progress;

    public DownloadModel(AppConfig issue) {
        this.issue = issue;
        // SplashFragment reads the state in its constructor through read, which uses issue, so
        // issue must be set first.
        this.state = new SplashFragment(this);
        this.progress = state.states.observe();
    }

    public MyLibraryItem findItem() {
        if (issue instanceof MyLibraryItem) {
            return (MyLibraryItem) issue;
        }
        AppServices services = AppServices.getInstance();
        MyLibrary library = services != null ? services.getMyLibrary() : null;
        if (library == null || issue == null) {
            return null;
        }
        if (issue.getIssueDate() == null) {
            // With no date, the first library item of the cid stands for the issue; with none it
            // gives null.
            for (MyLibraryItem item : library.findByCid(issue.getCid())) {
                return item;
            }
            return null;
        }
        return library.findItem(issue.getCid(), issue.getIssueDate());
    }

    public Progress read() {
        return readItem(findItem());
    }

    /** The state that the item gives. */
    public Progress readItem(MyLibraryItem item) {
        // A removed item counts as not in the library.
        if (item == null || item.isRemoved) {
            return new Progress(State.NONE, 0);
        }
        if (item.isCompleted()) {
            return new Progress(State.DOWNLOADED, 100);
        }
        // Clamps the item's progress to 0..100: -5 gives 0 and 130 gives 100.
        int percent = Math.max(0, Math.min(100, item.getProgress()));
        return new Progress(item.isPaused ? State.PAUSED : State.DOWNLOADING, percent);
    }

    /**
     * The state button: pauses a running download and resumes a paused one, through the download
     * service.
     */
    public void onStateClick() {
        MyLibraryItem item = findItem();
        // A missing or completed item has nothing to pause or resume.
        if (item == null || item.isCompleted()) {
            return;
        }
        // Flipped before the service call, so the call matches the new flag; with no service the
        // flag still flips and both events still go out.
        item.isPaused = !item.isPaused;
        AppServices services = AppServices.getInstance();
        DownloadServiceApi downloads = services != null ? services.downloadServiceApi : null;
        if (downloads != null) {
            if (item.isPaused) {
                downloads.pauseDownload(item.itemId);
            } else {
                downloads.resumeDownload(item.itemId);
            }
        }
        // UpdateEvent redraws the cells (MyLibraryModel); MyLibraryItemEvent updates the covers
        // (SplashFragment).
        EventBus.instance.post(new MyLibraryEvents.UpdateEvent(item));
        EventBus.instance.post(new appevents.MyLibraryItemEvent(item));
    }
}
