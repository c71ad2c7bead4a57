/*
 * Shows a block's interests as a list inside a nested RecyclerView. bind casts the block to
 * InterestsBlock, keeps the listener and hands the interests list to the carousel's adapter. That
 * adapter must already be a ListAdapter, or the cast throws. The shared diffCallback lets such an
 * adapter compare the old and new lists. recycle only drops the stored listener.
 */
package app.feed.holders

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.calgarysun.market2.R
import com.evsanor.pressreader.android.core.Service
import search.SearchSuggestion as Interest
import com.evsanor.pressreader.android.reading.pelridor.PelriDor
import app.ui.callbacks.FlowListener
import listitems.Block
import listitems.InterestsBlock
import ep.odyssey.ImageLoader
import preview.ArticlePreviewLayoutManager
import search.SearchSuggestion

class InterestsCarouselHolder(view: View) : BlockHolder<Block>(view) {

    val carousel: RecyclerView = view.findViewById(R.id.interests_carousel)

    /**
     * Holds the listener from the latest bind until recycle sets it back to null.
     */
    var listener: FlowListener? = null

    override fun recycle() {
        listener = null
    }

    override fun bind(service: Service, model: Block, listener: FlowListener, imageLoader: ImageLoader?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: PelriDor.Mode) {
        // Throws ClassCastException if this holder is bound to any block type other than
        // InterestsBlock.
        val interestBlock = model as InterestsBlock
        this.listener = listener
        (carousel.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(interestBlock.interests)
    }

    companion object {

        /**
         * Rows count as the same item when their ids are equal, and as unchanged when their titles
         * are equal. For example, id 7 titled "Cars" becoming id 7 titled "Autos" redraws that row
         * in place, while any change to another field goes unnoticed.
         */
        val diffCallback = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                return oldItem.title == newItem.title
            }
        }
    }
}
