package books;

import androidx.lifecycle.MutableLiveData;

/**
 * The interests list of a search screen, as the pages of interests are appended to it.
 */
public class InterestsViewModel {
    public final MutableLiveData interests;

    public InterestsViewModel() {
        // A fresh live data holds no value until the first page of interests is set.
        this(new MutableLiveData());
    }

    public InterestsViewModel(MutableLiveData interests) {
        this.interests = interests;
    }
}
