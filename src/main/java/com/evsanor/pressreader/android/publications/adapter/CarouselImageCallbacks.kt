/*
 * Callbacks for the suggestions carousel: a click opens the suggestion's feed section and flags a
 * suggestion as open in the app session, and image requests load through Glide into a
 * BitmapTarget.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import app.di.AppServices
import search.SearchSuggestion
import com.bumptech.glide.Glide
import hub.CarouselAdapter

class CarouselImageCallbacks(
    private val articlesAdapter: SearchResultsArticlesAdapter,
    private val parent: ViewGroup
) : CarouselAdapter.Callbacks {

    override fun onItemClicked(suggestion: SearchSuggestion) {
        articlesAdapter.viewModelRef.get()?.openFeedSection(suggestion)
        // This flag is set even when the view model is gone.
        AppServices.getInstance().appSession.setSuggestionOpen(true)
    }

    override fun loadImage(url: String, sizeInPix: Int, callback: (bitmap: Bitmap) -> Unit) {
        Glide.with(parent.context)
            .asBitmap()
            .load(url)
            .into(BitmapTarget(callback, sizeInPix))
    }
}
