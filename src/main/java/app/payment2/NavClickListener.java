/*
 * Handles clicks for ArticleListFragment. Kind 0 finishes the fragment, and any other kind hands
 * the current selection to the fragment's listener.
 */
package app.payment2;

import android.view.View;

import app.reading.SelectionListener;
import kotlin.jvm.internal.Intrinsics;

public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final ArticleListFragment owner;

    public NavClickListener(ArticleListFragment articleListFragment, int i) {
        this.kind = i;
        this.owner = articleListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseFragment2 baseFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                baseFragment2.finish();
                return;
            default:
                ArticleListFragment articleListFragment = this.owner;
                Intrinsics.checkNotNullParameter(articleListFragment, "this$0");
                SelectionListener listener = articleListFragment.listener;
                if (listener != null) {
                    // The selection is read at click time. When no listener is set, the click does
                    // nothing.
                    listener.onSelect(articleListFragment.selection);
                    return;
                }
                return;
        }
    }
}
