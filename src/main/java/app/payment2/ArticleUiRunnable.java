/*
 * Carries work that ArticleHtmlCallbacks posts to the UI thread for an ArticleFragment. Kind 0
 * hides the host's overlay once the page has loaded. Any other kind brings the host's mode in line
 * with its flowView's mode.
 */
package app.payment2;

import android.app.Activity;
import android.view.View;

import com.evsanor.pressreader.android.reading.pelridor.state.FlowMode;

import app.flow.FlowView;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleUiRunnable implements Runnable {
    public final int kind;
    public final ArticleFragment host;

    public ArticleUiRunnable(ArticleFragment articleFragment, int i) {
        this.kind = i;
        this.host = articleFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ArticleFragment articleFragment = this.host;
                Intrinsics.checkNotNullParameter(articleFragment, "this$0");
                Activity activity = articleFragment.getActivity();
                // Continues only when an activity exists and is not finishing.
                if (!(activity == null ? false : !activity.isFinishing())) {
                    return;
                }
                View view = articleFragment.overlayView;
                if (view != null) {
                    // 8 is View.GONE. Clearing the field makes later kind-0 runs do nothing.
                    view.setVisibility(8);
                    articleFragment.overlayView = null;
                    return;
                }
                return;
            default:
                ArticleFragment articleFragment2 = this.host;
                Intrinsics.checkNotNullParameter(articleFragment2, "this$0");
                FlowView flowView = articleFragment2.flowView;
                // Skips the work when there is no flowView or the modes already match, so
                // applyMode is called only on a real change.
                if (!(flowView == null || articleFragment2.getCurrentMode() == flowView.getMode())) {
                    FlowMode mode = flowView.getMode();
                    Intrinsics.checkNotNullExpressionValue(mode, "it.mode");
                    articleFragment2.applyMode(mode);
                    return;
                }
                return;
        }
    }
}
