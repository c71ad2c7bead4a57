/*
 * Packs many small UI actions into one Runnable. Each constructor overload takes one target type
 * and fixes kind, and run casts target back and performs that kind's action. The actions include
 * refreshing bookmark state, redrawing list rows, applying a pending scroll in the home feed,
 * reapplying window insets, reporting a search query, cancelling a task, loading an avatar, and
 * verifying stored Twitter sessions. Besides kind and target, the Runnable holds no state;
 * anything it reads or clears lives on the target.
 */
package app.ui.callbacks;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;
import com.evsanor.pressreader.android.view.SearchView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.PagesView;
import com.twitter.sdk.android.core.internal.SessionMonitor;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.feed.holders.ArticleHolder;
import app.feed.holders.BaseArticleHolder;
import app.feed.holders.SimilarArticleHolder;
import articles.Article;
import insets.InsetsHelper;
import tasks.CancellableTask;
import app.ui.ContextUtils;

public final class TaskRunnable implements Runnable
{
    /**
     * Matches the runtime type of target. Kinds 0 to 13 have their own cases, and kind 14
     * (SessionMonitor) falls to the default branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run()
    {
        switch(this.kind) {
            case 0:
                ((BookmarksView)this.target).updateState();
                break;
            case 1:
            {
                // this$0 is the enclosing FlowBlockListView. When its RecyclerView has no adapter,
                // the full rebind is skipped.
                final RecyclerView.Adapter adapter = ((FlowBlockListView.UpdateCallback)this.target).this$0.recyclerView.getAdapter();
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 2:
            {
                final HomeFeedView homeFeedView = (HomeFeedView)this.target;
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)homeFeedView.recyclerView.getLayoutManager();
                // A pending article id takes priority. When one is set, this run never looks at
                // pendingPosition, which stays pending.
                if(!homeFeedView.pendingArticleId.equals(""))
                {
                    final Article article = new Article();
                    article.id = homeFeedView.pendingArticleId;
                    final int h = homeFeedView.adapter.findPosition(article);
                    // A position of 0 is never scrolled to here. The pending id is cleared even
                    // then, and also when there is no layout manager.
                    if(h != 0 && linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(h, 0);
                    }
                    homeFeedView.pendingArticleId = "";
                    break;
                }
                final int pendingPosition = homeFeedView.pendingPosition;
                // -1 means no position is pending, and an index at or past the item count is left
                // pending. For example, pendingPosition 5 with 10 items scrolls row 5 to
                // pendingOffset and then resets the pair to -1 and 0.
                if(pendingPosition != -1 && pendingPosition < homeFeedView.adapter.getItemCount()) {
                    if(linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(homeFeedView.pendingPosition, homeFeedView.pendingOffset);
                    }
                    homeFeedView.pendingPosition = -1;
                    homeFeedView.pendingOffset = 0;
                }
                break;
            }
            case 3:
            {
                final BaseArticleHolder holder = (ArticleHolder)this.target;
                // invalidate forces a redraw and requestLayout a new measure and layout pass. The
                // title view may be null in the holder, so it is checked first.
                holder.contentView.invalidate();
                holder.contentView.requestLayout();
                final TextView f = holder.titleView;
                if(f != null) {
                    f.invalidate();
                }
                final TextView titleForLayout = holder.titleView;
                if(titleForLayout != null) {
                    titleForLayout.requestLayout();
                }
                break;
            }
            case 4:
            {
                // Same as kind 3, plus the image and icon views, each redrawn and laid out again
                // when present.
                final BaseArticleHolder holder = (SimilarArticleHolder)this.target;
                holder.contentView.invalidate();
                holder.contentView.requestLayout();
                final TextView titleForDraw = holder.titleView;
                if(titleForDraw != null) {
                    titleForDraw.invalidate();
                }
                final TextView titleForLayout = holder.titleView;
                if(titleForLayout != null) {
                    titleForLayout.requestLayout();
                }
                final ImageView h2 = holder.imageView;
                if(h2 != null) {
                    h2.invalidate();
                }
                final ImageView h3 = holder.imageView;
                if(h3 != null) {
                    h3.requestLayout();
                }
                final ImageView r = holder.iconView;
                if(r != null) {
                    r.invalidate();
                }
                final ImageView r2 = holder.iconView;
                if(r2 != null) {
                    r2.requestLayout();
                }
                break;
            }
            case 5:
            {
                final AnimatedPagePreview preview = ((AnimatedPagePreview.PreviewCallback)this.target).this$0;
                Objects.requireNonNull(preview);
                preview.crossFade(8, 0, 1.0F, 0.0F);
                break;
            }
            case 6:
                ((AnimatedImageSwitcher)this.target).controller.showNext();
                break;
            case 7:
            {
                final InsetsHelper helper = (InsetsHelper)this.target;
                // Insets are reapplied only while the helper is enabled and not detached. The root
                // view gets an extra amount of 0.
                if(helper.enabled && !helper.detached) {
                    helper.applyInsets(helper.rootView, 0);
                    final View[] extraViews = helper.extraViews;
                    if(extraViews != null) {
                        for(final View view : extraViews) {
                            // An extra view may carry an Integer under this tag key, which is
                            // passed to applyInsets. An untagged view gets 0.
                            final Object tag = view.getTag(-1593835520);
                            helper.applyInsets(view, tag != null ? ((Integer)tag).intValue() : 0);
                        }
                    }
                }
                break;
            }
            case 8:
            {
                final SearchView.QueryWatcher watcher = (SearchView.QueryWatcher)this.target;
                final SearchView searchView = watcher.this$0;
                // Clears pendingSearch before reading the field. onSearch fires only when the text
                // is empty and a listener is set, and it passes that empty text. Non-empty text
                // triggers nothing in this branch.
                searchView.pendingSearch = null;
                final CharSequence text = searchView.queryEditText.getText();
                if(TextUtils.isEmpty(text)) {
                    final SearchView.SearchListener listener = watcher.this$0.searchListener;
                    if(listener != null) {
                        listener.onSearch(text.toString());
                    }
                }
                break;
            }
            case 9:
                ((CancellableTask)this.target).cancel();
                break;
            case 10:
            {
                final AvatarView avatarView = (AvatarView)this.target;
                // Loads the avatar source through the view's own Glide RequestManager, cropped to
                // a circle, into its image view.
                avatarView.requestManager.load(avatarView.source).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatarView.imageView);
                break;
            }
            case 11:
            {
                final CalendarView calendarView = (CalendarView)this.target;
                calendarView.refresh();
                break;
            }
            case 12:
            {
                final OrderImageView orderImageView = (OrderImageView)this.target;
                // Does nothing once the hosting Activity is finishing. Otherwise the view requests
                // a layout, then notifies its layout listener if one is set.
                if(!ContextUtils.getActivity(orderImageView.getContext()).isFinishing()) {
                    orderImageView.requestLayout();
                    final OrderImageView.LayoutListener listener = orderImageView.listener;
                    if(listener != null) {
                        listener.onLayoutRequested(orderImageView);
                    }
                }
                break;
            }
            case 13:
            {
                final PagesView pagesView = (PagesView)this.target;
                final Set<Integer> selectedPages = pagesView.selectedPages;
                if(selectedPages != null && selectedPages.size() > 0) {
                    // Subtracts 1 from a selected page number to get the scroll position, so page
                    // 3 scrolls to position 2. Only the first element the set's iterator returns
                    // is used.
                    pagesView.scrollToPosition(pagesView.selectedPages.iterator().next() - 1);
                }
                break;
            }
            default:
            {
                // For every stored session, builds a client signed with that session and calls
                // verifyCredentials, ignoring failures, then records the run time. That is
                // SessionMonitor.verifyAll, whose fields Twitter Kit keeps private.
                ((SessionMonitor)this.target).verifyAll();
                return;
            }
        }
    }

    /**
     * The overloads differ only in parameter type, so the static type at the call site picks the
     * kind. For example, passing an ArticleHolder selects kind 3.
     */
    public TaskRunnable(final BookmarksView target)
    {
        this.kind = 0;
        this.target = target;
    }

