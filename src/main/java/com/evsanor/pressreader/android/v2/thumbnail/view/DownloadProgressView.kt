/*
 * Shows download progress for a DownloadModel by inflating the download_progress layout into
 * itself and feeding the model's progress stream to the view on the Android main thread. The
 * subscription exists only while a model is set and the view is attached to a window. bind swaps
 * models and subscribes at once if already attached, onAttachedToWindow subscribes otherwise, and
 * onDetachedFromWindow drops it. Companion sizes are pixel values derived from a 24dp icon.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import app.publications.BackClickListener
import app.theme.ViewStateUtils
import autodownload.DownloadModel
import binders.FontSettingsBinder
import com.evsanor.calgarysun.market2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView : FrameLayout {

    var model: DownloadModel? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var stateIcon: ImageView
    /**
     * clear() rather than dispose() keeps the container usable, so the view can subscribe again
     * after a detach or a rebind.
     */
    val disposables = CompositeDisposable()

    @ColorRes var buttonColor: Int = R.color.publications_issue_download_button

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }

    /**
     * The old model is dropped and its subscription cleared before the new one is set, so two
     * progress streams never drive this view at once.
     */
    fun bind(model: DownloadModel) {
        this.model = null
        disposables.clear()
        this.model = model
        stateIcon.setOnClickListener(BackClickListener(this))
        if (isAttachedToWindow) {
            subscribeToModel()
        }
    }

    /**
     * Does nothing when no model is set; each call adds a fresh subscription, so callers rely on
     * the clear in bind or onDetachedFromWindow to avoid duplicates.
     */
    fun subscribeToModel() {
        model?.let {
            disposables.add(it.progress.observeOn(AndroidSchedulers.mainThread()).subscribe(FontSettingsBinder(this)))
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first used; if dpToPx scales by a density of 2,
         * iconSize is 48, progressSize 80 and buttonSize 96.
         */
        val iconSize = ViewStateUtils.dpToPx(24)
        val progressSize = iconSize + ViewStateUtils.dpToPx(16)
        val buttonSize = iconSize + ViewStateUtils.dpToPx(24)
    }
}
