/*
 * Implements the reactive callbacks that BookSource wires up; kind picks the behaviour of the
 * two-argument callback only. The predicate lets a login event through only for a signed-in
 * account while the source is unlicensed. The one-argument consumer then starts a JSON fetch whose
 * result goes to a kind-3 callback. That callback marks the source licensed, publishes the JSON
 * and runs BookSourceAction on the io scheduler. Kind 2 only publishes.
 */
package app.books;

import com.google.gson.JsonElement;

import actions.BookSourceAction;

import events.LoginEvent;

import remote.JsonRequests;

// Callbacks used by BookSource, selected by kind.
public final class BookCallback implements io.reactivex.functions.Predicate, io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer {
    public final int kind;
    public final BookSource owner;

    @Override
    public void accept(Object o) {
        BookSource source = owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "this$0");
        // Kind is ignored here; the fetch result reaches the default branch of the two-argument
        // accept, so a successful fetch sets licensed.
        JsonRequests.fetch().subscribe((io.reactivex.functions.BiConsumer) new BookCallback(source, 3));
    }

    @Override
    public boolean test(Object o) {
        BookSource source = owner;
        LoginEvent it = (LoginEvent) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        // Once licensed is true, every later login event is filtered out, so this path starts no
        // further fetch.
        return it.account.signedIn && !source.licensed;
    }

    @Override
    public void accept(Object o, Object o1) {
        switch (kind) {
            case 2: {
                BookSource source = owner;
                JsonElement jsonElement = (JsonElement) o;
                Throwable t = (Throwable) o1;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "this$0");
                // A null element means the Single failed; the Throwable is then dropped and
                // nothing is published.
                if (jsonElement != null) {
                    source.resultSubject.onNext(jsonElement);
                }
                break;
            }
            default: {
                BookSource source = owner;
                JsonElement jsonElement = (JsonElement) o;
                Throwable t = (Throwable) o1;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "this$0");
                if (jsonElement != null) {
                    source.licensed = true;
                    source.resultSubject.onNext(jsonElement);
                    new io.reactivex.internal.operators.single.SingleFromCallable<>(new BookSourceAction(source, jsonElement)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
                }
            }
        }
    }

    public BookCallback(BookSource bookSource, int kind) {
        this.kind = kind;
        this.owner = bookSource;
    }
}
