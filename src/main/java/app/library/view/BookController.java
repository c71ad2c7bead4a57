package app.library.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.catalog.books.drm.model.License;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import app.books.BookRepositories;
import app.books.BookRepository;
import app.books.access.BookPurchaseState;
import app.payment2.BaseFragment2;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;

/**
 * The details of a book: its title and authors, what the user may do with it (read it when a
 * licence grants access, else buy it through the checkout) and the button for that. Reading asks
 * the content service for the device's licence first; only with it is the reader opened.
 */
public class BookController extends BaseFragment2 {
    /**
     * The argument key of the book; getBook reads it back with getSerializable, so the stored Book
     * must be Serializable.
     */
    public static final String ARG_BOOK = "BookDetailsViewController.Book";
    static final String TEXT_OWNED = "In your library";
    static final String TEXT_READ = "Read";
    static final String TEXT_BUY = "Buy";
    static final String TEXT_UNAVAILABLE = "Not available";

    public BookRepository repository;
    /**
     * The Read button emits the shown book here, always with FALSE; onAttach hands each one to a
     * CallbackDispatcher on this controller.
     */
    public final PublishSubject<Pair<Book, Boolean>> readRequests = PublishSubject.create();

    public TextView titleView;
    public TextView authorsView;
    public TextView statusView;
    public Button actionButton;

    public BookController(Bundle args) {
        super(args);
    }

    public Book getBook() {
        return (Book) getArgs().getSerializable(ARG_BOOK);
    }

    /**
     * Falls back to BookRepositories.get() only while no repository was set, so one assigned
     * before first use is kept.
     */
    public BookRepository getRepository() {
        if (repository == null) {
            repository = BookRepositories.get();
        }
        return repository;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, cut to an int: a density of 2.0 gives 32 px, 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        authorsView = new TextView(context);
        statusView = new TextView(context);
        actionButton = new Button(context);
        layout.addView(titleView);
        layout.addView(authorsView);
        layout.addView(statusView);
        layout.addView(actionButton);
        // Without a book the views stay empty, and loadState returns at once, so the button never
        // enables.
        Book book = getBook();
        if (book != null) {
            titleView.setText(book.title);
            authorsView.setText(book.getAuthorsText());
        }
        // Disabled until showState finds an action the user may take.
        actionButton.setEnabled(false);
        return layout;
    }

    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        // Subscribed on every attach and cleared on detach, so attaching again never doubles the
        // listeners.
        getSubscription().add(EventBus.instance.listen(GotoEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(getRouter())));
        getSubscription().add(readRequests.subscribe(new CallbackDispatcher(this)));
        // Runs on every attach, so the state is read again each time the view comes back.
        loadState();
    }

    @Override
    protected void onDetach(@NonNull View view) {
        // Drops everything added since attach, loads still running included, so no callback
        // reaches the views after detach.
        getSubscription().clear();
        super.onDetach(view);
    }

    /**
     * Reads what the user may do with the book and shows it.
     */
    public void loadState() {
        final Book book = getBook();
        if (book == null) {
            return;
        }
        // While the state loads, the button stays off, so a click cannot act on the state shown
        // before.
        statusView.setText("…");
        actionButton.setEnabled(false);
        getSubscription().add(getRepository().getBookInfo(book).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookPurchaseState>() {
                    @Override
                    public void accept(BookPurchaseState state) {
                        showState(book, state);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // A message may be null; the text is then empty. The button stays off
                        // until a later load succeeds.
                        statusView.setText(error.getMessage() != null ? error.getMessage() : "");
                        actionButton.setEnabled(false);
                    }
                }));
    }

    public void showState(final Book book, BookPurchaseState state) {
        // Each shown state replaces the button's click listener, so a click only acts on the
        // latest state.
        if (state instanceof BookPurchaseState.AccessStatusState) {
            statusView.setText(TEXT_OWNED);
            actionButton.setText(TEXT_READ);
            actionButton.setEnabled(true);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readRequests.onNext(new Pair<>(book, Boolean.FALSE));
                }
            });
        } else if (state instanceof BookPurchaseState.ProductPurchaseState) {
            final BookPurchaseProduct product = ((BookPurchaseState.ProductPurchaseState) state).getProduct();
            // A free product shows "0". The currency, when present, follows after a space.
            String price = product.isFree() ? "0" : String.valueOf(product.price);
            statusView.setText(product.currency != null ? price + " " + product.currency : price);
            actionButton.setText(TEXT_BUY);
            actionButton.setEnabled(true);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchase(product);
                }
            });
        } else {
            // Any other state, null included, leaves the button off.
            statusView.setText(TEXT_UNAVAILABLE);
            actionButton.setEnabled(false);
        }
    }

    /**
     * Buys the product through the checkout, then reads the book's licence again.
     */
    public void purchase(BookPurchaseProduct product) {
        // Off while the purchase runs, so it cannot be sent twice; an error turns it back on, and
        // success leaves the choice to loadState.
        actionButton.setEnabled(false);
        getSubscription().add(getRepository().purchaseBook(product).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object done) {
                        // The purchase changes which state applies, so it is read again rather
                        // than assumed.
                        loadState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        statusView.setText(error.getMessage() != null ? error.getMessage() : "");
                        actionButton.setEnabled(true);
                    }
                }));
    }

    /**
     * Binds the book's content licence to this device and, once it is granted, opens the reader.
     */
    public void openBook(final Book book) {
        getSubscription().add(getRepository().getLicense(book, false).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<License>() {
                    @Override
                    public void accept(License license) {
                        // The licence's content id wins, then the book's. With neither, the event
                        // is still posted with a null id.
                        String contentId = license.contentId != null ? license.contentId
                                : (book.content != null ? book.content.id : null);
                        EventBus.instance.post(new GotoEvent(new Content(contentId, "book")));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // The view may not exist yet when the licence request fails.
                        if (statusView != null) {
                            statusView.setText(error.getMessage() != null ? error.getMessage() : "");
                        }
                    }
                }));
    }

    /**
     * A request to open content in its reader.
     */
    public static final class GotoEvent {
        public final Content content;

        public GotoEvent(Content content) {
            this.content = content;
        }
    }

    /**
     * Content to open: its id and its kind ("book", "issue").
     */
    public static final class Content {
        public final String contentId;
        public final String contentType;

        public Content(String contentId, String contentType) {
            this.contentId = contentId;
            this.contentType = contentType;
        }
    }
}
