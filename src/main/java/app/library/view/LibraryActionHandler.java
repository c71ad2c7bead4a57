/*
 * Turns library events from an Rx stream into adapter refreshes. Kind 0 treats the event as a
 * reload and calls refresh(true); any other kind treats it as an update and calls refresh(false).
 * The event is cast before the try block, so a wrong event type still throws, while errors from
 * refresh itself are printed and swallowed.
 */
package app.library.view;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;

import io.reactivex.functions.Consumer;

public final class LibraryActionHandler implements Consumer {
    public final LibraryGroupAdapter owner;
    public final int kind;

    public LibraryActionHandler(LibraryGroupAdapter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(final Object event) {
        switch (kind) {
            case 0: {
                final LibraryGroupAdapter adapter = owner;
                final MyLibraryEvents.ReloadEvent reloadEvent = (MyLibraryEvents.ReloadEvent) event;
                // Catching Throwable here means a failed refresh is only printed and never reaches
                // whoever called accept.
                try {
                    adapter.refresh(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                final LibraryGroupAdapter adapter = owner;
                final MyLibraryEvents.UpdateEvent updateEvent = (MyLibraryEvents.UpdateEvent) event;
                try {
                    adapter.refresh(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
