package library;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.List;

import io.reactivex.subjects.BehaviorSubject;
import viewmodel.MyLibraryViewModel;

/**
 * My Library's home: the row of downloaded issues above the saved articles shows at most
 * visibleItemsLimit items; the header's menu leads to the full list when there are more.
 */
public class HomeViewModel extends MyLibraryViewModel {
    public static final int DEFAULT_VISIBLE_ITEMS = 2;

    /**
     * The same subject as the inherited items. Emissions through either field reach the
     * subscribers of both.
     */
    public final BehaviorSubject<List<MyLibraryItem>> downloadedItems = items;
    /**
     * Starts at 2, so a new subscriber receives a limit at once. Each later value replaces it for
     * everyone.
     */
    public final BehaviorSubject<Integer> visibleItemsLimit = BehaviorSubject.createDefault(DEFAULT_VISIBLE_ITEMS);

    public HomeViewModel() {
        super();
    }

    /**
     * The limit is passed on as given, with no range check.
     */
    public void setVisibleItemsLimit(int limit) {
        visibleItemsLimit.onNext(limit);
    }
}
