/*
 * Shows a web page whose back, forward and close controls and bottom menu are wired in
 * onCreateView, then laid out according to a view mode read from the URL's query. The URL comes
 * from the EXTRA_URL argument. The mode is kept in viewMode so that handleAdditionalParams can
 * pass it to the viewer layout. When the layout returns null for a link, the link is opened with
 * an ACTION_VIEW intent and this controller is popped. The back and forward buttons are dimmed
 * when the viewer has no history in that direction.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.handlers.Logger
import app.payment2.BaseWebViewerViewController
import app.theme.ViewStateUtils
import com.evsanor.calgarysun.market2.R

class KymWebViewerViewController(args: Bundle) : BaseWebViewerViewController(args) {
    override fun getLayoutResId(): Int = R.layout.kym_web_viewer
    private var button_back: View? = null
    private var button_forward: View? = null

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var kymWebViewer: KyMWebViewerLayout
    /**
     * Null until onCreateView reads the mode; handleAdditionalParams passes it on unchanged.
     */
    var viewMode: ViewMode? = null

    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedViewState)
        val bottomMenu = view.findViewById<View>(R.id.control_panel)
        val webViewContainer = view.findViewById<View>(R.id.webview)
        // The view with id webview must be a KyMWebViewerLayout, or this cast throws
        // ClassCastException.
        kymWebViewer = webViewContainer as KyMWebViewerLayout

        // Tapping the outer container behaves like the close button: both go back through the
        // router.
        view.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            router.handleBack()
        }
        view.findViewById<View>(R.id.button_close).setOnClickListener {
            router.handleBack()
        }

        button_back = view.findViewById<View>(R.id.button_back)
        button_back?.setOnClickListener {
            if (kymWebViewer.canGoBack()) {
                kymWebViewer.goBack()
            }
        }
        button_forward = view.findViewById<View>(R.id.button_forward)
        button_forward?.setOnClickListener {
            if (kymWebViewer.canGoForward()) {
                kymWebViewer.goForward()
            }
        }
        // The menu is hidden until the mode is known; every branch of the when below shows it
        // again.
        bottomMenu.visibility = View.GONE
        updateNavigationButtonsState()

        // A missing argument becomes an empty string, which has no query and so yields KEEP.
        val url = args.getString(EXTRA_URL) ?: ""
        // The mode is taken from the initial URL only; later navigation does not change it.
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)

        when (viewMode) {
            ViewMode.FULLSCREEN -> {
                bottomMenu.visibility = View.VISIBLE
            }

            ViewMode.SMALL -> {
                bottomMenu.visibility = View.VISIBLE
                // On phones SMALL looks like FULLSCREEN. On tablets the container becomes a 600dp
                // square with only close visible, and back and forward hidden.
                if (ViewStateUtils.isTablet()) {
                    val maxWidth = ViewStateUtils.dpToPx(600)
                    // Constraining all four sides to the parent centres the fixed-size box.
                    val p = ConstraintLayout.LayoutParams(maxWidth, maxWidth).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    view.findViewById<View>(R.id.web_view_container).layoutParams = p
                    bottomMenu.visibility = View.VISIBLE
                    view.findViewById<View>(R.id.button_close)?.visibility = View.VISIBLE
                    button_back?.visibility = View.GONE
                    button_forward?.visibility = View.GONE
                }
            }

            else -> {
                bottomMenu.visibility = View.VISIBLE
            }
        }
        return view
    }

    // The first known mode parameter set to 1 decides the mode; otherwise KEEP.
    private fun readViewMode(url: String): ViewMode {
        Uri.parse(url).apply {
            // On an opaque URI such as mailto: the query accessors throw
            // UnsupportedOperationException, so it returns early.
            if (isOpaque) return ViewMode.KEEP
            val names = queryParameterNames
            for (name in names) {
                // For a repeated name this is only the first value.
                val value = getQueryParameter(name)
                if (value != null && value.toIntOrNull() == 1) {
                    return when (name) {
                        "keep" -> ViewMode.KEEP
                        "fullscreen" -> ViewMode.FULLSCREEN
                        "smallview" -> ViewMode.SMALL
                        else -> continue
                    }
                }
            }
        }
        return ViewMode.KEEP
    }

    override fun updateNavigationButtonsState() {
        // Half alpha marks an unavailable direction; the buttons stay clickable because their
        // click handlers check again.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        button_back?.alpha = if (kymWebViewer.canGoBack()) 1f else 0.5f
    }

    private fun openPageInBrowser() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(kymWebViewer.url)))
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")
        // A non-null result from the layout is returned as is; null means the layout declined the
        // URI.
        val handled = kymWebViewer.handleUriParams(viewMode, uri, true)
        if (handled != null) return handled

        Logger.debug("DEBUGDEBUG", "opening: $uri")

        try {
            // If no activity can handle the intent, the exception is caught and logged, the
            // controller stays open, and true is still returned.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            // The controller is popped only after startActivity succeeded.
            router.popCurrentController()
        } catch (e: Exception) {
            Logger.error("KymWebViewerViewController", e)
        }
        return true
    }
}
