package carousel

import hub.CarouselAdapter

/** The interests found by a search, as a row of cards (see [CarouselAdapter]). */
class InterestsCarouselAdapter(callbacks: Callbacks) : CarouselAdapter(callbacks) {

    /**
     * Shows the items in place of those shown before; with more, they follow those shown, and
     * while loading, no items replace them. done runs once the row shows them.
     */
    fun updateItems(items: List<Any>, more: Boolean, loading: Boolean, done: () -> Unit) {
        // While loading the shown items stay as they are, yet done still runs.
        if (!loading) {
            if (!more) {
                // Without more the new items replace the old; with more they are appended.
                this.items.clear()
            }
            this.items.addAll(items)
            notifyDataSetChanged()
        }
        done()
    }
}
