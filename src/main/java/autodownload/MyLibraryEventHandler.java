/*
 * RxJava filter and consumer for library item events, tied to a SplashFragment whose issue decides
 * which events pass and whose states stream receives the result. test keeps only events about the
 * owner's issue and applies the same rule for every kind. accept, for kinds 1 and 3, emits the
 * state derived from the event's item; for every other kind it emits the owner's currentState
 * regardless of the event's contents.
 */
package autodownload;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import appevents.MyLibraryItemEvent;

import documents.DocumentItem;

import extended.ExtendedItem;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class MyLibraryEventHandler implements Predicate, Consumer {
    /**
     * Selects the accept behaviour; every test branch gives the same answer.
     */
    public final int kind;
    public final SplashFragment owner;

    public MyLibraryEventHandler(SplashFragment splashFragment, int kind) {
        this.kind = kind;
        this.owner = splashFragment;
    }

    // Extended and document items match on cid alone, other items on cid and issue date
    @Override
    public boolean test(Object obj) {
        // Example: a regular item with the owner's cid but another issue date fails, while an
        // ExtendedItem with the owner's cid passes whatever its date. Intrinsics.areEqual treats
        // two nulls as equal, so a null cid or date on both sides also matches.
        boolean matches = false;
        switch (this.kind) {
            case 0:
                // The cast assumes the stream carries MyLibraryItemEvent; any other object throws
                // ClassCastException.
                MyLibraryItemEvent event = (MyLibraryItemEvent) obj;
                MyLibraryItem myLibraryItem = event.item;
                if ((myLibraryItem instanceof ExtendedItem) || (myLibraryItem instanceof DocumentItem)) {
                    matches = Intrinsics.areEqual(myLibraryItem.getCid(), this.owner.issue.getCid());
                } else if (Intrinsics.areEqual(myLibraryItem.getCid(), this.owner.issue.getCid()) && Intrinsics.areEqual(event.item.getIssueDate(), this.owner.issue.getIssueDate())) {
                    matches = true;
                }
                return matches;
            case 1:
                MyLibraryItemEvent event2 = (MyLibraryItemEvent) obj;
                MyLibraryItem myLibraryItem2 = event2.item;
                if ((myLibraryItem2 instanceof ExtendedItem) || (myLibraryItem2 instanceof DocumentItem)) {
                    matches = Intrinsics.areEqual(myLibraryItem2.getCid(), this.owner.issue.getCid());
                } else if (Intrinsics.areEqual(myLibraryItem2.getCid(), this.owner.issue.getCid()) && Intrinsics.areEqual(event2.item.getIssueDate(), this.owner.issue.getIssueDate())) {
                    matches = true;
                }
                return matches;
            default:
                MyLibraryItemEvent event3 = (MyLibraryItemEvent) obj;
                MyLibraryItem myLibraryItem3 = event3.item;
                if ((myLibraryItem3 instanceof ExtendedItem) || (myLibraryItem3 instanceof DocumentItem)) {
                    matches = Intrinsics.areEqual(myLibraryItem3.getCid(), this.owner.issue.getCid());
                } else if (Intrinsics.areEqual(myLibraryItem3.getCid(), this.owner.issue.getCid()) && Intrinsics.areEqual(event3.item.getIssueDate(), this.owner.issue.getIssueDate())) {
                    matches = true;
                }
                return matches;
        }
    }

    /**
     * Kinds 1 and 3 need the event's item to build the new state; the default branch ignores obj
     * and rebuilds the state from the owner alone.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 1:
                MyLibraryItemEvent event = (MyLibraryItemEvent) obj;
                this.owner.states.emit(this.owner.stateFor(event.item));
                return;
            case 3:
                MyLibraryItemEvent event2 = (MyLibraryItemEvent) obj;
                this.owner.states.emit(this.owner.stateFor(event2.item));
                return;
            default:
                this.owner.states.emit(this.owner.currentState());
                return;
        }
    }
}
