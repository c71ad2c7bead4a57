/*
 * Runs deferred work for a CategoryView, chosen by kind. Kind 0 settles the view after a data
 * change: it restores the saved scroll position, picks the placeholder text, and shows either the
 * placeholder or the list. Kinds 1 and 2 both post a kind 3 runnable back to the view. Any other
 * kind shows a network-error toast.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;

import java.util.Objects;

public final class CategoryRunnable implements Runnable
{
    public final CategoryView view;
    public final int kind;

    public CategoryRunnable(final CategoryView target, int kind) {
        super();
        this.kind = kind;
        this.view = target;
    }

    @Override
    public final void run()
    {
        switch(this.kind) {
            case 0:
                final int b = this.view.adapter.getItemCount();
                // The list counts as empty when it holds nothing but rows of view type 12 or 6
                boolean b2;
                // Checks positions 0 to count-1 in order and stops at the first other type. For
                // example, types [12, 6, 3] stop at index 2 with b2 false, while a count of 0
                // makes b2 true at once.
                if (b > 0) {
                    int i = 0;
                    while (true) {
                        ++i;
                        final int itemViewType = this.view.adapter.getItemViewType(i - 1);
                        if (itemViewType != 12 && itemViewType != 6) {
                            b2 = false;
                            break;
                        }
                        if (i >= b) {
                            b2 = true;
                            break;
                        }
                    }
                }
                else {
                    b2 = true;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.view.recyclerView.getLayoutManager();
                // Fails fast with a NullPointerException when the RecyclerView has no layout
                // manager. A manager of another type would already have failed the cast above.
                Objects.requireNonNull(linearLayoutManager);
                // Scrolls to the article at the saved page index; an index outside the feed's
                // articles is skipped.
                if (this.view.pageState.index >= 0 && this.view.pageState.index < this.view.feed.articles.size()) {
                    linearLayoutManager.scrollToPositionWithOffset(this.view.adapter.findPosition(this.view.feed.articles.get(this.view.pageState.index)), 0);
                }
                final TextView textView = (TextView)this.view.findViewById(R.id.empty_data_placeholder);
                // Interest feeds get the not-found text and others the half-empty recommendation
                // text. The text is set even when the placeholder ends up hidden.
                Boolean b3 = this.view.dataProvider.isInterest();

                int n2;
                if(b3) {
                    n2 = R.string.couldnt_find_any_stories;
                }
                else {
                    n2 = R.string.newsfeed_recommended_card_halfempty;
                }
                textView.setText(n2);
                // The placeholder and the list are shown as opposites. An empty list shows the
                // placeholder and sets the RecyclerView to GONE, so it takes no space, and a
                // non-empty list does the reverse.
                textView.setVisibility( b2 ? View.VISIBLE : View.GONE);
                this.view.recyclerView.setVisibility( b2 ? View.GONE : View.VISIBLE);
                return;
            case 1: {
                final CategoryView target = this.view;
                // Reposting keeps the toast on the view's handler thread; a detached view queues
                // it until it is attached.
                target.post(new CategoryRunnable(target, 3));
                break;
            }
            case 2: {
                final CategoryView target2 = this.view;
                target2.post(new CategoryRunnable(target2, 3));
                break;
            }
            default: {
                final ViewGroup viewGroup = this.view;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(viewGroup.getContext(), R.string.error_network_error, 0).show();
                break;
            }
        }
    }
}
