package books;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the books catalog screen: whether it is loading, and its one-shot events.
 */
public class CatalogViewModel extends ViewModel {
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Live data keeps its last value, so a new observer receives the last event again.
     */
    public final MutableLiveData<CatalogEvent> events = new MutableLiveData<>();
}
