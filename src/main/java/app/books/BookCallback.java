package app.books;

import com.google.gson.JsonElement;

import actions.BookSourceAction;

import events.LoginEvent;

import remote.JsonRequests;

// Callbacks used by BookSource, selected by kind.
public final class BookCallback implements el.i_2, el.e_2, el.b_2 {
    public final int kind;
    public final BookSource owner;

    @Override
    public void accept(Object o) {
        BookSource source = owner;
        om.h_2.e(source, "this$0");
        JsonRequests.fetch().y(new BookCallback(source, 3));
    }

    @Override
    public boolean g(Object o) {
        BookSource source = owner;
        LoginEvent it = (LoginEvent) o;
        om.h_2.e(source, "this$0");
        om.h_2.e(it, "it");
        // Only lets logins through while the source is not yet licensed, so repeat logins do not
        // request again.
        return it.account.signedIn && !source.licensed;
    }

    @Override
    public void n(Object o, Object o1) {
        switch (kind) {
            case 2: {
                BookSource source = owner;
                JsonElement jsonElement = (JsonElement) o;
                Throwable t = (Throwable) o1;
                om.h_2.e(source, "this$0");
                // A failed load (null element) is ignored; the throwable is never read.
                if (jsonElement != null) {
                    source.resultSubject.b(jsonElement);
                }
                break;
            }
            default: {
                BookSource source = owner;
                JsonElement jsonElement = (JsonElement) o;
                Throwable t = (Throwable) o1;
                om.h_2.e(source, "this$0");
                if (jsonElement != null) {
                    // Marks the source as licensed before publishing, so later login events are
                    // filtered out.
                    source.licensed = true;
                    source.resultSubject.b(jsonElement);
                    new ol.k_2<>(new BookSourceAction(source, jsonElement), 1).C(xl.a_2.c).x();
                }
            }
        }
    }

    public BookCallback(BookSource bookSource, int kind) {
        this.kind = kind;
        this.owner = bookSource;
    }
}
