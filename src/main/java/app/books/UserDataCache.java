package app.books;

import android.content.Context;
import app.core.Resource;
import dl.CompositeDisposable;
import jd.UserData;
import om.Checks;
import yl.StateSubject;

import java.util.HashMap;
import java.util.Map;

public final class UserDataCache {
    public final Context context;
    public final CompositeDisposable disposables;
    public final Map<String, StateSubject<Resource<UserData>>> userSubjects;

    public UserDataCache(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
        this.userSubjects = new HashMap();
    }

    /**
     * Returns the subject cached for the id, creating an Idle one on first use. Entries are never
     * removed here, so the map grows with each distinct id.
     */
    public final StateSubject<Resource<UserData>> getUserData(String userId) {
        Checks.checkNotNullParameter(userId, "userId");
        Checks.checkNotNullParameter(userId, "id");
        StateSubject<Resource<UserData>> stateSubject = this.userSubjects.get(userId);
        if (stateSubject == null) {
            stateSubject = StateSubject.createDefault(new Resource.Idle<>());
            this.userSubjects.put(userId, stateSubject);
        }
        return stateSubject;
    }
}
