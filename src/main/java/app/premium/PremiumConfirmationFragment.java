/*
 * Confirmation screen set up entirely from its argument Bundle. onCreateView copies the newspaper
 * info, issue schedule and download flag into fields, fills the logo or cover, title and subtitle
 * by a type code, and attaches one PremiumClickListener per button. Those listeners later read the
 * same fields, so they rely on onCreateView having run. The same id-and-date check decides whether
 * a cover is fetched, the action button text and the not-now button's visibility.
 */
package app.premium;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.core.ViewExtensionsKt;
import app.payment2.BaseFragment2;
import app.payment2.PointCallback;
import app.theme.ViewStateUtils;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.IssueSchedule;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.images.ThumbnailLoader;
import thumbnails.ThumbnailRequest;
import thumbnails.ThumbnailSize;

public final class PremiumConfirmationFragment extends BaseFragment2 implements PointCallback {
    /**
     * Only the type 1 subtitle uses it; when null that subtitle stays as laid out.
     */
    public IssueSchedule issueSchedule;
    public NewspaperInfo newspaperInfo;
    /**
     * Overwritten from SKIP_DOWNLOAD, which also defaults to true; while true the not-now button
     * never opens the issue.
     */
    public boolean skipDownload = true;

    public PremiumConfirmationFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * True only when both newspaperId and issueDate are non-null; a null info object counts as
     * invalid.
     */
    public final boolean hasValidInfo() {
        NewspaperInfo newspaperInfo2 = this.newspaperInfo;
        return (newspaperInfo2 == null ? null : newspaperInfo2.newspaperId) != null && (newspaperInfo2 == null ? null : newspaperInfo2.issueDate) != null;
    }

    @Override
    public void onPointSelected(int i, Point point) {
        View view = getView();
        if (view != null) {
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            point.y = ViewStateUtils.dpToPx(600);
        }
    }

    public final void loadCardImage(View view) {
        if (hasValidInfo()) {
            NewspaperInfo newspaperInfo2 = this.newspaperInfo;
            NewspaperInfo info = NewspaperInfo.create(newspaperInfo2 == null ? null : newspaperInfo2.newspaperId, newspaperInfo2 == null ? null : newspaperInfo2.issueDate);
            CardView cardView = (CardView) view.findViewById(R.id.image_container);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ThumbnailRequest request = new ThumbnailRequest(info);
            // Width is 164 dp in pixels; the card view goes into request preparation and
            // CardImageTarget receives the bitmap.
            request.size = ThumbnailSize.ofWidth(ViewStateUtils.dpToPx(164));
            ThumbnailLoader.Mode mode = ThumbnailLoader.Mode.None;
            RequestBuilder builder = request.prepareRequest(request.buildRequest(), cardView);
            builder.into(new CardImageTarget(imageView, cardView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.premium_confirmation, viewGroup, false);
        this.newspaperInfo = (NewspaperInfo) getArgs().getParcelable("NEWSPAPER_INFO");
        Bundle args = getArgs();
        this.issueSchedule = IssueSchedule.fromBundle(args, "ISSUE_SCHEDULE_KEY");
        this.skipDownload = getArgs().getBoolean("SKIP_DOWNLOAD", true);
        // Type 0 shows a tinted logo sized 126 by 149 dp; 1 shows the cover and a subtitle built
        // from the schedule; 2 shows the cover with the single-issue title; any other value keeps
        // the inflated layout.
        switch (getArgs().getInt("PremiumConfirmationViewControllerType", 0)) {
            case 0:
                ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.premium_confirmation_logo);
                Context context = inflate.getContext();
                imageView.setColorFilter(ViewExtensionsKt.getColorResource(context, R.color.premium_confirmation_logo_color_filter));
                imageView.getLayoutParams().width = ViewStateUtils.dpToPx(126);
                imageView.getLayoutParams().height = ViewStateUtils.dpToPx(149);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_premium);
                ((TextView) inflate.findViewById(R.id.subtitle)).setText(R.string.premium_confirmation_premium_subtitle);
                break;
            case 1:
                loadCardImage(inflate);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_issue_subscription);
                IssueSchedule schedule = this.issueSchedule;
                if (schedule != null) {
                    Context context2 = inflate.getContext();
                    String scheduleName = schedule.toString(context2);
                    String string = inflate.getResources().getString(R.string.premium_confirmation_subscribing_subtitle_format, new Object[]{scheduleName});
                    TextView textView = (TextView) inflate.findViewById(R.id.subtitle);
                    textView.setText(string);
                    break;
                }
                break;
            case 2:
                loadCardImage(inflate);
                ((TextView) inflate.findViewById(R.id.title)).setText(R.string.premium_confirmation_single_issue);
                break;
        }
        // XOR with true negates, so noInfo is true when the id or issue date is missing; it
        // selects the continue label and the other not-now visibility value.
        boolean noInfo = hasValidInfo() ^ true;
        int i = noInfo ? R.string.premium_confirmation_continue : R.string.menu_issue_open;
        ((TextView) inflate.findViewById(R.id.action_button)).setText(i);
        ((TextView) inflate.findViewById(R.id.not_now_button)).setVisibility(noInfo ? 4 : 0);
        // Codes 0 and 1 select the action and not-now branches in PremiumClickListener.
        inflate.findViewById(R.id.action_button).setOnClickListener(new PremiumClickListener(this, 0));
        inflate.findViewById(R.id.not_now_button).setOnClickListener(new PremiumClickListener(this, 1));
        return inflate;
    }
}
