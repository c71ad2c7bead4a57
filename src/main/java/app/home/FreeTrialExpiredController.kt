/*
 * Builds a full-screen panel for one of two states, chosen by the IS_FREE_TRIAL_EXPIRED argument:
 * a free trial has ended, or complimentary access has been granted. onAttach reports the state
 * being shown to the app session. onCreateView stacks an image, title, caption and buttons through
 * LayoutBuilder. In the complimentary case it then overwrites the title and caption with text
 * formatted from DAYS_LEFT_ON_FREE_TRIAL. Button taps go through ToggleClickListener, with index 0
 * for the main button and 1 for the secondary one.
 */
package app.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.di.AppServices
import app.payment2.BaseFragment2
import app.theme.ViewStateUtils
import app.layout.LayoutBuilder
import com.evsanor.calgarysun.market2.R
import com.evsanor.calgarysun.market2.R.id as ViewIds

class FreeTrialExpiredController(bundle: Bundle) : BaseFragment2(bundle) {

    /**
     * This is read from args on every access rather than cached, and a missing key counts as
     * expired.
     */
    val isFreeTrialExpired get() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    @JvmField
    var listener: FreeTrialActions? = null

    override fun onAttach(view: View) {
        super.onAttach(view)

        // Nothing is reported when the controller has no activity.
        activity?.let {
            if (isFreeTrialExpired) {
                AppServices.getInstance().appSession.showFreeTrialExpired(it)
            } else AppServices.getInstance().appSession.showComplimentaryAccess(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        val context = container.context
        val builder = LayoutBuilder(context)

        // An expired trial offers subscribing, while complimentary access only offers continuing.
        val positiveButton = if (isFreeTrialExpired) R.string.pressreader_7day_trial_2018_list_subscribe else R.string.onboarding_continue

        val title = R.string.free_trial_expired_title
        val caption = R.string.free_trial_expired_caption

        val topMargin = ViewStateUtils.dpToPx(24)
        val horizontalMargin = ViewStateUtils.dpToPx(50)
        val imageMargin = ViewStateUtils.dpToPx(20)
        val caption2Margin = ViewStateUtils.dpToPx(12)
        val buttonMargin = ViewStateUtils.dpToPx(2)

        builder.addImage(R.drawable.free_trial_present, top = imageMargin)
        builder.addTitle(title, top = caption2Margin, id = ViewIds.free_trial_title)
        builder.addCaption(caption, top = topMargin, left = horizontalMargin, right = horizontalMargin, id = ViewIds.free_trial_caption)
        builder.addButton(positiveButton, top = buttonMargin, listener = ToggleClickListener(this, 0), id = ViewIds.btn_yes)
        // Only the expired variant gets the secondary button, so listener index 1 is wired only in
        // that case.
        if (isFreeTrialExpired)
            builder.addSecondaryButton(R.string.maybe_later, listener = ToggleClickListener(this, 1), id = ViewIds.btn_cancel)

        return with(builder.root) {
            gravity = Gravity.CENTER_VERTICAL
            background = ColorDrawable(ContextCompat.getColor(context, R.color.viewcontroller_bg))

            // The title and caption were added above with these ids, which lets findViewById find
            // them. With DAYS_LEFT_ON_FREE_TRIAL set to 5, both strings are formatted with 5; a
            // missing key gives 0.
            if (!isFreeTrialExpired) {
                findViewById<TextView>(ViewIds.free_trial_title).text =
                    context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
                findViewById<TextView>(ViewIds.free_trial_caption).text =
                    context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
            }

            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this
        }
    }

    override fun handleBack(): Boolean {
        // Back is always consumed by returning true, after passing 0 to
        // finishWithTargetController.
        finishWithTargetController(0)
        return true
    }

    interface FreeTrialActions {
        fun onSubscribe()
        fun onSignIn()
        fun onMaybeLater()
        fun onDismiss()
    }
}