    public TaskRunnable(final SimilarArticleHolder target)
    {
        this.kind = 4;
        this.target = target;
    }

    public TaskRunnable(final HomeFeedView target)
    {
        this.kind = 2;
        this.target = target;
    }

    public TaskRunnable(final FlowBlockListView.UpdateCallback target)
    {
        this.kind = 1;
        this.target = target;
    }

    public TaskRunnable(final ArticleHolder target)
    {
        this.kind = 3;
        this.target = target;
    }

    public TaskRunnable(final AnimatedPagePreview.PreviewCallback target)
    {
        this.kind = 5;
        this.target = target;
    }

    public TaskRunnable(final AnimatedImageSwitcher target)
    {
        this.kind = 6;
        this.target = target;
    }

    public TaskRunnable(final SearchView.QueryWatcher target)
    {
        this.kind = 8;
        this.target = target;
    }

    public TaskRunnable(final AvatarView target)
    {
        this.kind = 10;
        this.target = target;
    }

    public TaskRunnable(final CalendarView target)
    {
        this.kind = 11;
        this.target = target;
    }

    public TaskRunnable(final OrderImageView target)
    {
        this.kind = 12;
        this.target = target;
    }

    public TaskRunnable(final PagesView target)
    {
        this.kind = 13;
        this.target = target;
    }

    public TaskRunnable(final SessionMonitor target)
    {
        this.kind = 14;
        this.target = target;
    }

    public TaskRunnable(final InsetsHelper target)
    {
        this.kind = 7;
        this.target = target;
    }

    public TaskRunnable(final CancellableTask target)
    {
        this.kind = 9;
        this.target = target;
    }
}
