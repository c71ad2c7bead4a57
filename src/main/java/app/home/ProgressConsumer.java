/*
 * Pushes values from an RxJava stream into a download progress view, casting each value by kind: 0
 * sets the library group, 1 refreshes, and any other kind sets a progress state.
 */
package app.home;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import app.library.view.LibraryGroupItem;
import io.reactivex.functions.Consumer;

public final class ProgressConsumer implements Consumer {
    public final NewspaperDownloadProgress progress;
    public final int kind;

    @Override
    public final void accept(Object o) {
        // A value whose type does not match kind throws ClassCastException at the cast.
        switch(kind) {
            case 0:
                acceptGroup((LibraryGroupItem) o);
                break;
            case 1:
                accept0((Boolean) o);
                break;
            default:
                accept1((NewspaperDownloadProgress.State) o);
        }
    }

    public void acceptGroup(LibraryGroupItem group) {
        this.progress.setMylibraryGroup(group);
    }

    /**
     * The emitted value is ignored; any emission triggers a refresh.
     */
    public void accept0(Boolean groupItem) {
        this.progress.refresh();
    }

    public void accept1(NewspaperDownloadProgress.State state) {
        // The state is set with -1 as the second argument in every case.
        this.progress.setState(state, -1);
    }

    /**
     * Both branches store the same fields, so every kind value is kept as given.
     */
    public ProgressConsumer(NewspaperDownloadProgress progress, int kind) {
        super();
        switch (kind) {
            case 1:
                this.progress = progress;
                this.kind = kind;
                break;
            default:
                this.progress = progress;
                this.kind = kind;
        }
    }

}
