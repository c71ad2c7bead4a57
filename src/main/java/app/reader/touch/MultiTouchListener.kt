/*
 * Handles touches for one of six kinds of target through a single View.OnTouchListener. Each
 * constructor stores its target and fixes an integer type code, and onTouch switches on that code
 * to cast the target back and run the matching branch. The book info and home feed branches
 * navigate on finger-up, and the gesture branch forwards events to a detector. The tweet branch
 * tints an image while it is pressed, and the last branch tracks pressed tappable spans in a
 * TextView layout. Both fields are vals, so an instance serves only the one target it was built
 * with.
 */
package app.reader.touch

import android.graphics.PorterDuff
import android.text.Spanned
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.appboy.ui.AppboyFeedFragment
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.twitter.sdk.android.tweetui.BaseTweetView
import args.PageArgs
import books.BookInfoController
import app.navigation.ConductorActivity
import navigation.PageController
import app.di.AppServices
import spans.SpanTouchState
import spans.TappableSpan

class MultiTouchListener : View.OnTouchListener {

    // Selects which kind of target onTouch handles.
    @JvmField
    val type: Int
    /**
     * Holds the constructor argument, whose class always matches the type code; onTouch relies on
     * this when it casts.
     */
    @JvmField
    val target: Any

    /**
     * The type codes do not follow constructor order: 0 is the feed fragment, 1 book info, 2 the
     * gesture detector, 3 the home feed, 4 the tweet view and 5 the span state.
     */
    constructor(target: AppboyFeedFragment) : super() {
        type = 0
        this.target = target
    }

    constructor(gestureDetector: GestureDetector) : super() {
        type = 2
        target = gestureDetector
    }

    constructor(target: HomeFeedView) : super() {
        type = 3
        this.target= target
    }

    constructor(target: BookInfoController) : super() {
        type = 1
        this.target= target
    }

    constructor(target: BaseTweetView) : super() {
        type = 4
        this.target= target
    }

    constructor(target: SpanTouchState) : super() {
        type = 5
        this.target= target
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when(type) {
            0 -> {
                // Both the handling and the return value come from AppboyFeedFragment.e.
                return AppboyFeedFragment.e(target as AppboyFeedFragment, view, event)

            }
            1 -> {
                val controller = target as BookInfoController
                // Only finger-up navigates, but this branch returns true for every action;
                // consuming DOWN is what makes the later UP reach this listener.
                if (event.action == MotionEvent.ACTION_UP) {
                    val pageController = controller.pageController
                    val activity = controller.activity
                    // The controller's activity must be a ConductorActivity, or this cast throws
                    // ClassCastException.
                    pageController.showScreen((activity as ConductorActivity).getRouter(), false, PageArgs.create(), false)
                }
                return true
            }
            2 -> {
               (target as GestureDetector).onTouchEvent(event)
                return true
            }
            3 -> {
                val homeFeedView = target as HomeFeedView
                if (event.action == MotionEvent.ACTION_UP) {
                    // Follows the same up-only pattern as the book info branch, but shows the
                    // navigation root, using the router found from the view's context.
                    val router = PageController.getRouter(homeFeedView.context)
                    AppServices.getInstance().getNavigation().showRoot(router, false)
                }
                return true
            }
            4 -> {
                val tweetView = target as BaseTweetView
                val imageView = view as ImageView
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // SRC_ATOP applies the colour only over the drawable's opaque pixels, so
                        // the image darkens while its transparent areas stay clear.
                        imageView.drawable.setColorFilter(
                            tweetView.resources.getColor(R.color.tw__black_opacity_10),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        imageView.invalidate()
                    }
                    MotionEvent.ACTION_UP -> {
                        // UP clicks and then clears the tint; CANCEL only clears it, so a
                        // cancelled gesture never clicks.
                        view.performClick()
                        imageView.drawable.clearColorFilter()
                        imageView.invalidate()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        imageView.drawable.clearColorFilter()
                        imageView.invalidate()
                    }
                    else -> return false
                }
                // Returning false lets the ImageView's own touch handling run as well.
                return false
            }
            else -> {
                // Reached for any code other than 0 to 4, and the constructors only ever set 5.
                val state = target as SpanTouchState
                val textView = view as TextView
                val layout = textView.layout
                if (layout != null) {
                    state.layout = layout
                    // The offsets convert view coordinates to layout coordinates: with scrollX 0
                    // and a total left padding of 12, a touch at x 52 becomes x 40 in the layout.
                    state.offsetX = textView.scrollX + textView.totalPaddingLeft
                    state.offsetY = textView.scrollY + textView.totalPaddingTop
                    val spanned = layout.text as? Spanned
                    if (spanned != null) {
                        // Masking with 0xff removes the pointer-index bits, so the value can be
                        // compared directly with ACTION_DOWN and ACTION_UP.
                        val action = event.action and 0xff
                        val x = (event.x - state.offsetX).toInt()
                        val y = (event.y - state.offsetY).toInt()
                        if (x >= 0 && x < layout.width && y >= 0 && y < layout.height) {
                            val line = layout.getLineForVertical(y)
                            val lineX = x.toFloat()
                            // A touch past the drawn text of a line, such as the blank space after
                            // a short line, counts as a miss and clears any press.
                            if (!(lineX < layout.getLineLeft(line)) && !(lineX > layout.getLineRight(line))) {
                                if (action == MotionEvent.ACTION_DOWN) {
                                    val offset = layout.getOffsetForHorizontal(line, lineX)
                                    // When several TappableSpans cover the offset, only the first
                                    // one is used.
                                    val spans = spanned.getSpans(offset, offset, TappableSpan::class.java)
                                    if (spans.isNotEmpty()) {
                                        val span = spans[0]
                                        span.setPressed(true)
                                        state.pressedSpan = span
                                        state.refresh()
                                        return true
                                    }
                                    // A DOWN on plain text clears any earlier press and then falls
                                    // through to return false.
                                    state.clearPressed()
                                } else if (action == MotionEvent.ACTION_UP) {
                                    val span = state.pressedSpan
                                    if (span != null) {
                                        // UP fires the span pressed on DOWN without checking the
                                        // UP position still lies over it; only leaving the line or
                                        // layout, or a press on plain text, clears it.
                                        span.onClick(state.widget)
                                        state.clearPressed()
                                        return true
                                    }
                                }
                            } else {
                                state.clearPressed()
                            }
                        } else {
                            state.clearPressed()
                        }
                    }
                }
                // Returning false lets the TextView handle moves and misses itself.
                return false
            }
        }
    }


}
