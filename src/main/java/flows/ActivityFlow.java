/*
 * Holds, in final public fields, what one activity's flow works with: the activity, its actions,
 * the user's account, and the service repository and library behind dagger Lazy wrappers, so those
 * two are only made when first got.
 */
package flows;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import accounts.UserAccount;
import app.core.ServiceRepository;
import app.ui.BaseActivity;
import dagger.Lazy;
import services.ActivityActions;

/**
 * The flow of one activity, over its actions and the user's account.
 */
public class ActivityFlow {
    public final BaseActivity activity;
    public final ActivityActions actions;
    public final UserAccount account;
    public final Lazy<ServiceRepository> repository;
    public final Lazy<MyLibrary> library;

    public ActivityFlow(BaseActivity activity, ActivityActions actions, UserAccount account, Lazy<ServiceRepository> repository,
            Lazy<MyLibrary> library) {
        this.activity = activity;
        this.actions = actions;
        this.account = account;
        this.repository = repository;
        this.library = library;
    }
}
