package hub

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ViewStateUtils
import search.SearchSuggestion

/**
 * A row of cards, one an item: an interest (SearchSuggestion) shows its title and opens on a tap.
 * [callbacks] hears the taps and loads the images that cards show.
 */
open class CarouselAdapter(val callbacks: Callbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callbacks {
        fun onItemClicked(suggestion: SearchSuggestion)

        fun loadImage(url: String, sizeInPix: Int, callback: (bitmap: Bitmap) -> Unit)
    }

    /**
     * After changing items the adapter must be notified for the list to redraw.
     */
    val items = mutableListOf<Any>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val card = TextView(parent.context)
        // 12 dp of padding, turned into pixels.
        val padding = ViewStateUtils.dpToPx(12)
        card.setPadding(padding, padding, padding, padding)
        // The card itself is the item view; nothing else is held.
        return object : RecyclerView.ViewHolder(card) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val card = holder.itemView as TextView
        // Items that aren't SearchSuggestion show their toString.
        card.text = (item as? SearchSuggestion)?.title ?: item.toString()
        // Set again on every bind since cards are reused; a tap on another kind of item does
        // nothing.
        card.setOnClickListener { (item as? SearchSuggestion)?.let { callbacks.onItemClicked(it) } }
    }
}
