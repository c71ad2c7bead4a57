/*
 * The tips row of the home feed, a single TextView whose text is set once in create. bind shows it
 * only when the block asks for it and the listener is a BaseController, the type the tap needs to
 * open onboarding. Otherwise the row collapses to zero height and has no tap.
 */
package app.feed.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

import app.blocks.TipsBlock;
import app.galvibex.BaseController;
import app.ui.callbacks.FlowListener;
import display.DisplayUtils;
import ep.odyssey.ImageLoader;
import preview.ArticlePreviewLayoutManager;

/**
 * The tips row of the home feed: the link to choose publications and interests, which opens the
 * onboarding. The row takes no room while the tips are hidden.
 */
public class TipsHolder extends BlockHolder<TipsBlock> {
    public final TextView text;

    public TipsHolder(TextView text) {
        super(text);
        this.text = text;
    }

    public static TipsHolder create(ViewGroup parent) {
        Context context = parent.getContext();
        TextView text = new TextView(context);
        // 16dp is converted to pixels once and used on all four sides.
        int padding = DisplayUtils.dpToPx(16);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText(R.string.personalize_your_feed);
        return new TipsHolder(text);
    }

    @Override
    public void bind(Service service, TipsBlock model, final FlowListener listener, ImageLoader imageLoader,
                     ArticlePreviewLayoutManager layoutManager, PelriDor.Mode mode) {
        // The instanceof check guards the cast in the click lambda below; any other listener hides
        // the row.
        boolean show = model.show && listener instanceof BaseController;
        text.setVisibility(show ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = text.getLayoutParams();
        // Height 0 as well as GONE keeps the hidden row from taking space; WRAP_CONTENT is set
        // back on a later bind, since holders are reused.
        params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        text.setLayoutParams(params);
        // With no listener when hidden, a collapsed row cannot open onboarding.
        text.setOnClickListener(show ? v -> ((BaseController) listener).openOnboardingIntent() : null);
    }

    @Override
    public void recycle() {
        // Removes the lambda that holds the listener, so the recycled row keeps no reference to
        // it.
        text.setOnClickListener(null);
    }
}
