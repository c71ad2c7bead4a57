/*
 * Binds MyLibraryModel items into the PublicationListItemView list row. bind runs the base
 * binding, sets a long-click listener, subscribes the model's title and state streams into a
 * shared CompositeDisposable, and configures the listen button from the model's AppConfig. unbind
 * clears those subscriptions, so each bind should be paired with an unbind before the view is
 * bound again. usingSelectionFrame pads the thumbnail frame to make room for a selection border.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import app.core.AppConfig
import app.di.AppServices
import app.theme.ViewStateUtils
import app.ui.callbacks.ResultConsumer
import app.util.ServiceAccess
import autodownload.MyLibraryModel
import autodownload.ThumbnailModel
import binders.FontSettingsBinder
import androidx.core.content.ContextCompat
import com.evsanor.calgarysun.market2.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.navigation.ConductorActivity
import listeners.ItemLongClickListener
import radio.RadioClickListener

class MyLibraryListItemView(context: Context, attrs: AttributeSet?)
    : PublicationListItemView(context, attrs) {

    private val disposables = CompositeDisposable()

    /**
     * Padding is applied to thumbnail_frame on every assignment: 2dp on all sides when true, 0
     * when false.
     */
    var usingSelectionFrame: Boolean = false
        set(usingSelectionFrame) {
            field = usingSelectionFrame
            val frame_padding = if (usingSelectionFrame) ViewStateUtils.dpToPx(2) else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(frame_padding, frame_padding, frame_padding, frame_padding)
        }

    /** The same as [bind], under the name Java callers use. */
    fun bindModel(model: ThumbnailModel) = bind(model)

    override fun bind(model: ThumbnailModel) {
        super.bind(model)

        // A model that is not a MyLibraryModel throws ClassCastException here; afterwards model is
        // smart-cast for the lines below.
        model as MyLibraryModel
        setOnLongClickListener(ItemLongClickListener(model, 0))

        // ON_ERROR_MISSING sends any stream error to the RxJava global error handler;
        // subscriptions pile up here until unbind clears them.
        disposables.add(model.titleStream.subscribe(FontSettingsBinder(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        disposables.add(model.stateStream.subscribe(ResultConsumer(this, model, model), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        bindListenButton(findViewById(R.id.item_listen), model.appConfig)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    /**
     * Only acts when the context is a ConductorActivity; otherwise the button is left exactly as
     * it was.
     */
    fun bindListenButton(button: ImageButton, config: AppConfig) {

        (context as? ConductorActivity)?.let { activity ->

            val sub: Service?
            val serviceName = config.serviceName
            // A null or empty service name falls back to ServiceAccess's service; otherwise the
            // named service is looked up in the subscription store and may be null.
            if (serviceName.isNullOrEmpty()) {
                sub = ServiceAccess.getService()
            } else {
                sub = AppServices.getInstance().subscriptionStore.getService(serviceName)
            }

            // Radio is enabled only if a service was found, it is not restricted, and the config
            // supports radio.
            var radioEnabled = sub != null && !sub.restricted
                    && config.isRadioSupported

            button.isEnabled = radioEnabled
            button.setColorFilter(ContextCompat.getColor(context,
                if (radioEnabled) R.color.white else R.color.grey_15))
            // The listener is set and the button made visible even when disabled; a disabled
            // button does not deliver clicks, and it is tinted grey_15 instead of white.
            button.setOnClickListener(RadioClickListener(activity, config, serviceName))
            button.setVisibility(View.VISIBLE)
        }
    }

    companion object {
        val DEFAULT_TYPE = 0
    }
}
