/*
 * Caches one BehaviorSubject of user-data state per user id string, creating it on first request
 * with an Idle value and returning the same subject after that. Nothing shown loads data into the
 * subjects or uses the context or disposables.
 */
package app.books;

import android.content.Context;
import app.core.Resource;
import io.reactivex.disposables.CompositeDisposable;
import jd.UserData;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.Map;

public final class UserDataCache {
    public final Context context;
    public final CompositeDisposable disposables;
    public final Map<String, BehaviorSubject<Resource<UserData>>> userSubjects;

    public UserDataCache(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
        this.userSubjects = new HashMap();
    }

    public final BehaviorSubject<Resource<UserData>> getUserData(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Both checks test the same argument, so a null id fails on the first one.
        Intrinsics.checkNotNullParameter(userId, "id");
        BehaviorSubject<Resource<UserData>> stateSubject = this.userSubjects.get(userId);
        if (stateSubject == null) {
            // The subject is stored before it is returned, so two calls with an equal id share one
            // subject.
            stateSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
            this.userSubjects.put(userId, stateSubject);
        }
        return stateSubject;
    }
}
