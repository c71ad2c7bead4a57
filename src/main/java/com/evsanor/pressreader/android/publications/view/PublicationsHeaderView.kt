/*
 * Shows a section header row with the section name and a "see all" control whose taps go through
 * SeeAllClickListener, which wraps this view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.evsanor.calgarysun.market2.R
import listeners.SeeAllClickListener

class PublicationsHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var listener: SeeAllListener? = null

    /**
     * Reads the section_name text on each access, so it reflects the last showTitle call or the
     * layout's own text before any call.
     */
    var title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()
        // The title is only applied through showTitle
        set(value) {}

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    /**
     * The click listener is attached even when seeAllVisible is false, so it is ready if the
     * control becomes visible.
     */
    fun showTitle(title: String, seeAllVisible: Boolean) {
        findViewById<TextView>(R.id.section_name).text = title
        findViewById<View>(R.id.see_all)
            .apply {
                isVisible = seeAllVisible
                setOnClickListener(SeeAllClickListener(this@PublicationsHeaderView))
            }
    }

    /**
     * Called from init during construction to pick the inflated layout.
     */
    fun getLayoutId() =
        R.layout.publications_header

    interface SeeAllListener {
        fun onSeeAllClicked()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
