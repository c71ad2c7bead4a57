/*
 * Shows the comment thread of one article and sends the user's actions to the comments API. bind
 * stores the service and article and calls load, which fetches the thread off the main thread and
 * passes it to show. show builds a new CommentThreadAdapter whose rows report taps as messages to
 * handler, and handleMessage turns each message into a request or a change to the composer. Every
 * request goes through run, which adds its subscription to disposables, delivers the answer on the
 * main thread and sends errors to showError; detaching from the window cancels them all. Sending
 * and deleting reload the whole thread, while votes update the affected rows in place.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import api.CommentsApi;
import app.comments.CommentThreadAdapter;
import app.reading.ReadingEventData;
import articles.Article;
import bus.EventBus;
import events.CommentsUpdatedEvent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import model.CommentThread;
import model.PageRef;
import services.ServiceUtils;

/**
 * The comments of an article: its title and votes, the comments with their votes, and the
 * composer. The rows tell what the user did by messages to the view's handler: 100001 a vote and
 * 100002 a deletion (CommentVoteRequest), 100003 reply, 100004 edit, 100005 share, 100008 copy and
 * 100009 report (the comment), 100006 a vote on the article (+1 or -1), 200007 an opinion picked.
 * Voting, writing and deleting need a signed-in user; the listener is asked for a sign-in otherwise.
 */
public class CommentsThreadView extends BaseCommentsThreadView implements Handler.Callback {
    /**
     * These are the codes of the messages that rows post to handler. Any code not listed here
     * makes handleMessage return false.
     */
    public static final int MSG_VOTE = 100001;
    public static final int MSG_DELETE = 100002;
    public static final int MSG_REPLY = 100003;
    public static final int MSG_EDIT = 100004;
    public static final int MSG_SHARE = 100005;
    public static final int MSG_VOTE_ARTICLE = 100006;
    public static final int MSG_COPY = 100008;
    public static final int MSG_REPORT = 100009;
    public static final int MSG_OPINION = 200007;

    /** What the thread asks of its host; a host takes the calls under the names it knows. */
    public interface Listener {
        void dismiss();

        void onArticleSelected(Article article);

        /**
         * Each pair of defaults forwards one name to the other, so a host may implement either
         * onLoginRequested or onSignInRequested. The same holds for onEventSelected and
         * onReadingEvent, and for onLinkSelected and onLinkClicked. A host that implements neither
         * name of a pair gets no effect.
         */
        default void onLoginRequested() {
            onSignInRequested();
        }

        default void onSignInRequested() {
        }

        default void onEventSelected(ReadingEventData data) {
            onReadingEvent(data);
        }

        default void onReadingEvent(ReadingEventData data) {
        }

        default void onLinkSelected(String url) {
            onLinkClicked(url);
        }

        default void onLinkClicked(String url) {
        }
    }

    /**
     * The handler is bound to the main looper with this view as its callback, so row messages are
     * handled in handleMessage on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Holds every running request until onDetachedFromWindow clears it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final TextView titleView;
    public final RecyclerView list;
    public final ProgressBar progress;
    public Listener listener;
    public Service service;
    public Article article;
    public CommentThread thread;
    public CommentThreadAdapter adapter;

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setText(R.string.comments);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.ic_close);
        close.setContentDescription(context.getString(R.string.close));
        // The close icon asks the host to dismiss the view; with no listener the tap does nothing.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        header.addView(close);
        addView(header);
        progress = new ProgressBar(context);
        addView(progress);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // A height of 0 with weight 1 lets the list fill the space between the header and progress
        // bar above and the composer below.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(composer);
        composer.send.setOnClickListener(v -> send());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the comments of article from service; selectedText, when given, starts a comment. */
    public void bind(Service service, Article article, String selectedText) {
        this.service = service;
        this.article = article;
        // Selected text is wrapped in curly quotes and followed by a space. For selected text abc,
        // the input starts as “abc” and the user types after it.
        if (!TextUtils.isEmpty(selectedText)) {
            composer.input.setText("\u201c" + selectedText + "\u201d ");
        }
        load();
    }

    public void load() {
        // The progress bar stays visible until show or showError hides it.
        progress.setVisibility(VISIBLE);
        // service and article must already be set, normally by bind, because article.getKey() is
        // read here.
        disposables.add(CommentsApi.thread(service, article.getKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, this::showError));
    }

    public void show(CommentThread loaded) {
        progress.setVisibility(GONE);
        thread = loaded;
        // A nonzero viewerId from the server overwrites service.userId; a value of 0 leaves it
        // unchanged.
        if (thread.viewerId != 0) {
            service.userId = thread.viewerId;
        }
        // When the thread has no title, it takes the article's title.
        if (thread.title == null) {
            thread.title = article.title;
        }
        // A new adapter is created on every load, so a reload replaces all rows. The handler is
        // passed in so the rows can post their messages.
        adapter = new CommentThreadAdapter(thread, handler, service);
        list.setAdapter(adapter);
        // Other parts of the app learn the new live comment count through the event bus.
        EventBus.instance.post(new CommentsUpdatedEvent(article.getKey(), thread.getLiveCount()));
    }

