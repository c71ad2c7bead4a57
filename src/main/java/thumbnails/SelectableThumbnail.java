package thumbnails;

import io.reactivex.subjects.BehaviorSubject;

/**
 * A cover that can be selected in a selection of issues; stateSubject tells its view of changes.
 */
public class SelectableThumbnail {
    public boolean selected;
    public final StateSubject stateSubject = new StateSubject();

    public State buildState() {
        return new State(selected);
    }

    public static final class State {
        public final boolean selected;

        public State(boolean selected) {
            this.selected = selected;
        }
    }

    public static final class StateSubject {
        public final BehaviorSubject<State> subject = BehaviorSubject.create();

        public void publish(State state) {
            subject.onNext(state);
        }
    }
}
