/*
 * Shows the onboarding-finished banner as a child fragment and reports its size through
 * PointCallback. Either the got-it button or the toolbar close icon closes it. Closing removes it
 * through the parent's child fragment manager, then refreshes the next fragment up if that one is
 * an OnboardingViewRefresher.
 */
package app.onboarding

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.core.ViewRefresher
import app.payment2.BaseFragment2
import app.payment2.PointCallback
import display.DisplayUtils
import com.evsanor.calgarysun.market2.R

class OnboardingFinishedDialogFragment: BaseFragment2, PointCallback {
    lateinit var mToolbar: Toolbar

    constructor(arguments: Bundle?): super(arguments)

    /**
     * The string argument is ignored and the fragment starts with no arguments.
     */
    constructor(ignored: String?): super(null)

    override fun onPointSelected(param: Int, outSize: Point) {
        // getView() is non-null only after onCreateView, which also sets mToolbar, so mToolbar is
        // set before it is read here. The height sums the content, toolbar and button heights plus
        // 150 dp.
        getView()?.run {
            outSize.x = resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width)
            outSize.y = findViewById<ViewGroup>(R.id.centerLinearLayout).height + mToolbar.height +
                    findViewById<View>(R.id.got_it_button).height + DisplayUtils.dpToPx(150)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.onboarding_finished_banner, container, false).apply {
            findViewById<Button>(R.id.got_it_button).setOnClickListener {
                // Inside run the parent fragment is the receiver, so childFragmentManager and
                // parentFragment below belong to the parent, not to this fragment.
                parentFragment?.run {
                    childFragmentManager.commitAllowingStateLoss {
                        remove(this@OnboardingFinishedDialogFragment)
                    }
                    (parentFragment as? OnboardingViewRefresher)?.refresh()
                }
            }

            mToolbar = findViewById(R.id.toolbar)
            mToolbar.setNavigationIcon(R.drawable.ic_close)
            mToolbar.setNavigationOnClickListener {
                parentFragment?.run {
                    childFragmentManager.commitAllowingStateLoss {
                        remove(this@OnboardingFinishedDialogFragment)
                    }
                    (parentFragment as? OnboardingViewRefresher)?.refresh()
                }
            }
        }.also {
            ViewRefresher.refresh(this)
        }
    }
}
