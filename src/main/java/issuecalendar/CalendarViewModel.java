package issuecalendar;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Date;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import app.core.Resource;
import app.issuesearch.LatestIssuesRepository;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The issue calendar of a title: which title is selected, its issue dates as the repository loads
 * them, and the date the user picked.
 */
public class CalendarViewModel {
    public final CalendarRepository calendarRepository;
    public final MutableLiveData<Date> selectedDate = new MutableLiveData<>();
    /**
     * Starts with nothing selected, so no date is passed on until select is called.
     */
    public Selection selection = new Selection(null, null, null);
    public Disposable subscription;

    public CalendarViewModel() {
        // Builds its own repository on a new LatestIssuesRepository when none is given.
        this(new CalendarRepository(new LatestIssuesRepository()));
    }

    public CalendarViewModel(CalendarRepository calendarRepository) {
        this.calendarRepository = calendarRepository;
    }

    public Selection getSelection() {
        return selection;
    }

    public void select(Service service, String cid, CalendarInfo calendar) {
        // Replaces the whole selection; selectedDate keeps its last value.
        this.selection = new Selection(service, cid, calendar);
    }

    public void onDateSelected(Pair<Service, String> key, Date date) {
        // The service is compared by identity and the cid by equals; a key with a null cid, or one
        // for another title, is dropped.
        if (key.getFirst() == selection.service && key.getSecond() != null && key.getSecond().equals(selection.cid)) {
            // LiveData's setValue must be called on the main thread.
            selectedDate.setValue(date);
        }
    }


    /** The title whose calendar is shown. */
    public static final class Selection {
        public final Service service;
        public final String cid;
        public final CalendarInfo calendar;

        public Selection(Service service, String cid, CalendarInfo calendar) {
            this.service = service;
            this.cid = cid;
            this.calendar = calendar;
        }
    }

    /** The issue dates known for the selected title. */
    public static final class CalendarInfo {
        public final List<Date> dates;

        public CalendarInfo(List<Date> dates) {
            this.dates = dates;
        }
    }

    /** The issues of a title by (service, cid), as the latest-issues repository loads them. */
    public static final class CalendarRepository {
        public final LatestIssuesRepository issues;

        public CalendarRepository(LatestIssuesRepository issues) {
            this.issues = issues;
        }

        public Observable<Resource<List<CatalogItem>>> observe(Pair<Service, String> key) {
            return issues.getOrCreateIssueData(key);
        }

        public void refresh(Pair<Service, String> key, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
            issues.loadFirstPage(key, callback);
        }
    }
}