    public void showError(Throwable error) {
        progress.setVisibility(GONE);
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    /** Sends what the composer holds: the new text of a comment, a reply, or a new comment. */
    public void send() {
        final String text = composer.input.getText().toString().trim();
        // Text that is blank or only whitespace sends nothing. Nothing is sent either when
        // signedIn returns false, and the draft then stays in the input.
        if (text.isEmpty() || !signedIn()) {
            return;
        }
        // Editing takes priority over replying. If a comment is being edited, the new text is sent
        // for that comment's id. Otherwise a new comment is posted, with replyTo's id when
        // replying or null when not.
        Single<JsonElement> request = composer.editing != null
                ? CommentsApi.edit(service, composer.editing.id, text)
                : CommentsApi.post(service, article.getKey(), text, composer.replyTo != null ? composer.replyTo.id : null);
        // The composer is cleared and the thread reloaded only on success. On failure showError
        // runs and the draft is kept.
        run(request, answer -> {
            composer.clear();
            load();
        });
    }

    private boolean signedIn() {
        // Returns true when ServiceUtils.requiresLogin reports true for the service. Otherwise it
        // asks the listener for a login and returns false, and callers then skip their request.
        if (ServiceUtils.requiresLogin(service)) {
            return true;
        }
        if (listener != null) {
            listener.onLoginRequested();
        }
        return false;
    }

    private void run(Single<JsonElement> request, Consumer<JsonElement> done) {
        // subscribeOn runs the network call on the io pool, and observeOn brings done back to the
        // main thread, where it may touch views.
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, this::showError));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VOTE: {
                // The row posts a CommentVoteRequest holding the comment, the vote and the row's
                // adapter position. The answer's JSON updates that comment, and only its row is
                // redrawn.
                final CommentThreadAdapter.CommentVoteRequest vote = (CommentThreadAdapter.CommentVoteRequest) msg.obj;
                if (signedIn()) {
                    run(CommentsApi.vote(service, vote.comment.id, vote.vote), answer -> {
                        CommentThread.update(vote.comment, answer.getAsJsonObject());
                        adapter.notifyItemChanged(vote.position);
                    });
                }
                return true;
            }
            case MSG_DELETE: {
                final CommentThreadAdapter.CommentVoteRequest delete = (CommentThreadAdapter.CommentVoteRequest) msg.obj;
                if (signedIn()) {
                    // A deletion reloads the whole thread instead of removing a single row.
                    run(CommentsApi.delete(service, delete.comment.id), answer -> load());
                }
                return true;
            }
            case MSG_REPLY:
                composer.replyTo((PageRef) msg.obj);
                return true;
            case MSG_EDIT:
                composer.edit((PageRef) msg.obj);
                return true;
            case MSG_SHARE: {
                PageRef comment = (PageRef) msg.obj;
                // Shares the comment's text through the system chooser, followed by a newline and
                // the article's url when the article has one.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, comment.text + (article.url != null ? "\n" + article.url : ""));
                getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.share_comment)));
                return true;
            }
            case MSG_VOTE_ARTICLE: {
                final int vote = (Integer) msg.obj;
                if (signedIn()) {
                    // Voting the same way the user already voted sends 0, which clears the vote.
                    // For example, with userVote +1, a +1 sends 0 and a -1 sends -1. The answer
                    // resets the thread's votes and the adapter's first row is redrawn.
                    run(CommentsApi.voteArticle(service, article.getKey(), thread.userVote == vote ? 0 : vote), answer -> {
                        thread.setVotes(answer.getAsJsonObject());
                        adapter.notifyItemChanged(0);
                    });
                }
                return true;
            }
            case MSG_COPY: {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("comment", ((PageRef) msg.obj).text));
                return true;
            }
            case MSG_REPORT:
                if (signedIn()) {
                    // A successful report only shows a short toast; the thread is not reloaded.
                    run(CommentsApi.report(service, ((PageRef) msg.obj).id), answer ->
                            Toast.makeText(getContext(), R.string.reading_comment_reported, Toast.LENGTH_SHORT).show());
                }
                return true;
            case MSG_OPINION:
                if (listener != null) {
                    listener.onEventSelected((ReadingEventData) msg.obj);
                }
                return true;
            default:
                // An unknown code returns false, so Handler falls back to its own handling.
                return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() cancels every pending request so that no answer reaches a detached view. It also
        // leaves the container usable if the view is attached again and loads.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
