package categories;

import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;

import java.util.HashSet;
import java.util.Set;

/**
 * The interests the user follows, as the category feeds change them.
 */
public class CategoryController {
    /**
     * Followed interest ids, kept only in this set in memory.
     */
    private final Set<Integer> followed = new HashSet<>();

    public boolean isFollowed(CategoryView view) {
        Integer id = view.dataProvider.interestId;
        // A category without an interest id is never followed.
        return id != null && followed.contains(id);
    }

    /** Follows the category's interest, or stops following it. */
    public void setFollowed(CategoryView view, boolean follow) {
        Integer id = view.dataProvider.interestId;
        // Without an interest id the call changes nothing.
        if (id == null) {
            return;
        }
        if (follow) {
            followed.add(id);
        } else {
            followed.remove(id);
        }
    }
}
