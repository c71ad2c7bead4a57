/*
 * Binds MyLibraryModel items into the ThumbnailView tile. Construction left-aligns the root on
 * tablets and sizes the date text from a dimension resource. bind adds a long-click listener and
 * subscribes the title and state streams into a CompositeDisposable, which unbind clears, so bind
 * and unbind must alternate. usingSelectionFrame pads the thumbnail frame as in the list-row view.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.theme.ViewStateUtils
import app.ui.callbacks.EventRouter
import autodownload.MyLibraryModel
import autodownload.ThumbnailModel
import binders.FontSettingsBinder
import com.evsanor.calgarysun.market2.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import listeners.ItemLongClickListener

class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    private val disposables = CompositeDisposable()

    /**
     * Each assignment pads thumbnail_frame by 2dp on all sides when true and 0 when false.
     */
    var usingSelectionFrame: Boolean = false
        set(usingSelectionFrame) {
            field = usingSelectionFrame
            val frame_padding = if (usingSelectionFrame) ViewStateUtils.dpToPx(2) else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(frame_padding, frame_padding, frame_padding, frame_padding)
        }

    /**
     * Runs after ThumbnailView's construction, so the looked-up child views already exist.
     */
    init {
        if (ViewStateUtils.isTablet()) {
            val layout = findViewById<LinearLayout>(R.id.root_view)
            layout.gravity = Gravity.LEFT
        }
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled by density a second time.
        findViewById<TextView>(R.id.date).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat())
    }

    override fun bind(model: ThumbnailModel) {
        super.bind(model)

        // A non-MyLibraryModel throws ClassCastException here.
        model as MyLibraryModel
        // Passes 1 where MyLibraryListItemView passes 0 for the same model.
        setOnLongClickListener(ItemLongClickListener(model, 1))

        disposables.add(model.titleStream.subscribe(FontSettingsBinder(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // State changes go to an EventRouter built from this view and the model; stream errors
        // reach the RxJava global error handler.
        disposables.add(model.stateStream.subscribe(EventRouter(this, model), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    companion object {
        val DEFAULT_STATE = 0
    }
}
